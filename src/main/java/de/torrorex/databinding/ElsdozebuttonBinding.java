/*
 * Gives typed access to the elsdozebutton layout, a LinearLayout root holding one Button whose id
 * is also elsdozebutton. inflate builds the layout and passes it to bind, which finds that single
 * Button or throws naming its id.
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

public final class ElsdozebuttonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button elsdozebutton;

  public ElsdozebuttonBinding(@NonNull LinearLayout rootView, @NonNull Button elsdozebutton) {
    this.rootView = rootView;
    this.elsdozebutton = elsdozebutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElsdozebuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElsdozebuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView below. Otherwise parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.elsdozebutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElsdozebuttonBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so a failure always names elsdozebutton.
    missingId: {
      id = R.id.elsdozebutton;
      Button elsdozebutton = ViewBindings.findChildViewById(rootView, id);
      if (elsdozebutton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ElsdozebuttonBinding((LinearLayout) rootView, elsdozebutton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
