/*
 * Gives typed access to dmbutton_layout: a RelativeLayout root holding a Button, an ImageView and
 * a TextView, bound under the names button1, imageView2 and textView. inflate builds the layout
 * and delegates to bind, and bind can also wrap an already inflated root. bind looks up the three
 * ids in order and throws on the first one absent.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class DmbuttonLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView;

  public DmbuttonLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button button1,
      @NonNull ImageView imageView2, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button1 = button1;
    this.imageView2 = imageView2;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmbuttonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmbuttonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here. addView below does that when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dmbutton_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmbuttonLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id to report it.
    int id;
    // Order is button1, imageView2, textView. If imageView2 and textView are both absent, the
    // error names imageView2.
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new DmbuttonLayoutBinding((RelativeLayout) rootView, button1, imageView2, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the id that broke the block, named like package:id/textView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
