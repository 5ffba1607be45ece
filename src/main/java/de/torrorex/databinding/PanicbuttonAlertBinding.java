/*
 * Gives typed access to the panicbutton_alert layout: one cancelbutton, two text views, an image
 * and their container layouts. The inflate overloads build the tree from
 * R.layout.panicbutton_alert and pass its root to bind; bind also works on a tree inflated
 * elsewhere. bind walks the ids in a fixed order and throws on the first view it cannot find.
 * Otherwise it returns a holder whose fields never change and whose getRoot is the outer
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

public final class PanicbuttonAlertBinding implements ViewBinding {
    /**
     * The LinearLayout that getRoot returns; bind casts to this type, so the layout's outer
     * element must be a LinearLayout.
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
    public final Button cancelbutton;

    @NonNull
    public final FrameLayout framelayout;

    @NonNull
    public final RelativeLayout mainlayout;

    /**
     * Arguments are ordered by widget type, not by field. TextView01/TextView02 and the four
     * LinearLayouts share types, so a swapped argument compiles but binds the wrong view.
     */
    public PanicbuttonAlertBinding(@NonNull Button cancelbutton, @NonNull FrameLayout framelayout,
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
        this.cancelbutton = cancelbutton;
        this.framelayout = framelayout;
        this.mainlayout = mainlayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanicbuttonAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root's layout_ attributes are ignored and the caller is responsible for
        // placing the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanicbuttonAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Handing parent to the inflater with attachToRoot false yields layout params for that
        // parent while keeping the return value as the layout root, not the parent.
        View root = inflater.inflate(R.layout.panicbutton_alert, parent, false);
        // A true attachToParent needs a non-null parent, since it is dereferenced for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanicbuttonAlertBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception below with its id.
        int id;
        // The id is updated before each lookup so the break carries it to the error. The order is
        // fixed: with TextView01 and mainlayout both missing, TextView01 is reported.
        missingId: {
            id = R.id.ButtonLinearLayout;
            // Searches the root's descendants only; if rootView is not a ViewGroup, this returns
            // null and binding stops here.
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
            TextView TextView02 = ViewBindings.findChildViewById(rootView, id);
            if (TextView02 == null) {
                break missingId;
            }

            id = R.id.cancelbutton;
            // cancelbutton is the only Button this layout must contain; no okbutton is looked up.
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

            // Only reached after all ten lookups succeed; the argument order must stay in step
            // with the type-grouped constructor.
            return new PanicbuttonAlertBinding(cancelbutton, framelayout, ImageView01,
                    (LinearLayout) rootView, ButtonLinearLayout, ButtonLinearLayout2, InfoLinearLayout,
                    InfoLinearLayout1, mainlayout, TextView01, TextView02);
        }
        // Resolves the failing id to its resource name so that the message identifies the absent
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
