/*
 * Gives typed access to the views of the dialog_edit_contact layout: a LinearLayout root with a
 * divider View, two TextViews and an EditText. inflate creates the layout and delegates to bind,
 * and bind can also be called directly on an already inflated root. bind resolves each required
 * child id and throws on the first one not found. The divider is kept as a plain View, so only
 * View methods are available on it without a cast.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class DialogEditContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View editContactDivider;

  @NonNull
  public final TextView editContactMessageTextview;

  @NonNull
  public final EditText editContactTextEdittext;

  @NonNull
  public final TextView editContactTitleTextview;

  public DialogEditContactBinding(@NonNull LinearLayout rootView,
      @NonNull View editContactDivider, @NonNull TextView editContactMessageTextview,
      @NonNull EditText editContactTextEdittext, @NonNull TextView editContactTitleTextview) {
    this.rootView = rootView;
    this.editContactDivider = editContactDivider;
    this.editContactMessageTextview = editContactMessageTextview;
    this.editContactTextEdittext = editContactTextEdittext;
    this.editContactTitleTextview = editContactTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, and parent only supplies layout params here. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditContactBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    // Lookup order is divider, message, edit text, title. With the message and title both absent,
    // the error reports edit_contact_message_textview.
    missingId: {
      id = R.id.edit_contact_divider;
      View editContactDivider = ViewBindings.findChildViewById(rootView, id);
      if (editContactDivider == null) {
        break missingId;
      }

      id = R.id.edit_contact_message_textview;
      TextView editContactMessageTextview = ViewBindings.findChildViewById(rootView, id);
      if (editContactMessageTextview == null) {
        break missingId;
      }

      id = R.id.edit_contact_text_edittext;
      EditText editContactTextEdittext = ViewBindings.findChildViewById(rootView, id);
      if (editContactTextEdittext == null) {
        break missingId;
      }

      id = R.id.edit_contact_title_textview;
      TextView editContactTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (editContactTitleTextview == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given root is not a LinearLayout, even when
      // all four children were found.
      return new DialogEditContactBinding((LinearLayout) rootView, editContactDivider,
          editContactMessageTextview, editContactTextEdittext, editContactTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the failed id, for example one ending in
    // id/edit_contact_text_edittext when the EditText is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
