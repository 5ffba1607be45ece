/*
 * Binds the rowbuttonlayout layout, exposing its root LinearLayout plus a CheckBox and a TextView
 * found by ID. Callers get an instance through inflate, which inflates the layout and then calls
 * bind, or through bind on a view they already have. bind throws a NullPointerException naming the
 * first absent ID rather than returning a partly filled object.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class RowbuttonlayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView label;

  public RowbuttonlayoutBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.check = check;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowbuttonlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowbuttonlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rowbuttonlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowbuttonlayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // check is looked up before label, so if both are missing the message names check.
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast happens only once both children have been found.
      return new RowbuttonlayoutBinding((LinearLayout) rootView, check, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
