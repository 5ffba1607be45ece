/*
 * Fills three emergency-contact slots. Tapping a slot, or the fab, calls pickContact, which checks
 * premium and the contacts permission and then opens the system picker. onActivityResult reads the
 * chosen contact and either shows editContactPopUp at once or first offers a chooser of its
 * numbers; setContact then writes the number into the slot held in contactSlot. contactSlot is
 * shared state, set by pickContact and by onCreateContextMenu, so later steps act on whichever
 * slot was chosen last. showContacts rebuilds every view from Tray after a change.
 */
package de.torrorex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.solritro.dialogs.CallDialogClickListener;
import app.solritro.dialogs.ContactSelectClickListener;

import de.torrorex.databinding.AcitivityAddcontactBinding;
import de.torrorex.databinding.DialogEditContactBinding;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.AppPreferences;

/**
 * Emergency contacts: three slots picked from the phone's contacts and kept in Tray under the keys
 * that helper/Contacts reads, with their SMS and call check boxes, the info message and the switch
 * for the SMS reply to a contact's call. Slots 2 and 3 need premium.
 */
public class AddContactActivity extends AppCompatActivity {

    /**
     * Serves as the request code for both the permission request and the contact picker, so
     * onRequestPermissionsResult and onActivityResult each match on this one value.
     */
    public static final int PICK_CONTACT = 1;
    /**
     * Indexed by slot minus one; for example, slot 2 builds keys such as "CONTACTTWONUMBER".
     */
    static final String[] SLOT_KEYS = {"ONE", "TWO", "THREE"};

    public AcitivityAddcontactBinding binding;
    public TextView numberView, nameView, detailView, emailView;
    public TextView numberView2, nameView2, detailView2, emailView2;
    public TextView numberView3, nameView3, detailView3, emailView3;
    public CheckBox smsCheck, emailCheck, smsCheck2, emailCheck2, smsCheck3, emailCheck3;
    public Switch smsSwitch;
    /**
     * The selected values carry the picked contact from onActivityResult to setContact; name and
     * email are reset on each pick.
     */
    public String selectedNumber;
    public String selectedName = "";
    public String selectedEmail = "";
    /** The slot (1 to 3) that a picked contact goes into. */
    public int contactSlot = 1;

    /** A number is a digit string of at least three, optionally after a leading plus. */
    public static boolean validateNumber(String number) {
        // For example, "112" and "+491234" pass. "12", "+" and "0171 123" fail, the last because
        // spaces are not allowed. A null number gives false.
        return number != null && number.matches("\\+?[0-9]{3,}");
    }

    public String removeSpecialCharacter(String number) {
        // Keeps only digits and plus signs; for example, "+49 (171) 123-45" becomes "+4917112345".
        // A null number becomes "", which validateNumber then rejects.
        return number == null ? "" : number.replaceAll("[^+0-9]", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcitivityAddcontactBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setTitle(R.string.menu_Contacts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The emailCheck fields are bound to the layout's call check boxes, and their state is
        // stored under the CCBX keys.
        numberView = binding.contactOneNr;
        nameView = binding.addcontactFirstContactTextview;
        detailView = binding.tvContact1Tel;
        emailView = binding.contactOneEmail;
        smsCheck = binding.addcontactFirstContactSmsCheckbox;
        emailCheck = binding.addcontactFirstContactCallCheckbox;
        numberView2 = binding.contactTwoNr;
        nameView2 = binding.addcontactSecondContactTextview;
        detailView2 = binding.tvContact2Tel;
        emailView2 = binding.contactTwoEmail;
        smsCheck2 = binding.addcontactSecondContactSmsCheckbox;
        emailCheck2 = binding.addcontactSecondContactCallCheckbox;
        numberView3 = binding.contactThreeNr;
        nameView3 = binding.addcontactThirdContactTextview;
        detailView3 = binding.tvContact3Tel;
        emailView3 = binding.contactThreeEmail;
        smsCheck3 = binding.addcontactThirdContactSmsCheckbox;
        emailCheck3 = binding.addcontactThirdContactCallCheckbox;
        smsSwitch = binding.switchAllowSmsOncall;

        // Runs before the check box listeners are attached below, so restoring the boxes from Tray
        // does not write the same values straight back.
        showContacts();
        AppPreferences preferences = new AppPreferences(getBaseContext());
        // The switch is set before its listener is attached, so restoring the saved state does not
        // start SmsSwitchCheckedListener.
        smsSwitch.setChecked(preferences.getBoolean("key_switch_allow_sms_oncall", false));
        smsSwitch.setOnCheckedChangeListener(new SmsSwitchCheckedListener(this));
        binding.etContactsSmsmessage.setText(preferences.getString("et_contacts_smsmessage",
                getString(R.string.contacts_message_inform)));

        LinearLayout[] layouts = {binding.addcontactFirstContactLayout,
                binding.addcontactSecondContactLayout, binding.addcontactThirdContactLayout};
        // The boxes come in pairs per slot: index 2*i is the SMS box and 2*i+1 is the call box.
        // Slot 2, for example, uses indexes 2 and 3.
        CheckBox[] checks = {smsCheck, emailCheck, smsCheck2, emailCheck2, smsCheck3, emailCheck3};
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so that each lambda captures its own slot number (1, 2 or
            // 3).
            final int slot = i + 1;
            layouts[i].setOnClickListener(v -> pickContact(slot));
            // onCreateContextMenu reads this tag back to learn which slot's menu was opened.
            layouts[i].setTag(slot);
            registerForContextMenu(layouts[i]);
            // Each toggle writes to Tray immediately; for example, unticking slot 3's SMS box
            // stores C3TCBX as false.
            checks[2 * i].setOnCheckedChangeListener((b, checked) ->
                    new AppPreferences(getBaseContext()).put("C" + slot + "TCBX", checked));
            checks[2 * i + 1].setOnCheckedChangeListener((b, checked) ->
                    new AppPreferences(getBaseContext()).put("C" + slot + "CCBX", checked));
        }
        // Stores the message and offers to send it to the contacts.
        binding.button13.setOnClickListener(v -> {
            // The text is saved before the dialog appears, so it stays stored even if the user
            // then cancels sending.
            new AppPreferences(getBaseContext()).put("et_contacts_smsmessage",
                    binding.etContactsSmsmessage.getText().toString());
            new AlertDialog.Builder(this)
                    .setTitle(R.string.contacts_title_sendsmsinfo)
                    .setMessage(R.string.contact_dialog_sendsms_msg)
                    .setPositiveButton(R.string.contact_button_sendsms, new SendContactMessageListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel, null)
                    .show();
        });
        // Once all three slots are full, firstFreeSlot returns 1, so a newly picked contact would
        // replace slot 1. Without premium, a result of 2 or 3 only shows the premium toast.
        binding.fab.setOnClickListener(v -> pickContact(firstFreeSlot()));
    }

    /** Fills the three slots from Tray. */
    public void showContacts() {
        AppPreferences preferences = new AppPreferences(getBaseContext());
        TextView[][] views = {{numberView, nameView, detailView, emailView},
                {numberView2, nameView2, detailView2, emailView2},
                {numberView3, nameView3, detailView3, emailView3}};
        CheckBox[] checks = {smsCheck, emailCheck, smsCheck2, emailCheck2, smsCheck3, emailCheck3};
        for (int i = 0; i < 3; i++) {
            // An empty stored number marks the slot as free, whatever name or email is still
            // stored for it.
            String number = preferences.getString("CONTACT" + SLOT_KEYS[i] + "NUMBER", "");
            if (number.isEmpty()) {
                views[i][0].setText("+");
                views[i][1].setText(R.string.tap_to_add_contact);
                views[i][2].setText(R.string.contact_nonumber);
                views[i][3].setText("");
            } else {
                views[i][0].setText(number);
                views[i][1].setText(preferences.getString("CONTACT" + SLOT_KEYS[i] + "NAME", ""));
                views[i][2].setText(number);
                views[i][3].setText(preferences.getString("CONTACT" + SLOT_KEYS[i] + "EMAIL", ""));
            }
            // The boxes are restored even for empty slots, with false as the default.
            checks[2 * i].setChecked(preferences.getBoolean("C" + (i + 1) + "TCBX", false));
            checks[2 * i + 1].setChecked(preferences.getBoolean("C" + (i + 1) + "CCBX", false));
        }
    }

    /**
     * Returns the first slot whose NUMBER key is empty; for example, if slot 1 is filled and slot
     * 2 is empty, it returns 2.
     */
    int firstFreeSlot() {
        AppPreferences preferences = new AppPreferences(getBaseContext());
        for (int i = 0; i < 3; i++) {
            if (preferences.getString("CONTACT" + SLOT_KEYS[i] + "NUMBER", "").isEmpty()) return i + 1;
        }
        return 1;
    }

    /** Opens the phone's contacts for the slot; slots 2 and 3 only with premium. */
    public void pickContact(int slot) {
        // The premium flag is read fresh on every call; slot 1 is always allowed.
        if (slot > 1 && !new AppPreferences(getBaseContext()).getBoolean("premium", false)) {
            Toast.makeText(getApplicationContext(), R.string.message_premium, Toast.LENGTH_LONG).show();
            return;
        }
        // The slot is saved before the permission request so that onRequestPermissionsResult can
        // resume with the same slot.
        contactSlot = slot;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The picker then opens only from the grant callback; if the user denies, nothing
            // further happens.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT);
            return;
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as after a cancelled request, or a denial ends here without
        // opening the picker.
        if (requestCode == PICK_CONTACT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickContact(contactSlot);
        }
    }

    /** Reads the picked contact's name, numbers and first email; several numbers are offered. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no URI, returns here and leaves the earlier selected
        // values untouched.
        if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String contactId = null;
        // Reset so that a contact without a name or email does not inherit the previous contact's
        // values.
        selectedName = "";
        selectedEmail = "";
        try (Cursor cursor = getContentResolver().query(data.getData(),
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes follow the projection: 0 is _ID and 1 is DISPLAY_NAME.
                contactId = cursor.getString(0);
                selectedName = cursor.getString(1) == null ? "" : cursor.getString(1);
            }
        }
        List<String> numbers = new ArrayList<>();
        if (contactId != null) {
            // Collects every phone row of the contact in the provider's order, duplicates
            // included.
            try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
                while (cursor != null && cursor.moveToNext()) numbers.add(cursor.getString(0));
            }
            try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
                // Only the first email row is used; a null address leaves the email as "".
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) selectedEmail = cursor.getString(0);
            }
        }
        // If no contact id was found, numbers is still empty, so that case also ends here with the
        // toast.
        if (numbers.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.no_phonenumber_incontacts, Toast.LENGTH_LONG).show();
        } else if (numbers.size() == 1) {
            // A single number is cleaned before the edit dialog. With several numbers, the raw
            // strings go to the chooser instead.
            selectedNumber = removeSpecialCharacter(numbers.get(0));
            editContactPopUp(selectedNumber);
        } else {
            // The same items array is passed to the listener so it can map a tapped position back
            // to its number.
            String[] items = numbers.toArray(new String[0]);
            new AlertDialog.Builder(this)
                    .setTitle(selectedName)
                    .setItems(items, new ContactSelectClickListener(this, items, 0))
                    .show();
        }
    }

    /** Shows the number for a last edit; Done or OK stores it once it is valid. */
    public void editContactPopUp(String number) {
        DialogEditContactBinding dialogBinding = DialogEditContactBinding.inflate(getLayoutInflater());
        dialogBinding.editContactTitleTextview.setText(selectedName);
        dialogBinding.editContactMessageTextview.setText(R.string.edit_contact_alert_message);
        dialogBinding.editContactTextEdittext.setText(number);
        // The positive button gets a null listener here; its real handler is attached only after
        // show().
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .setPositiveButton(R.string.alert_dialog_ok, null)
                .setNegativeButton(R.string.alert_dialog_cancel, null)
                .create();
        ContactNumberEditorActionListener done =
                new ContactNumberEditorActionListener(this, dialogBinding.editContactTextEdittext, dialog);
        dialogBinding.editContactTextEdittext.setOnEditorActionListener(done);
        // getButton returns the button only after the dialog has been shown, so the listener below
        // must be set after this call. Replacing the button's listener also stops the automatic
        // dismiss on click, so the dialog closes only if the editor listener closes it.
        dialog.show();
        // OK is routed through the same onEditorAction as the keyboard's Done action, so both
        // paths run the same check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                done.onEditorAction(dialogBinding.editContactTextEdittext, EditorInfo.IME_ACTION_DONE, null));
    }

    /** Stores the picked contact in the current slot, with its SMS and call boxes on. */
    public void setContact(String number) {
        AppPreferences preferences = new AppPreferences(getBaseContext());
        // contactSlot must be between 1 and 3; slot 3, for example, writes the "THREE" keys and
        // C3TCBX.
        String key = SLOT_KEYS[contactSlot - 1];
        preferences.put("CONTACT" + key + "NAME", selectedName);
        preferences.put("CONTACT" + key + "NUMBER", number);
        preferences.put("CONTACT" + key + "EMAIL", selectedEmail);
        // A newly stored contact starts with both boxes ticked, overwriting the slot's earlier
        // choices.
        preferences.put("C" + contactSlot + "TCBX", true);
        preferences.put("C" + contactSlot + "CCBX", true);
        // Redraws the slots; setting the boxes here fires their listeners, which write the same
        // true values again.
        showContacts();
        Toast.makeText(getApplicationContext(), R.string.contact_added_ok, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_contact, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.ICEcontact) {
            startActivity(new Intent(this, ICE_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast relies on every view registered in onCreate carrying its Integer slot tag.
        contactSlot = (Integer) v.getTag();
        getMenuInflater().inflate(R.menu.menu_contact, menu);
    }

    /** Calls or clears the slot whose context menu is open, each after a confirmation. */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Reads the number of the slot stored by onCreateContextMenu.
        String number = new AppPreferences(getBaseContext())
                .getString("CONTACT" + SLOT_KEYS[contactSlot - 1] + "NUMBER", "");
        AlertDialog.Builder adb = new AlertDialog.Builder(this).setIcon(R.drawable.icon)
                .setNegativeButton(R.string.alert_dialog_cancel, null);
        // Delete is offered even for an empty slot. The listener is given the current contactSlot
        // value when the dialog is built.
        if (item.getItemId() == R.id.delete) {
            adb.setMessage(R.string.sure_remove_contact)
                    .setPositiveButton(R.string.contact_button_remove, new ClearContactClickListener(this, contactSlot)).show();
            return true;
        }
        // Call is offered only when the slot has a number; otherwise the item goes to the
        // superclass.
        if (item.getItemId() == R.id.call && !number.isEmpty()) {
            adb.setMessage(number)
                    .setPositiveButton(R.string.call, new CallDialogClickListener(this, number, 0)).show();
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
