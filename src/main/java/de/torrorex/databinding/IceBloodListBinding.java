/*
 * Binds the ice_blood_list layout, a LinearLayout root with one TextView child, so the text view
 * can be reached as autoCompleteItem. inflate creates the tree, and bind checks the single child,
 * throwing with its resource name if it is absent.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class IceBloodListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView autoCompleteItem;

  public IceBloodListBinding(@NonNull LinearLayout rootView, @NonNull TextView autoCompleteItem) {
    this.rootView = rootView;
    this.autoCompleteItem = autoCompleteItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IceBloodListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IceBloodListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned view the layout root,
    // which bind needs. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ice_blood_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IceBloodListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.autoCompleteItem;
      TextView autoCompleteItem = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteItem == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new IceBloodListBinding((LinearLayout) rootView, autoCompleteItem);
    }
    // There is only one lookup, so when this line runs the message always names autoCompleteItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
