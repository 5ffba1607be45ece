/*
 * Binds the activity_download layout to typed fields. inflate inflates the layout without
 * attaching it, adds it to the parent only when asked, and passes the root to bind. bind looks up
 * the download button, throws a NullPointerException naming the resource when it is absent, and
 * casts the root to LinearLayout.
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

/**
 * Typed access to the activity_download layout: the LinearLayout root and its download button.
 */
public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonDownload;

  public ActivityDownloadBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDownload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always gets the layout root; a null parent with attachToParent
    // true would fail at addView.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    int id = R.id.buttonDownload;
    Button buttonDownload = ViewBindings.findChildViewById(rootView, id);
    if (buttonDownload == null) {
      // getResourceName gives the full name, e.g. "de.torrorex:id/buttonDownload", for the error
      // text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new ActivityDownloadBinding((LinearLayout) rootView, buttonDownload);
  }
}
