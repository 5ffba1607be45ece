/*
 * Binds the fall_alert layout to typed fields, so callers can reach its ten named views without
 * repeated lookups. Either inflate overload creates the view tree and hands it to bind. bind looks
 * up every required child by id and stops at the first one that is absent, throwing with that id's
 * resource name. Otherwise it builds the instance from the found views. The root must be a
 * LinearLayout because bind casts it to one, and the final fields tie each instance to the one
 * tree it was bound to.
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

public final class FallAlertBinding implements ViewBinding {
  /**
   * The inflated top-level view; getRoot returns it with its LinearLayout type, so callers need no
   * cast.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout ButtonLinearLayout;

  @NonNull
  public final LinearLayout ButtonLinearLayout2;

  @NonNull
  public final ImageView ImageView01;

  @NonNull
  public final LinearLayout InfoLinearLayout;

  @NonNull
  public final LinearLayout InfoLinearLayout1;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final RelativeLayout mainlayout;

  @NonNull
  public final Button okbutton;

  /**
   * The parameters come in a different order from the fields (okbutton, framelayout and
   * ImageView01 come first), so a caller must follow this signature rather than the field list, as
   * bind does.
   */
  public FallAlertBinding(@NonNull Button okbutton, @NonNull FrameLayout framelayout,
      @NonNull ImageView ImageView01, @NonNull LinearLayout rootView,
      @NonNull LinearLayout ButtonLinearLayout, @NonNull LinearLayout ButtonLinearLayout2,
      @NonNull LinearLayout InfoLinearLayout, @NonNull LinearLayout InfoLinearLayout1,
      @NonNull RelativeLayout mainlayout, @NonNull TextView TextView01,
      @NonNull TextView TextView02) {
    this.rootView = rootView;
    this.ButtonLinearLayout = ButtonLinearLayout;
    this.ButtonLinearLayout2 = ButtonLinearLayout2;
    this.ImageView01 = ImageView01;
    this.InfoLinearLayout = InfoLinearLayout;
    this.InfoLinearLayout1 = InfoLinearLayout1;
    this.TextView01 = TextView01;
    this.TextView02 = TextView02;
    this.framelayout = framelayout;
    this.mainlayout = mainlayout;
    this.okbutton = okbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FallAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FallAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaching is done below, so the returned root is the
    // layout itself rather than the parent that LayoutInflater returns when it attaches. A given
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fall_alert, parent, false);
    // If attachToParent is true and parent is null, the next line fails with NullPointerException,
    // so a parent is required whenever attaching is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FallAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the first missing view's
    // id. For example, if ButtonLinearLayout is found but ButtonLinearLayout2 is not, the error
    // names ButtonLinearLayout2 and the later lookups never run.
    missingId: {
      id = R.id.ButtonLinearLayout;
      LinearLayout ButtonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.ButtonLinearLayout2;
      LinearLayout ButtonLinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (ButtonLinearLayout2 == null) {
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

      id = R.id.InfoLinearLayout1;
      LinearLayout InfoLinearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (InfoLinearLayout1 == null) {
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

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      // The cast makes bind throw ClassCastException when the root is not a LinearLayout, even if
      // every child was found.
      return new FallAlertBinding(okbutton, framelayout, ImageView01, (LinearLayout) rootView,
          ButtonLinearLayout, ButtonLinearLayout2, InfoLinearLayout, InfoLinearLayout1, mainlayout,
          TextView01, TextView02);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
