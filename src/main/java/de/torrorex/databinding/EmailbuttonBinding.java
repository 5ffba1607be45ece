/*
 * Gives typed access to the emailbutton layout, a LinearLayout root with one Button whose id is
 * also emailbutton. inflate creates the layout and hands it to bind, which finds that Button or
 * throws NullPointerException with its resource name.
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

public final class EmailbuttonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button emailbutton;

  public EmailbuttonBinding(@NonNull LinearLayout rootView, @NonNull Button emailbutton) {
    this.rootView = rootView;
    this.emailbutton = emailbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and the addView below does the attaching. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.emailbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailbuttonBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labelled block skips the return and falls through to the error. With one
    // id, there is nothing else to report.
    missingId: {
      id = R.id.emailbutton;
      Button emailbutton = ViewBindings.findChildViewById(rootView, id);
      if (emailbutton == null) {
        break missingId;
      }

      return new EmailbuttonBinding((LinearLayout) rootView, emailbutton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
