/*
 * Binds the reminder screen from activity_remindermain. After inflation, bind looks up seven
 * required child views in a fixed order, from the add button through the list and empty-state text
 * to the toolbar, and passes them with the root to the constructor. Inflation, lookup and
 * construction always run in that order, and a missing view stops bind before any binding object
 * exists.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import de.torrorex.R;

public final class ActivityRemindermainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AddFloatingActionButton addReminder;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout constraintButtonArea;

  @NonNull
  public final TextView noReminderText;

  /**
   * relative is held apart from rootView and is found by its own id under the root; it is not the
   * root itself.
   */
  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final RecyclerView reminderList;

  @NonNull
  public final Toolbar toolbar;

  public ActivityRemindermainBinding(@NonNull RelativeLayout rootView,
      @NonNull AddFloatingActionButton addReminder, @NonNull ImageView backgroundImage,
      @NonNull ConstraintLayout constraintButtonArea, @NonNull TextView noReminderText,
      @NonNull RelativeLayout relative, @NonNull RecyclerView reminderList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addReminder = addReminder;
    this.backgroundImage = backgroundImage;
    this.constraintButtonArea = constraintButtonArea;
    this.noReminderText = noReminderText;
    this.relative = relative;
    this.reminderList = reminderList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindermainBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form builds a detached tree: with a null parent no parent layout params
    // apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindermainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView handles attachment instead of the inflater, so the returned view is always the
    // layout's own root, which bind casts; a true flag with a null parent throws.
    View root = inflater.inflate(R.layout.activity_remindermain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindermainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Lookups stop at the first null. If several views are missing, only the earliest in this
    // order is named in the exception, e.g. add_reminder rather than toolbar.
    missingId: {
      id = R.id.add_reminder;
      AddFloatingActionButton addReminder = ViewBindings.findChildViewById(rootView, id);
      if (addReminder == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.constraintButtonArea;
      ConstraintLayout constraintButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (constraintButtonArea == null) {
        break missingId;
      }

      id = R.id.no_reminder_text;
      TextView noReminderText = ViewBindings.findChildViewById(rootView, id);
      if (noReminderText == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = ViewBindings.findChildViewById(rootView, id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.reminder_list;
      RecyclerView reminderList = ViewBindings.findChildViewById(rootView, id);
      if (reminderList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast is unchecked: a layout whose top element is not a RelativeLayout throws
      // ClassCastException here, after all seven lookups have succeeded.
      return new ActivityRemindermainBinding((RelativeLayout) rootView, addReminder,
          backgroundImage, constraintButtonArea, noReminderText, relative, reminderList, toolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
