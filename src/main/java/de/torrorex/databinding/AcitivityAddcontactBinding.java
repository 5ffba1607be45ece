/*
 * Holds typed references to the views of the acitivity_addcontact layout: three sets of contact
 * widgets, each with call and SMS checkboxes, a layout and text views, plus text fields, a switch,
 * a toolbar and buttons. Callers get an instance from inflate, which inflates the layout and hands
 * the root to bind, or by calling bind on a root they inflated themselves. bind looks up forty
 * children by ID in a fixed order and builds the object only when all of them are found. The first
 * missing ID aborts with a NullPointerException that names it.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.torrorex.R;

/**
 * All fields are public and final and are set once in the constructor; the class keeps no other
 * state and never changes the views it holds.
 */
public final class AcitivityAddcontactBinding implements ViewBinding {
    /**
     * The layout root. bind casts the passed View to RelativeLayout, so a root of another type
     * fails with ClassCastException, and only after every child lookup has succeeded.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * First slot's group: call checkbox, layout, SMS checkbox and text view. The same four-widget
     * pattern repeats for the second and third slots, so code that treats slots alike has to pick
     * the matching field of each group by name.
     */
    @NonNull
    public final CheckBox addcontactFirstContactCallCheckbox;

    @NonNull
    public final LinearLayout addcontactFirstContactLayout;

    @NonNull
    public final CheckBox addcontactFirstContactSmsCheckbox;

    @NonNull
    public final TextView addcontactFirstContactTextview;

    /**
     * Second slot's group; in bind its four lookups run right after the first slot's and before
     * button13.
     */
    @NonNull
    public final CheckBox addcontactSecondContactCallCheckbox;

    @NonNull
    public final LinearLayout addcontactSecondContactLayout;

    @NonNull
    public final CheckBox addcontactSecondContactSmsCheckbox;

    @NonNull
    public final TextView addcontactSecondContactTextview;

    /**
     * Third slot's group, looked up last of the three addcontact_* groups.
     */
    @NonNull
    public final CheckBox addcontactThirdContactCallCheckbox;

    @NonNull
    public final LinearLayout addcontactThirdContactLayout;

    @NonNull
    public final CheckBox addcontactThirdContactSmsCheckbox;

    @NonNull
    public final TextView addcontactThirdContactTextview;

    /**
     * Known only by its resource ID button13 and its type Button.
     */
    @NonNull
    public final Button button13;

    /**
     * Email and number texts are named One/Two/Three here, while the tv_contact fields below use
     * 1/2/3. Nothing in this class links the two naming schemes.
     */
    @NonNull
    public final TextView contactOneEmail;

    @NonNull
    public final TextView contactOneNr;

    @NonNull
    public final TextView contactThreeEmail;

    @NonNull
    public final TextView contactThreeNr;

    @NonNull
    public final TextView contactTwoEmail;

    @NonNull
    public final TextView contactTwoNr;

    /**
     * The only EditText in the binding, so it is the only free-text input the user can type into
     * here.
     */
    @NonNull
    public final EditText etContactsSmsmessage;

    /**
     * Material FloatingActionButton; if the view with this ID had another class, bind would fail
     * with ClassCastException rather than report a missing ID.
     */
    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final ScrollView scrollView;

    /**
     * android.widget.Switch rather than an AppCompat or Material switch, so callers must use that
     * class's API.
     */
    @NonNull
    public final Switch switchAllowSmsOncall;

    /**
     * Four plain TextViews known only by their numeric IDs; nothing here says what each one shows.
     */
    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView textView17;

    /**
     * androidx.appcompat Toolbar, not android.widget.Toolbar, which is the type
     * AppCompatActivity.setSupportActionBar accepts.
     */
    @NonNull
    public final Toolbar toolBar;

    /**
     * One header text per slot, distinct from the addcontact_*_textview fields above even though
     * both sets are per slot.
     */
    @NonNull
    public final TextView tvAddcontactFirstContact;

    @NonNull
    public final TextView tvAddcontactSecondContact;

    @NonNull
    public final TextView tvAddcontactThirdContact;

    /**
     * Call, SMS and Tel texts for slots 1 to 3; together with the six fields below they make nine.
     */
    @NonNull
    public final TextView tvContact1Call;

    @NonNull
    public final TextView tvContact1Sms;

    @NonNull
    public final TextView tvContact1Tel;

    @NonNull
    public final TextView tvContact2Call;

    @NonNull
    public final TextView tvContact2Sms;

    @NonNull
    public final TextView tvContact2Tel;

    @NonNull
    public final TextView tvContact3Call;

    @NonNull
    public final TextView tvContact3Sms;

    @NonNull
    public final TextView tvContact3Tel;

    public AcitivityAddcontactBinding(@NonNull RelativeLayout rootView,
            @NonNull CheckBox addcontactFirstContactCallCheckbox,
            @NonNull LinearLayout addcontactFirstContactLayout,
            @NonNull CheckBox addcontactFirstContactSmsCheckbox,
            @NonNull TextView addcontactFirstContactTextview,
            @NonNull CheckBox addcontactSecondContactCallCheckbox,
            @NonNull LinearLayout addcontactSecondContactLayout,
            @NonNull CheckBox addcontactSecondContactSmsCheckbox,
            @NonNull TextView addcontactSecondContactTextview,
            @NonNull CheckBox addcontactThirdContactCallCheckbox,
            @NonNull LinearLayout addcontactThirdContactLayout,
            @NonNull CheckBox addcontactThirdContactSmsCheckbox,
            @NonNull TextView addcontactThirdContactTextview, @NonNull Button button13,
            @NonNull TextView contactOneEmail, @NonNull TextView contactOneNr,
            @NonNull TextView contactThreeEmail, @NonNull TextView contactThreeNr,
            @NonNull TextView contactTwoEmail, @NonNull TextView contactTwoNr,
            @NonNull EditText etContactsSmsmessage, @NonNull FloatingActionButton fab,
            @NonNull ScrollView scrollView, @NonNull Switch switchAllowSmsOncall,
            @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
            @NonNull TextView textView17, @NonNull Toolbar toolBar,
            @NonNull TextView tvAddcontactFirstContact,
            @NonNull TextView tvAddcontactSecondContact,
            @NonNull TextView tvAddcontactThirdContact, @NonNull TextView tvContact1Call,
            @NonNull TextView tvContact1Sms, @NonNull TextView tvContact1Tel,
            @NonNull TextView tvContact2Call, @NonNull TextView tvContact2Sms,
            @NonNull TextView tvContact2Tel, @NonNull TextView tvContact3Call,
            @NonNull TextView tvContact3Sms, @NonNull TextView tvContact3Tel) {
        // Plain assignments in declaration order; no view is looked up, modified or moved to
        // another parent.
        this.rootView = rootView;
        this.addcontactFirstContactCallCheckbox = addcontactFirstContactCallCheckbox;
        this.addcontactFirstContactLayout = addcontactFirstContactLayout;
        this.addcontactFirstContactSmsCheckbox = addcontactFirstContactSmsCheckbox;
        this.addcontactFirstContactTextview = addcontactFirstContactTextview;
        this.addcontactSecondContactCallCheckbox = addcontactSecondContactCallCheckbox;
        this.addcontactSecondContactLayout = addcontactSecondContactLayout;
        this.addcontactSecondContactSmsCheckbox = addcontactSecondContactSmsCheckbox;
        this.addcontactSecondContactTextview = addcontactSecondContactTextview;
        this.addcontactThirdContactCallCheckbox = addcontactThirdContactCallCheckbox;
        this.addcontactThirdContactLayout = addcontactThirdContactLayout;
        this.addcontactThirdContactSmsCheckbox = addcontactThirdContactSmsCheckbox;
        this.addcontactThirdContactTextview = addcontactThirdContactTextview;
        this.button13 = button13;
        this.contactOneEmail = contactOneEmail;
        this.contactOneNr = contactOneNr;
        this.contactThreeEmail = contactThreeEmail;
        this.contactThreeNr = contactThreeNr;
        this.contactTwoEmail = contactTwoEmail;
        this.contactTwoNr = contactTwoNr;
        this.etContactsSmsmessage = etContactsSmsmessage;
        this.fab = fab;
        this.scrollView = scrollView;
        this.switchAllowSmsOncall = switchAllowSmsOncall;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.toolBar = toolBar;
        this.tvAddcontactFirstContact = tvAddcontactFirstContact;
        this.tvAddcontactSecondContact = tvAddcontactSecondContact;
        this.tvAddcontactThirdContact = tvAddcontactThirdContact;
        this.tvContact1Call = tvContact1Call;
        this.tvContact1Sms = tvContact1Sms;
        this.tvContact1Tel = tvContact1Tel;
        this.tvContact2Call = tvContact2Call;
        this.tvContact2Sms = tvContact2Sms;
        this.tvContact2Tel = tvContact2Tel;
        this.tvContact3Call = tvContact3Call;
        this.tvContact3Sms = tvContact3Sms;
        this.tvContact3Tel = tvContact3Tel;
    }

    /**
     * Returns RelativeLayout, a covariant override of ViewBinding's View-typed getRoot, so callers
     * get the concrete root type without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcitivityAddcontactBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no LayoutParams from a parent and is not
        // attached anywhere. The caller decides where to put it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcitivityAddcontactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes attachToRoot false, even when a parent is given: the parent only supplies
        // LayoutParams. With true, inflate would return the parent instead of the layout's own
        // root, and bind needs the layout's root.
        View root = inflater.inflate(R.layout.acitivity_addcontact, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attachment happens before the lookups, so if bind throws, the root stays added to
        // parent.
        return bind(root);
    }

    /**
     * Works on any root inflated from acitivity_addcontact. Each lookup writes its ID into id
     * before searching, which is what lets the failure path name the view that was not found.
     */
    @NonNull
    public static AcitivityAddcontactBinding bind(@NonNull View rootView) {
        // Stops at the first view that is not found; its ID is reported after the block.
        int id;
        // Labelled block: a break jumps past the return to the error code after the block. The
        // success path leaves only by the return, and each failure path leaves by a break.
        missingId: {
            // Lookups follow the alphabetical order of ID names, from
            // addcontact_first_contact_call_checkbox to tv_contact_3_tel. If both contact_two_nr
            // and contact_three_nr were missing, only contact_three_nr would be reported, because
            // it sorts first.
            id = R.id.addcontact_first_contact_call_checkbox;
            // findChildViewById searches rootView's descendants, not rootView itself, and returns
            // null when none carries the ID. The result type comes from the local's declared type.
            CheckBox addcontactFirstContactCallCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (addcontactFirstContactCallCheckbox == null) {
                break missingId;
            }

            // Same check-and-break pattern for each remaining view; id is overwritten every time,
            // so after a break it holds the failing ID only.
            id = R.id.addcontact_first_contact_layout;
            LinearLayout addcontactFirstContactLayout = ViewBindings.findChildViewById(rootView, id);
            if (addcontactFirstContactLayout == null) {
                break missingId;
            }

            id = R.id.addcontact_first_contact_sms_checkbox;
            CheckBox addcontactFirstContactSmsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (addcontactFirstContactSmsCheckbox == null) {
                break missingId;
            }

            id = R.id.addcontact_first_contact_textview;
            TextView addcontactFirstContactTextview = ViewBindings.findChildViewById(rootView, id);
            if (addcontactFirstContactTextview == null) {
                break missingId;
            }

            id = R.id.addcontact_second_contact_call_checkbox;
            CheckBox addcontactSecondContactCallCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (addcontactSecondContactCallCheckbox == null) {
                break missingId;
            }

            id = R.id.addcontact_second_contact_layout;
            LinearLayout addcontactSecondContactLayout = ViewBindings.findChildViewById(rootView, id);
            if (addcontactSecondContactLayout == null) {
                break missingId;
            }

            id = R.id.addcontact_second_contact_sms_checkbox;
            CheckBox addcontactSecondContactSmsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (addcontactSecondContactSmsCheckbox == null) {
                break missingId;
            }

            id = R.id.addcontact_second_contact_textview;
            TextView addcontactSecondContactTextview = ViewBindings.findChildViewById(rootView, id);
            if (addcontactSecondContactTextview == null) {
                break missingId;
            }

            id = R.id.addcontact_third_contact_call_checkbox;
            CheckBox addcontactThirdContactCallCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (addcontactThirdContactCallCheckbox == null) {
                break missingId;
            }

            id = R.id.addcontact_third_contact_layout;
            LinearLayout addcontactThirdContactLayout = ViewBindings.findChildViewById(rootView, id);
            if (addcontactThirdContactLayout == null) {
                break missingId;
            }

            id = R.id.addcontact_third_contact_sms_checkbox;
            CheckBox addcontactThirdContactSmsCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (addcontactThirdContactSmsCheckbox == null) {
                break missingId;
            }

            id = R.id.addcontact_third_contact_textview;
            TextView addcontactThirdContactTextview = ViewBindings.findChildViewById(rootView, id);
            if (addcontactThirdContactTextview == null) {
                break missingId;
            }

            // button13 sorts after every addcontact_* ID and before contact_*, so it sits between
            // the slot groups and the email/number texts.
            id = R.id.button13;
            Button button13 = ViewBindings.findChildViewById(rootView, id);
            if (button13 == null) {
                break missingId;
            }

            // contact_three_* is checked before contact_two_* because the order is alphabetical,
            // not by slot number.
            id = R.id.contact_one_email;
            TextView contactOneEmail = ViewBindings.findChildViewById(rootView, id);
            if (contactOneEmail == null) {
                break missingId;
            }

            id = R.id.contact_one_nr;
            TextView contactOneNr = ViewBindings.findChildViewById(rootView, id);
            if (contactOneNr == null) {
                break missingId;
            }

            id = R.id.contact_three_email;
            TextView contactThreeEmail = ViewBindings.findChildViewById(rootView, id);
            if (contactThreeEmail == null) {
                break missingId;
            }

            id = R.id.contact_three_nr;
            TextView contactThreeNr = ViewBindings.findChildViewById(rootView, id);
            if (contactThreeNr == null) {
                break missingId;
            }

            id = R.id.contact_two_email;
            TextView contactTwoEmail = ViewBindings.findChildViewById(rootView, id);
            if (contactTwoEmail == null) {
                break missingId;
            }

            id = R.id.contact_two_nr;
            TextView contactTwoNr = ViewBindings.findChildViewById(rootView, id);
            if (contactTwoNr == null) {
                break missingId;
            }

            id = R.id.et_contacts_smsmessage;
            // An ID that exists on a view of another class throws ClassCastException at this
            // assignment instead of breaking to the missing-ID report; the same holds for every
            // lookup.
            EditText etContactsSmsmessage = ViewBindings.findChildViewById(rootView, id);
            if (etContactsSmsmessage == null) {
                break missingId;
            }

            id = R.id.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            // The ID keeps camel case, which places it between fab and switch_allow_sms_oncall in
            // the alphabetical order.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.switch_allow_sms_oncall;
            Switch switchAllowSmsOncall = ViewBindings.findChildViewById(rootView, id);
            if (switchAllowSmsOncall == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView17;
            TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }

            // Looked up by tool_bar, while the field is toolBar; both names must stay in step with
            // the layout's ID.
            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.tv_addcontact_first_contact;
            TextView tvAddcontactFirstContact = ViewBindings.findChildViewById(rootView, id);
            if (tvAddcontactFirstContact == null) {
                break missingId;
            }

            id = R.id.tv_addcontact_second_contact;
            TextView tvAddcontactSecondContact = ViewBindings.findChildViewById(rootView, id);
            if (tvAddcontactSecondContact == null) {
                break missingId;
            }

            id = R.id.tv_addcontact_third_contact;
            TextView tvAddcontactThirdContact = ViewBindings.findChildViewById(rootView, id);
            if (tvAddcontactThirdContact == null) {
                break missingId;
            }

            // Nine tv_contact_N_* lookups close the sequence, in the order call, sms, tel within
            // each slot.
            id = R.id.tv_contact_1_call;
            TextView tvContact1Call = ViewBindings.findChildViewById(rootView, id);
            if (tvContact1Call == null) {
                break missingId;
            }

            id = R.id.tv_contact_1_sms;
            TextView tvContact1Sms = ViewBindings.findChildViewById(rootView, id);
            if (tvContact1Sms == null) {
                break missingId;
            }

            id = R.id.tv_contact_1_tel;
            TextView tvContact1Tel = ViewBindings.findChildViewById(rootView, id);
            if (tvContact1Tel == null) {
                break missingId;
            }

            id = R.id.tv_contact_2_call;
            TextView tvContact2Call = ViewBindings.findChildViewById(rootView, id);
            if (tvContact2Call == null) {
                break missingId;
            }

            id = R.id.tv_contact_2_sms;
            TextView tvContact2Sms = ViewBindings.findChildViewById(rootView, id);
            if (tvContact2Sms == null) {
                break missingId;
            }

            id = R.id.tv_contact_2_tel;
            TextView tvContact2Tel = ViewBindings.findChildViewById(rootView, id);
            if (tvContact2Tel == null) {
                break missingId;
            }

            id = R.id.tv_contact_3_call;
            TextView tvContact3Call = ViewBindings.findChildViewById(rootView, id);
            if (tvContact3Call == null) {
                break missingId;
            }

            id = R.id.tv_contact_3_sms;
            TextView tvContact3Sms = ViewBindings.findChildViewById(rootView, id);
            if (tvContact3Sms == null) {
                break missingId;
            }

            // Last of the forty lookups; getting past it means every child was found and the
            // binding can be built.
            id = R.id.tv_contact_3_tel;
            TextView tvContact3Tel = ViewBindings.findChildViewById(rootView, id);
            if (tvContact3Tel == null) {
                break missingId;
            }

            // The RelativeLayout cast is the last check. It runs only after all children are
            // found, so a wrong root type is never reported through the missing-ID message.
            return new AcitivityAddcontactBinding((RelativeLayout) rootView,
                    addcontactFirstContactCallCheckbox, addcontactFirstContactLayout,
                    addcontactFirstContactSmsCheckbox, addcontactFirstContactTextview,
                    addcontactSecondContactCallCheckbox, addcontactSecondContactLayout,
                    addcontactSecondContactSmsCheckbox, addcontactSecondContactTextview,
                    addcontactThirdContactCallCheckbox, addcontactThirdContactLayout,
                    addcontactThirdContactSmsCheckbox, addcontactThirdContactTextview, button13,
                    contactOneEmail, contactOneNr, contactThreeEmail, contactThreeNr, contactTwoEmail,
                    contactTwoNr, etContactsSmsmessage, fab, scrollView, switchAllowSmsOncall,
                    textView14, textView15, textView16, textView17, toolBar, tvAddcontactFirstContact,
                    tvAddcontactSecondContact, tvAddcontactThirdContact, tvContact1Call, tvContact1Sms,
                    tvContact1Tel, tvContact2Call, tvContact2Sms, tvContact2Tel, tvContact3Call,
                    tvContact3Sms, tvContact3Tel);
        }
        // This line is reached only through a break. getResourceName returns the full
        // "package:type/entry" form, e.g. "de.torrorex:id/fab" when fab is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException even though nothing was dereferenced, so callers that
        // handle a missing view must catch that type; a missing button13 gives "Missing required
        // view with ID: " followed by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
