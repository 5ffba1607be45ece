/*
 * Gives typed access to the dialog_info layout: a LinearLayout root with an OK Button and a title
 * TextView. inflate builds the layout and passes its root to bind. bind finds both children by id
 * and throws NullPointerException naming the first absent one.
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

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button infoOkButton;

  @NonNull
  public final TextView infoTitleTextview;

  public DialogInfoBinding(@NonNull LinearLayout rootView, @NonNull Button infoOkButton,
      @NonNull TextView infoTitleTextview) {
    this.rootView = rootView;
    this.infoOkButton = infoOkButton;
    this.infoTitleTextview = infoTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching. addView below does that instead, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    // Only two ids are checked, OK button first, so a layout lacking both reports info_ok_button.
    missingId: {
      id = R.id.info_ok_button;
      Button infoOkButton = ViewBindings.findChildViewById(rootView, id);
      if (infoOkButton == null) {
        break missingId;
      }

      id = R.id.info_title_textview;
      TextView infoTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (infoTitleTextview == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new DialogInfoBinding((LinearLayout) rootView, infoOkButton, infoTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from the id left over from the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
