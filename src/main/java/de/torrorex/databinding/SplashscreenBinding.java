/*
 * Binds the splashscreen layout: inflate inflates it and calls bind. bind requires two descendant
 * views, an ImageView and a TextView, and casts the root to LinearLayout before building an
 * immutable holder whose getRoot returns that root.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class SplashscreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView splashscreenLogoPartner;

  @NonNull
  public final TextView splashscreenPartner;

  public SplashscreenBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView splashscreenLogoPartner, @NonNull TextView splashscreenPartner) {
    this.rootView = rootView;
    this.splashscreenLogoPartner = splashscreenLogoPartner;
    this.splashscreenPartner = splashscreenPartner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attaching, when asked, happens
    // in the next step, and bind always gets the inflated root.
    View root = inflater.inflate(R.layout.splashscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashscreenBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view that was not found.
    // With only splashscreen_partner absent, the exception reports that id.
    missingId: {
      id = R.id.splashscreen_logo_partner;
      ImageView splashscreenLogoPartner = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenLogoPartner == null) {
        break missingId;
      }

      id = R.id.splashscreen_partner;
      TextView splashscreenPartner = ViewBindings.findChildViewById(rootView, id);
      if (splashscreenPartner == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException.
      return new SplashscreenBinding((LinearLayout) rootView, splashscreenLogoPartner,
          splashscreenPartner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
