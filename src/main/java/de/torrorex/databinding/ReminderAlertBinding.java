/*
 * Gives typed, final references to the reminder_alert layout's root LinearLayout and its eleven
 * named child views, so callers avoid repeated ID lookups and casts. A caller either inflates the
 * layout through one of the two inflate methods, both of which end in bind, or passes an already
 * inflated view straight to bind. bind resolves every required child before it builds the object,
 * so an instance exists only when all eleven views were found; otherwise it throws. The fields are
 * set once in the constructor and never reassigned.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

/**
 * Implements ViewBinding so that getRoot returns the same view bind received, typed as
 * LinearLayout rather than plain View.
 */
public final class ReminderAlertBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout ButtonLinearLayout;

  @NonNull
  public final LinearLayout ButtonLinearLayout5;

  @NonNull
  public final ImageView ImageView01;

  @NonNull
  public final LinearLayout InfoLinearLayout;

  @NonNull
  public final LinearLayout InfoLinearLayout4;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final RelativeLayout mainlayout;

  @NonNull
  public final Button newbutton;

  @NonNull
  public final Button okbutton;

  /**
   * Stores each view as given without checking it; bind passes only views it has actually found,
   * together with a root it has cast to LinearLayout.
   */
  public ReminderAlertBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ButtonLinearLayout, @NonNull LinearLayout ButtonLinearLayout5,
      @NonNull ImageView ImageView01, @NonNull LinearLayout InfoLinearLayout,
      @NonNull LinearLayout InfoLinearLayout4, @NonNull TextView TextView01,
      @NonNull TextView TextView02, @NonNull FrameLayout framelayout,
      @NonNull RelativeLayout mainlayout, @NonNull Button newbutton, @NonNull Button okbutton) {
    this.rootView = rootView;
    this.ButtonLinearLayout = ButtonLinearLayout;
    this.ButtonLinearLayout5 = ButtonLinearLayout5;
    this.ImageView01 = ImageView01;
    this.InfoLinearLayout = InfoLinearLayout;
    this.InfoLinearLayout4 = InfoLinearLayout4;
    this.TextView01 = TextView01;
    this.TextView02 = TextView02;
    this.framelayout = framelayout;
    this.mainlayout = mainlayout;
    this.newbutton = newbutton;
    this.okbutton = okbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container; the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root rather than parent itself; attaching is then done
    // separately by addView.
    View root = inflater.inflate(R.layout.reminder_alert, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderAlertBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // IDs are checked in this fixed order, and id is overwritten before each lookup, so after a
      // break it holds the first missing view's ID; for example, if both TextView01 and okbutton
      // are absent, only TextView01 is reported.
      id = R.id.ButtonLinearLayout;
      LinearLayout ButtonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.ButtonLinearLayout5;
      LinearLayout ButtonLinearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (ButtonLinearLayout5 == null) {
        break missingId;
      }

      id = R.id.ImageView01;
      ImageView ImageView01 = ViewBindings.findChildViewById(rootView, id);
      if (ImageView01 == null) {
        break missingId;
      }

      id = R.id.InfoLinearLayout;
      LinearLayout InfoLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (InfoLinearLayout == null) {
        break missingId;
      }

      id = R.id.InfoLinearLayout4;
      LinearLayout InfoLinearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (InfoLinearLayout4 == null) {
        break missingId;
      }

      id = R.id.TextView01;
      TextView TextView01 = ViewBindings.findChildViewById(rootView, id);
      if (TextView01 == null) {
        break missingId;
      }

      id = R.id.TextView02;
      TextView TextView02 = ViewBindings.findChildViewById(rootView, id);
      if (TextView02 == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.mainlayout;
      RelativeLayout mainlayout = ViewBindings.findChildViewById(rootView, id);
      if (mainlayout == null) {
        break missingId;
      }

      id = R.id.newbutton;
      Button newbutton = ViewBindings.findChildViewById(rootView, id);
      if (newbutton == null) {
        break missingId;
      }

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a LinearLayout
      // fails here with ClassCastException instead of the missing-view error.
      return new ReminderAlertBinding((LinearLayout) rootView, ButtonLinearLayout,
          ButtonLinearLayout5, ImageView01, InfoLinearLayout, InfoLinearLayout4, TextView01,
          TextView02, framelayout, mainlayout, newbutton, okbutton);
    }
    // getResourceName turns the integer ID into its full resource name for a readable message, and
    // it throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
