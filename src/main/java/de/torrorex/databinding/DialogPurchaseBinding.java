/*
 * Gives typed access to the dialog_purchase layout: a RelativeLayout root holding cancel and
 * confirm Buttons plus five AppCompatTextViews for title, description, detail, price label and
 * price. Callers either call inflate, which builds the layout and passes its root on, or call bind
 * directly on an existing root. bind resolves all seven child ids and stops at the first one
 * absent with a NullPointerException. The ids and field types match
 * DialogPremiumSubscriptionBinding, yet the two classes share no supertype besides ViewBinding, so
 * code handling one cannot take the other.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class DialogPurchaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelPurchase;

  @NonNull
  public final Button btnConfirmPurchase;

  @NonNull
  public final AppCompatTextView skuDescription;

  @NonNull
  public final AppCompatTextView skuDescriptionDetail;

  @NonNull
  public final AppCompatTextView skuPrice;

  @NonNull
  public final AppCompatTextView skuPriceLabel;

  @NonNull
  public final AppCompatTextView skuTitle;

  public DialogPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancelPurchase, @NonNull Button btnConfirmPurchase,
      @NonNull AppCompatTextView skuDescription,
      @NonNull AppCompatTextView skuDescriptionDetail, @NonNull AppCompatTextView skuPrice,
      @NonNull AppCompatTextView skuPriceLabel, @NonNull AppCompatTextView skuTitle) {
    this.rootView = rootView;
    this.btnCancelPurchase = btnCancelPurchase;
    this.btnConfirmPurchase = btnConfirmPurchase;
    this.skuDescription = skuDescription;
    this.skuDescriptionDetail = skuDescriptionDetail;
    this.skuPrice = skuPrice;
    this.skuPriceLabel = skuPriceLabel;
    this.skuTitle = skuTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root's layout params come from parent. A null parent with
    // attachToParent true makes the addView below throw.
    View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    // With several views absent, only the first in the order cancel, confirm, description, detail,
    // price, price label, title is reported. For example, absent sku_description and sku_title
    // give sku_description.
    missingId: {
      id = R.id.btnCancelPurchase;
      Button btnCancelPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPurchase == null) {
        break missingId;
      }

      id = R.id.btnConfirmPurchase;
      Button btnConfirmPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPurchase == null) {
        break missingId;
      }

      id = R.id.sku_description;
      AppCompatTextView skuDescription = ViewBindings.findChildViewById(rootView, id);
      if (skuDescription == null) {
        break missingId;
      }

      id = R.id.sku_description_detail;
      AppCompatTextView skuDescriptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (skuDescriptionDetail == null) {
        break missingId;
      }

      id = R.id.sku_price;
      AppCompatTextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      id = R.id.sku_price_label;
      AppCompatTextView skuPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (skuPriceLabel == null) {
        break missingId;
      }

      id = R.id.sku_title;
      // Lookups fail only when a view is absent. A view with this id but another type throws
      // ClassCastException when assigned.
      AppCompatTextView skuTitle = ViewBindings.findChildViewById(rootView, id);
      if (skuTitle == null) {
        break missingId;
      }

      // Fields are final and set only here, so the binding keeps pointing at this one tree. Throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new DialogPurchaseBinding((RelativeLayout) rootView, btnCancelPurchase,
          btnConfirmPurchase, skuDescription, skuDescriptionDetail, skuPrice, skuPriceLabel,
          skuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
