/*
 * Binds the inappbilling layout, a RelativeLayout root with ten required children. They are a
 * toolbar, a scroll view, text views, a single buy button, a promo-code input and two image views,
 * one of them held as screenWait next to the screenMain LinearLayout. The inflate overloads create
 * the tree and pass it to bind. bind looks up each child in a fixed order and either builds the
 * instance or throws naming the first missing id.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class InappbillingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView alreadypremium;

  @NonNull
  public final Button btnBuy;

  @NonNull
  public final EditText editPromocode;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout screenMain;

  /**
   * Held as an ImageView, so the view with id screen_wait must be one or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView screenWait;

  /**
   * Its id scrollView2 keeps camel case, unlike underscore ids such as screen_main, so the field
   * and the id share one spelling here.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView textPremium;

  @NonNull
  public final TextView textPromocode;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root and then the children in field order, matching the call at the end of bind.
   */
  public InappbillingBinding(@NonNull RelativeLayout rootView, @NonNull TextView alreadypremium,
      @NonNull Button btnBuy, @NonNull EditText editPromocode, @NonNull ImageView imageView1,
      @NonNull LinearLayout screenMain, @NonNull ImageView screenWait,
      @NonNull ScrollView scrollView2, @NonNull TextView textPremium,
      @NonNull TextView textPromocode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.alreadypremium = alreadypremium;
    this.btnBuy = btnBuy;
    this.editPromocode = editPromocode;
    this.imageView1 = imageView1;
    this.screenMain = screenMain;
    this.screenWait = screenWait;
    this.scrollView2 = scrollView2;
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
  public static InappbillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InappbillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that the inflated root is returned and bound; a true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.inappbilling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InappbillingBinding bind(@NonNull View rootView) {
    int id;
    // With every view present the block ends in the return. If, say, scrollView2 is absent, id
    // stays R.id.scrollView2, the three lookups after it never run and the exception names
    // scrollView2.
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

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, otherwise ClassCastException follows even after
      // all ten lookups succeed.
      return new InappbillingBinding((RelativeLayout) rootView, alreadypremium, btnBuy,
          editPromocode, imageView1, screenMain, screenWait, scrollView2, textPremium, textPromocode,
          toolbar);
    }
    // getResourceName converts the id left by the failing lookup into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
