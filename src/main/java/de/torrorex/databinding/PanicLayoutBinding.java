/*
 * Binds the panic_layout tree, whose root is a RelativeLayout, to four typed fields: a button, an
 * image, a table row and a text view. inflate builds the tree and delegates to bind, which finds
 * each child by id, fails on the first one missing, and otherwise returns a holder that exposes
 * the root through getRoot.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class PanicLayoutBinding implements ViewBinding {
    /**
     * Cast from the view given to bind; any root other than a RelativeLayout raises a
     * ClassCastException there.
     */
    public final RelativeLayout rootView;

    @NonNull
    public final Button button1;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TableRow tableRow2;

    @NonNull
    public final TextView textView3;

    public PanicLayoutBinding(@NonNull RelativeLayout rootView, @NonNull Button button1,
            @NonNull ImageView imageView, @NonNull TableRow tableRow2, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.button1 = button1;
        this.imageView = imageView;
        this.tableRow2 = tableRow2;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanicLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // A parent here only supplies layout params; the explicit addView below does the
        // attaching, so that the returned view is the RelativeLayout root itself.
        View root = inflater.inflate(R.layout.panic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanicLayoutBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception below with its id.
        int id;
        // Lookups run button1, imageView, tableRow2, textView3; with both imageView and textView3
        // absent, the exception names imageView.
        missingId: {
            id = R.id.button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tableRow2;
            TableRow tableRow2 = ViewBindings.findChildViewById(rootView, id);
            if (tableRow2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // Runs only when all four lookups have returned non-null views.
            return new PanicLayoutBinding((RelativeLayout) rootView, button1, imageView, tableRow2,
                    textView3);
        }
        // The error text is built from the resource name of the last id tried, which is exactly
        // the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
