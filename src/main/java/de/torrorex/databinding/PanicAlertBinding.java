/*
 * Wraps the panic_alert layout so that callers reach its ten named views through typed final
 * fields instead of repeated lookups. A caller either uses an inflate overload, which builds the
 * tree from R.layout.panic_alert and passes its root to bind, or calls bind directly on a tree
 * that already exists. bind looks up every required child by id and stops at the first one that is
 * absent. Only when all are found does it construct the holder, whose getRoot returns the top
 * LinearLayout.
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

public final class PanicAlertBinding implements ViewBinding {
    /**
     * Top of the tree; bind casts the view it receives to LinearLayout, so a layout whose root is
     * another widget type fails there with a ClassCastException.
     */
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
    public final Button cancelbutton;

    @NonNull
    public final FrameLayout framelayout;

    @NonNull
    public final RelativeLayout mainlayout;

    @NonNull
    public final Button okbutton;

    /**
     * Assigns each argument to the same-named field without checking it; nulls are ruled out only
     * for views that come through bind.
     */
    public PanicAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ButtonLinearLayout,
            @NonNull LinearLayout ButtonLinearLayout2, @NonNull ImageView ImageView01,
            @NonNull LinearLayout InfoLinearLayout, @NonNull LinearLayout InfoLinearLayout1,
            @NonNull TextView TextView01, @NonNull Button cancelbutton, @NonNull FrameLayout framelayout,
            @NonNull RelativeLayout mainlayout, @NonNull Button okbutton) {
        this.rootView = rootView;
        this.ButtonLinearLayout = ButtonLinearLayout;
        this.ButtonLinearLayout2 = ButtonLinearLayout2;
        this.ImageView01 = ImageView01;
        this.InfoLinearLayout = InfoLinearLayout;
        this.InfoLinearLayout1 = InfoLinearLayout1;
        this.TextView01 = TextView01;
        this.cancelbutton = cancelbutton;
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
    public static PanicAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root's layout_ attributes and the view stays
        // detached until the caller places it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanicAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that suit
        // parent, while the attach happens separately below. This way inflate returns the layout
        // root rather than parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.panic_alert, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanicAlertBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception below with its id.
        int id;
        // Checks run in field order, so when several views are absent the message names the
        // earliest one; with both cancelbutton and okbutton missing, it reports cancelbutton.
        missingId: {
            id = R.id.ButtonLinearLayout;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when rootView is not a ViewGroup, so in that case the first check already
            // fails.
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

            id = R.id.cancelbutton;
            Button cancelbutton = ViewBindings.findChildViewById(rootView, id);
            if (cancelbutton == null) {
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

            // Reached only after all ten lookups succeed; argument order must match the
            // constructor, since swapping two LinearLayouts would still compile but fill the wrong
            // fields.
            return new PanicAlertBinding((LinearLayout) rootView, ButtonLinearLayout, ButtonLinearLayout2,
                    ImageView01, InfoLinearLayout, InfoLinearLayout1, TextView01, cancelbutton, framelayout, mainlayout,
                    okbutton);
        }
        // getResourceName turns the int id back into its package:type/entry name, so the exception
        // names the missing view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
