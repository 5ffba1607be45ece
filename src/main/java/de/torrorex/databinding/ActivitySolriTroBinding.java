/*
 * Binds the activity_nearby_poi layout and exposes thirteen views: the root, a separator, the
 * emergency-call row, three LinearLayout rows with their header texts, two more text views, the
 * toolbar and the emergency number text. bind resolves the twelve children one at a time inside a
 * labeled block and builds the binding only when every lookup succeeds. If one fails, it throws a
 * NullPointerException naming the first missing id. The inflate overloads only build the view tree
 * and then hand it to bind.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class ActivitySolriTroBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * hseparator is typed as plain View, so any widget under that id passes the lookup and no
   * particular subclass is needed.
   */
  @NonNull
  public final View hseparator;

  /**
   * This row is declared as a RelativeLayout, while llPolice, llSpecialists and llUrgent are
   * LinearLayouts; the implicit cast in bind requires the inflated view under each id to match its
   * declared type.
   */
  @NonNull
  public final RelativeLayout llCallMedicalEmergencyService;

  @NonNull
  public final LinearLayout llPolice;

  @NonNull
  public final LinearLayout llSpecialists;

  @NonNull
  public final LinearLayout llUrgent;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  /**
   * Looked up by the id tool_bar, so the layout must declare exactly that id; the toolbar id used
   * by the panic and reminder bindings would not be found here.
   */
  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvCallEmergencyNr;

  @NonNull
  public final TextView tvHeaderPolice;

  @NonNull
  public final TextView tvHeaderSpecialists;

  @NonNull
  public final TextView tvHeaderUrgent;

  public ActivitySolriTroBinding(@NonNull RelativeLayout rootView, @NonNull View hseparator,
      @NonNull RelativeLayout llCallMedicalEmergencyService, @NonNull LinearLayout llPolice,
      @NonNull LinearLayout llSpecialists, @NonNull LinearLayout llUrgent,
      @NonNull TextView textView16, @NonNull TextView textView17, @NonNull Toolbar toolBar,
      @NonNull TextView tvCallEmergencyNr, @NonNull TextView tvHeaderPolice,
      @NonNull TextView tvHeaderSpecialists, @NonNull TextView tvHeaderUrgent) {
    this.rootView = rootView;
    this.hseparator = hseparator;
    this.llCallMedicalEmergencyService = llCallMedicalEmergencyService;
    this.llPolice = llPolice;
    this.llSpecialists = llSpecialists;
    this.llUrgent = llUrgent;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.toolBar = toolBar;
    this.tvCallEmergencyNr = tvCallEmergencyNr;
    this.tvHeaderPolice = tvHeaderPolice;
    this.tvHeaderSpecialists = tvHeaderSpecialists;
    this.tvHeaderUrgent = tvHeaderUrgent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolriTroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolriTroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, addView does it afterwards, so
    // root is the layout's top element rather than parent; that flag then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_nearby_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolriTroBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Each step assigns id before its lookup, so a break leaves the failing view's id behind.
    // Moving an assignment after its lookup would report the previous view's id instead.
    missingId: {
      id = R.id.hseparator;
      View hseparator = ViewBindings.findChildViewById(rootView, id);
      if (hseparator == null) {
        break missingId;
      }

      id = R.id.llCallMedicalEmergencyService;
      RelativeLayout llCallMedicalEmergencyService = ViewBindings.findChildViewById(rootView, id);
      if (llCallMedicalEmergencyService == null) {
        break missingId;
      }

      id = R.id.llPolice;
      LinearLayout llPolice = ViewBindings.findChildViewById(rootView, id);
      if (llPolice == null) {
        break missingId;
      }

      id = R.id.llSpecialists;
      LinearLayout llSpecialists = ViewBindings.findChildViewById(rootView, id);
      if (llSpecialists == null) {
        break missingId;
      }

      id = R.id.llUrgent;
      LinearLayout llUrgent = ViewBindings.findChildViewById(rootView, id);
      if (llUrgent == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_call_emergency_nr;
      TextView tvCallEmergencyNr = ViewBindings.findChildViewById(rootView, id);
      if (tvCallEmergencyNr == null) {
        break missingId;
      }

      id = R.id.tvHeaderPolice;
      TextView tvHeaderPolice = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderPolice == null) {
        break missingId;
      }

      id = R.id.tvHeaderSpecialists;
      TextView tvHeaderSpecialists = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderSpecialists == null) {
        break missingId;
      }

      id = R.id.tvHeaderUrgent;
      TextView tvHeaderUrgent = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderUrgent == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The unchecked cast of rootView throws
      // ClassCastException if the layout's top element is not a RelativeLayout.
      return new ActivitySolriTroBinding((RelativeLayout) rootView, hseparator,
          llCallMedicalEmergencyService, llPolice, llSpecialists, llUrgent, textView16,
          textView17, toolBar, tvCallEmergencyNr, tvHeaderPolice, tvHeaderSpecialists,
          tvHeaderUrgent);
    }
    // Example: if llPolice is absent, id still holds its value when the block breaks. The message
    // names llPolice even if later views such as tvHeaderUrgent are missing too, because those are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
