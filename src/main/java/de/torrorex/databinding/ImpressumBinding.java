/*
 * Binds the impressum layout, a RelativeLayout root holding a toolbar, a scroll view and a
 * licenses text view. inflate builds the tree, and bind looks up the three children in the order
 * licenses_text_view, scroll_view, toolbar. bind throws with the first absent id's name, so that
 * order decides which id an error reports when several are missing.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class ImpressumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView licensesTextView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * This is the AppCompat Toolbar class, so the layout's toolbar view must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  public ImpressumBinding(@NonNull RelativeLayout rootView, @NonNull TextView licensesTextView,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.licensesTextView = licensesTextView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImpressumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImpressumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation so that bind gets the layout root; a true attachToParent
    // with a null parent throws.
    View root = inflater.inflate(R.layout.impressum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImpressumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML ids use underscores while the fields use camel case, so licenses_text_view fills
      // licensesTextView.
      id = R.id.licenses_text_view;
      TextView licensesTextView = ViewBindings.findChildViewById(rootView, id);
      if (licensesTextView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ImpressumBinding((RelativeLayout) rootView, licensesTextView, scrollView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
