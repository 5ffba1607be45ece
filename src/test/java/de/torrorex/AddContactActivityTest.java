/*
 * Drives the contact screen end to end against a fake contacts provider. The test picks a contact
 * through the picker result and confirms the edit dialog. It then checks what lands in the tray
 * preferences, in the contacts helper and in the screen's views. Finally it deletes the entry
 * through the context menu. The provider answers by URI path, so the activity's lookups of the
 * person, their numbers and their emails each get one fixed row.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import de.torrorex.helper.Contacts;

import java.util.Collections;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    /** The phone's contacts: one person with one number and one email. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the columns the caller asked for, so each row below must carry
            // exactly as many values as that projection or MatrixCursor rejects it; paths or ids
            // that match nothing yield an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            // Any contact path yields the one person with id "7"; the phone and email lookups must
            // then pass that id as their first selection argument to get a row.
            if (path.startsWith("/contacts/")) cursor.addRow(new Object[]{"7", "Anna Muster"});
            else if (path.equals("/data/phones") && "7".equals(args[0])) cursor.addRow(new Object[]{"+49 (151) 234-567"});
            else if (path.equals("/data/emails") && "7".equals(args[0])) cursor.addRow(new Object[]{"anna@example.org"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactFillsSlotOneAndClearingEmptiesIt() {
        // Registers the fake under the contacts authority so the activity's queries reach it
        // instead of the platform provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();

        activity.binding.addcontactFirstContactLayout.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the picker with the contact URI ending in id 7, the same shape of result a real
        // pick returns.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted to the main thread before the stored values are
        // read.
        ShadowLooper.idleMainLooper();

        AppPreferences tray = new AppPreferences(activity);
        assertEquals("Anna Muster", tray.getString("CONTACTONENAME", ""));
        assertEquals("anna@example.org", tray.getString("CONTACTONEEMAIL", ""));
        // The stored number keeps only the leading plus and the digits of the provider's formatted
        // number; spaces, brackets and dashes are dropped.
        assertEquals(Collections.singletonList("+49151234567"), Contacts.list(activity));
        assertEquals("+49151234567", activity.numberView.getText().toString());
        assertTrue(activity.smsCheck.isChecked());

        activity.onContextItemSelected(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default "x" shows the key now holds an empty string rather than being absent.
        assertEquals("", tray.getString("CONTACTONENUMBER", "x"));
        assertTrue(Contacts.list(activity).isEmpty());
        // An emptied number field is left with just the plus sign.
        assertEquals("+", activity.numberView.getText().toString());
    }
}
