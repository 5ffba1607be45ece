/*
 * Provides typed references to the views of the voice_alert layout, which has a LinearLayout root
 * and ten required descendants, among them an okbutton Button, two TextViews and an ImageView.
 * Both inflate overloads inflate the layout and pass its root to bind. bind resolves each view by
 * id and throws on the first one that is absent. Otherwise it builds an instance whose fields
 * never change.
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

public final class VoiceAlertBinding implements ViewBinding {
  /**
   * This is the view handed to bind, returned unchanged by getRoot. All other views were found
   * under it.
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
   * Parameter order differs from field order and several types repeat, so a swapped argument of
   * the same type compiles. bind relies on this exact order.
   */
  public VoiceAlertBinding(@NonNull Button okbutton, @NonNull FrameLayout framelayout,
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
  public static VoiceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent-derived layout params are generated and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which bind needs for
    // its cast to LinearLayout. Here parent is used only for layout params.
    View root = inflater.inflate(R.layout.voice_alert, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceAlertBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break skips construction with id naming the view that was wanted, so
    // only the first absent view in this order is reported. For example, with TextView01 missing
    // the lookups stop there, and the message names TextView01 even if later views are missing
    // too.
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

      // This is reached only after every lookup returned a view. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new VoiceAlertBinding(okbutton, framelayout, ImageView01, (LinearLayout) rootView,
          ButtonLinearLayout, ButtonLinearLayout2, InfoLinearLayout, InfoLinearLayout1,
          mainlayout, TextView01, TextView02);
    }
    // The resource name makes the message readable instead of showing the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
