/*
 * Handles a dialog button click, with type choosing the behaviour and target and argument cast to
 * the classes each case expects. Types 0, 1 and the default case place a phone call from the
 * matching activity to the number held in argument. Types 2 to 4 store the agreement in the given
 * SharedPreferences, clear the owner's licenseDialogShown flag and close the dialog. Type 5 looks
 * up the chosen device from an ArrayAdapter and hands it to DevicesActivity.BT_Auth_ok.
 */
package app.solritro.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import de.torrorex.AddContactActivity;
import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.LicenseAgreementRunnable;
import de.torrorex.NewVersionDialogRunnable;
import de.torrorex.itracing2.devices.DevicesActivity;
import de.torrorex.solriTro.SolriTroActivity;

import net.grandcentrix.tray.AppPreferences;

public final class CallDialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int type;
    public final Object argument;

    /**
     * target and argument are untyped; the casts in onClick fix which pairing each type needs, and
     * a wrong class throws ClassCastException on click.
     */
    public CallDialogClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent;
        switch (this.type) {
            case 0:
                AddContactActivity addContactActivity = (AddContactActivity) this.target;
                intent = new Intent("android.intent.action.CALL");
                intent.setFlags(268697600);
                // argument must be the phone number string; it is appended after the tel: scheme.
                intent.setData(Uri.parse("tel:" + ((String) this.argument)));
                addContactActivity.startActivity(intent);
                return;
            case 1:
                intent = new Intent("android.intent.action.CALL");
                intent.setFlags(268697600);
                intent.setData(Uri.parse("tel:" + ((String) this.argument)));
                GPSBodyGuardActivity activity = (GPSBodyGuardActivity) this.target;
                // Only this case checks the permission; 0 is PackageManager.PERMISSION_GRANTED,
                // and without it the click does nothing.
                if (ContextCompat.checkSelfPermission(activity.getBaseContext(), "android.permission.CALL_PHONE") == 0) {
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 2:
                try {
                    // Any failure while writing is ignored, so the flag below is cleared and the
                    // dialog closed even when the agreement was not stored.
                    SharedPreferences.Editor edit = ((SharedPreferences) this.argument).edit();
                    edit.putBoolean("agreed", true);
                    // commit writes synchronously, so the value is persisted before the dialog
                    // closes.
                    edit.commit();
                } catch (Throwable th) {
                }
                ((GPSBodyGuardActivity) this.target).licenseDialogShown = false;
                dialogInterface.dismiss();
                return;
            case 3:
                SharedPreferences.Editor edit2 = ((SharedPreferences) this.argument).edit();
                edit2.putBoolean("agreed", true);
                edit2.commit();
                ((NewVersionDialogRunnable) this.target).activity.licenseDialogShown = false;
                dialogInterface.dismiss();
                return;
            case 4:
                SharedPreferences.Editor edit3 = ((SharedPreferences) this.argument).edit();
                edit3.putBoolean("agreed", true);
                edit3.commit();
                ((LicenseAgreementRunnable) this.target).activity.licenseDialogShown = false;
                dialogInterface.dismiss();
                return;
            case 5:
                // which is the clicked row and indexes the adapter; the returned name is then
                // looked up in devicesByName to get the second value passed to BT_Auth_ok.
                String item = (String) ((ArrayAdapter) this.argument).getItem(which);
                DevicesActivity devicesActivity = (DevicesActivity) this.target;
                String str = (String) devicesActivity.devicesByName.get(item);
                // pref_bt_auth is set to true before BT_Auth_ok runs.
                new AppPreferences(devicesActivity.getBaseContext()).put("pref_bt_auth", true);
                devicesActivity.BT_Auth_ok(item, str);
                dialogInterface.dismiss();
                return;
            default:
                intent = new Intent("android.intent.action.CALL");
                intent.setFlags(268697600);
                intent.setData(Uri.parse("tel:" + ((String) this.argument)));
                ((SolriTroActivity) this.target).startActivity(intent);
                return;
        }
    }
}
