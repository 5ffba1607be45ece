/*
 * Binds the videos_layout layout and exposes only its LinearLayout root. There are no child views
 * to look up, so bind just checks and casts the root.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.torrorex.R;

public final class VideosLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public VideosLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root. Attaching happens only when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.videos_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this explicit check is what stops a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VideosLayoutBinding((LinearLayout) rootView);
  }
}
