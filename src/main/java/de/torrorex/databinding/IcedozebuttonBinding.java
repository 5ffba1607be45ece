/*
 * Binds the icedozebutton layout, a LinearLayout holding a single Button that is also named
 * icedozebutton. The inflate overloads create the tree and pass it to bind. bind fails with
 * NullPointerException naming the id if the button is missing.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class IcedozebuttonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button icedozebutton;

  public IcedozebuttonBinding(@NonNull LinearLayout rootView, @NonNull Button icedozebutton) {
    this.rootView = rootView;
    this.icedozebutton = icedozebutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcedozebuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcedozebuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView returns the layout root instead of the parent,
    // so bind searches the right tree.
    View root = inflater.inflate(R.layout.icedozebutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcedozebuttonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icedozebutton;
      // findChildViewById returns null rather than throwing when no view carries the id, and the
      // check below turns that null into the error.
      Button icedozebutton = ViewBindings.findChildViewById(rootView, id);
      if (icedozebutton == null) {
        break missingId;
      }

      return new IcedozebuttonBinding((LinearLayout) rootView, icedozebutton);
    }
    // With a single lookup, any failure here names R.id.icedozebutton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
