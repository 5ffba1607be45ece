/*
 * Gives typed access to the views of the dialog_alert_yes_no layout: a LinearLayout root holding
 * two TextViews and two Buttons. inflate builds the layout and hands its root to bind, and bind
 * can also wrap a tree the caller already inflated. bind looks up each required child id and fails
 * fast on the first one absent. All fields are final and set once, so a binding stays tied to one
 * view tree.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class DialogAlertYesNoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView alertContentTextview;

  @NonNull
  public final Button alertNoButton;

  @NonNull
  public final TextView alertTitleTextview;

  @NonNull
  public final Button alertYesButton;

  public DialogAlertYesNoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertContentTextview, @NonNull Button alertNoButton,
      @NonNull TextView alertTitleTextview, @NonNull Button alertYesButton) {
    this.rootView = rootView;
    this.alertContentTextview = alertContentTextview;
    this.alertNoButton = alertNoButton;
    this.alertTitleTextview = alertTitleTextview;
    this.alertYesButton = alertYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertYesNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertYesNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive layout params, and the attaching happens
    // below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_alert_yes_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertYesNoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    // Checks run content, no, title, yes. If both the content and title views are absent, the
    // error names alert_content_textview because that check breaks first.
    missingId: {
      id = R.id.alert_content_textview;
      TextView alertContentTextview = ViewBindings.findChildViewById(rootView, id);
      if (alertContentTextview == null) {
        break missingId;
      }

      id = R.id.alert_no_button;
      Button alertNoButton = ViewBindings.findChildViewById(rootView, id);
      if (alertNoButton == null) {
        break missingId;
      }

      id = R.id.alert_title_textview;
      TextView alertTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (alertTitleTextview == null) {
        break missingId;
      }

      id = R.id.alert_yes_button;
      Button alertYesButton = ViewBindings.findChildViewById(rootView, id);
      if (alertYesButton == null) {
        break missingId;
      }

      return new DialogAlertYesNoBinding((LinearLayout) rootView, alertContentTextview,
          alertNoButton, alertTitleTextview, alertYesButton);
    }
    // id still holds the id that failed, so the message ends with a name like
    // package:id/alert_no_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
