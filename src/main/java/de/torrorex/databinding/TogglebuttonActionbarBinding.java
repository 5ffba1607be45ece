/*
 * Wraps the togglebutton_actionbar layout, whose RelativeLayout root must contain a Switch with id
 * onoffbutton_1. inflate creates the view tree and bind resolves that Switch, failing fast when it
 * is absent.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class TogglebuttonActionbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Switch onoffbutton1;

  public TogglebuttonActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch onoffbutton1) {
    this.rootView = rootView;
    this.onoffbutton1 = onoffbutton1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TogglebuttonActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TogglebuttonActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root even when a parent is
    // supplied. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.togglebutton_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TogglebuttonActionbarBinding bind(@NonNull View rootView) {
    int id;
    // A missing Switch breaks out with id still set to onoffbutton_1, producing the
    // NullPointerException below.
    missingId: {
      id = R.id.onoffbutton_1;
      Switch onoffbutton1 = ViewBindings.findChildViewById(rootView, id);
      if (onoffbutton1 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new TogglebuttonActionbarBinding((RelativeLayout) rootView, onoffbutton1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
