/*
 * Binds the in_app_billingv6 layout, a RelativeLayout root with eleven required children. They are
 * a toolbar, text views, buy, cancel and promo-code buttons, a promo-code input field and two
 * image views, one of them held as screenWait beside the screenMain LinearLayout. The inflate
 * overloads create the tree and hand it to bind. bind looks up every child in a fixed order and
 * either builds the instance from all of them or throws naming the first id it could not find.
 * Each field is final and non-null once bind returns.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class InAppBillingv6Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView alreadypremium;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final Button btnCancelPurchase;

  @NonNull
  public final Button btnCheckPromocode;

  @NonNull
  public final EditText editPromocode;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout screenMain;

  /**
   * screenWait is an ImageView, not a layout, so the view with that id must be an ImageView or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView screenWait;

  @NonNull
  public final TextView textPremium;

  @NonNull
  public final TextView textPromocode;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root first and then the children in field order, matching the call at the end of
   * bind.
   */
  public InAppBillingv6Binding(@NonNull RelativeLayout rootView, @NonNull TextView alreadypremium,
      @NonNull Button btnBuy, @NonNull Button btnCancelPurchase, @NonNull Button btnCheckPromocode,
      @NonNull EditText editPromocode, @NonNull ImageView imageView1,
      @NonNull LinearLayout screenMain, @NonNull ImageView screenWait,
      @NonNull TextView textPremium, @NonNull TextView textPromocode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.alreadypremium = alreadypremium;
    this.btnBuy = btnBuy;
    this.btnCancelPurchase = btnCancelPurchase;
    this.btnCheckPromocode = btnCheckPromocode;
    this.editPromocode = editPromocode;
    this.imageView1 = imageView1;
    this.screenMain = screenMain;
    this.screenWait = screenWait;
    this.textPremium = textPremium;
    this.textPromocode = textPromocode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InAppBillingv6Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InAppBillingv6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching below makes the returned view the layout root rather than
    // the parent; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.in_app_billingv6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InAppBillingv6Binding bind(@NonNull View rootView) {
    int id;
    // Trace: if alreadypremium, btnBuy and btnCancelPurchase are found but btnCheckPromocode is
    // not, id is left at R.id.btnCheckPromocode. The remaining seven lookups are skipped, and the
    // message names that id.
    missingId: {
      id = R.id.alreadypremium;
      TextView alreadypremium = ViewBindings.findChildViewById(rootView, id);
      if (alreadypremium == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnCancelPurchase;
      Button btnCancelPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPurchase == null) {
        break missingId;
      }

      id = R.id.btnCheckPromocode;
      Button btnCheckPromocode = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckPromocode == null) {
        break missingId;
      }

      // Ids written with underscores (edit_promocode, screen_main, screen_wait, text_premium,
      // text_promocode) fill the camel-case fields.
      id = R.id.edit_promocode;
      EditText editPromocode = ViewBindings.findChildViewById(rootView, id);
      if (editPromocode == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.screen_main;
      LinearLayout screenMain = ViewBindings.findChildViewById(rootView, id);
      if (screenMain == null) {
        break missingId;
      }

      id = R.id.screen_wait;
      ImageView screenWait = ViewBindings.findChildViewById(rootView, id);
      if (screenWait == null) {
        break missingId;
      }

      id = R.id.text_premium;
      TextView textPremium = ViewBindings.findChildViewById(rootView, id);
      if (textPremium == null) {
        break missingId;
      }

      id = R.id.text_promocode;
      TextView textPromocode = ViewBindings.findChildViewById(rootView, id);
      if (textPromocode == null) {
        break missingId;
      }

      // toolbar is the AppCompat Toolbar class; a platform android.widget.Toolbar in the layout
      // would fail this assignment with ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // after all eleven lookups succeed.
      return new InAppBillingv6Binding((RelativeLayout) rootView, alreadypremium, btnBuy,
          btnCancelPurchase, btnCheckPromocode, editPromocode, imageView1, screenMain, screenWait,
          textPremium, textPromocode, toolbar);
    }
    // Reached only by a break, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
