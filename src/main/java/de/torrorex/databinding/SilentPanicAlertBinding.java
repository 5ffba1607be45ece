/*
 * Gives typed, final references to the views of the silent_panic_alert layout. Either inflate
 * overload inflates that layout and passes the root to bind. bind looks up ten required
 * descendants by id, casts the root to LinearLayout and builds the binding. Callers that already
 * hold an inflated view can call bind directly. Fields are set once, so the binding mirrors the
 * view tree as it was at bind time.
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

public final class SilentPanicAlertBinding implements ViewBinding {
  /**
   * This is the same object that bind received. getRoot returns it, and every other field was
   * found beneath it.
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
   * Arguments are positional and types repeat: five LinearLayouts counting rootView, and two
   * TextViews. Swapping two of the same type still compiles. bind passes them in this parameter
   * order, not in field order.
   */
  public SilentPanicAlertBinding(@NonNull Button okbutton, @NonNull FrameLayout framelayout,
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
  public static SilentPanicAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SilentPanicAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own root instead
    // of parent. Here parent is used only to build layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.silent_panic_alert, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SilentPanicAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it wanted, so the
    // error names the first missing view in lookup order. For example, if ButtonLinearLayout and
    // ButtonLinearLayout2 are found but ImageView01 is not, the message names ImageView01.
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

      // This is reached only when all ten lookups succeed. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new SilentPanicAlertBinding(okbutton, framelayout, ImageView01,
          (LinearLayout) rootView, ButtonLinearLayout, ButtonLinearLayout2, InfoLinearLayout,
          InfoLinearLayout1, mainlayout, TextView01, TextView02);
    }
    // Converts the numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
