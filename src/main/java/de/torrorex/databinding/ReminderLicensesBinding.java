/*
 * Holds typed references to the reminder_licenses layout's root RelativeLayout and to its text
 * view, scroll view and AppCompat Toolbar children. The inflate methods build the view tree and
 * pass it to bind. bind finds the three children and only then constructs the object, throwing if
 * any of them is absent.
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

public final class ReminderLicensesBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final TextView licensesTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  public ReminderLicensesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView licensesTextView, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar) {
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
  public static ReminderLicensesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderLicensesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate paths, parent here only supplies layout params; the view is attached
    // by addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.reminder_licenses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderLicensesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups use the resource IDs licenses_text_view, scroll_view and toolbar, and the first
      // one missing, in this order, is the one named in the exception.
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

      // The RelativeLayout cast is reached only after all three views exist, so a root of the
      // wrong type fails here with ClassCastException.
      return new ReminderLicensesBinding((RelativeLayout) rootView, licensesTextView, scrollView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
