/*
 * Holds typed references to the views of the panic_alert_timer layout: one okbutton, two text
 * views and the surrounding layouts. An inflate overload builds the tree from
 * R.layout.panic_alert_timer and hands the root to bind; bind can also be called on an already
 * inflated tree. bind resolves every child id in turn, throws on the first one it cannot find, and
 * otherwise returns an immutable holder whose getRoot is the top LinearLayout.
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

public final class PanicAlertTimerBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; bind casts its argument to LinearLayout, so the layout's
     * outermost element has to be one.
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
    public final TextView TextView02;

    @NonNull
    public final FrameLayout framelayout;

    @NonNull
    public final RelativeLayout mainlayout;

    @NonNull
    public final Button okbutton;

    /**
     * Parameters are grouped by widget type (Button, FrameLayout, ImageView, LinearLayout,
     * RelativeLayout, TextView) rather than following the field order. Any call site must follow
     * this sequence, because same-typed pairs such as TextView01 and TextView02 would swap
     * silently if exchanged.
     */
    public PanicAlertTimerBinding(@NonNull Button okbutton, @NonNull FrameLayout framelayout,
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
    public static PanicAlertTimerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent: the root's layout_ attributes are dropped and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanicAlertTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is passed only so that suitable layout params are produced; attaching is deferred
        // to addView so that the returned view is the layout root that bind expects, not parent.
        View root = inflater.inflate(R.layout.panic_alert_timer, parent, false);
        // A true flag with a null parent reaches addView on null, so the flag may be set only
        // together with a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanicAlertTimerBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception below with its id.
        int id;
        // Each step writes the id before looking it up, so a break leaves id pointing at the view
        // that failed. The order is fixed: if TextView02 and okbutton are both absent, the message
        // names TextView02.
        missingId: {
            id = R.id.ButtonLinearLayout;
            // Searches below rootView only; a non-ViewGroup root yields null here, so the first
            // lookup fails immediately.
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
            // TextView02 is required like every other view; a layout variant without it cannot be
            // bound by this class.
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

            // Reached only when all ten views were found; the arguments follow the type-grouped
            // constructor order, not the order of the lookups above.
            return new PanicAlertTimerBinding(okbutton, framelayout, ImageView01,
                    (LinearLayout) rootView, ButtonLinearLayout, ButtonLinearLayout2, InfoLinearLayout,
                    InfoLinearLayout1, mainlayout, TextView01, TextView02);
        }
        // Converts the numeric id to its resource name for a readable message, then reports the
        // absent view as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
