/*
 * Carries out the button actions of the activity's permission and disclosure dialogs, choosing the
 * behaviour from the action code fixed at construction. Each numbered case first dismisses the
 * dialog, then does one of these: requests a runtime permission, ends the activity, shows the exit
 * disclosure again, or opens a system settings screen for this package. The default case does not
 * dismiss and only opens the billing screen. Several cases set a pending flag on the activity
 * before the permission request or settings screen starts. Most platform calls sit in catch
 * blocks, so a failure there is ignored and the click simply does less.
 */
package app.solritro.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.InAppBillingV6Activity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    private final int action; // 0-15, any other value opens the billing screen
    private final GPSBodyGuardActivity activity;

    public DialogClickListener(GPSBodyGuardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        Intent openURL;
        switch (action) {
            case 0:
                dialog.dismiss();
                // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (API 29, Q), so older
                // versions ask nothing. The answer reaches the activity's permission callback with
                // request code 101.
                try { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { ActivityCompat.requestPermissions(activity, new String[] { android.Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 101); } } catch(Throwable t) {}
                break;
            case 1:
                dialog.dismiss();
                activity.finish();
                break;
            case 2:
                dialog.dismiss();
                // Cases 2, 5, 7, 9, 11 and 14 behave the same: dismiss, then show the exit
                // disclosure again.
                GPSBodyGuardActivity.showExitDisclosure(activity);
                break;
            case 3:
                {
                    dialog.dismiss();
                    int REQ = GPSBodyGuardActivity.REQUEST_CODE_PERMISSIONS;
                    // Records disclosure version 1 in the default shared preferences. apply()
                    // writes asynchronously, and a failure is ignored so the requirement check
                    // below still runs.
                    try { SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()); p.edit().putInt("pref_disclosure_accepted_version", 1).apply(); } catch (Throwable t) {}
                    // The flag is set before checkRequirements is called.
                    activity.permissionCheckPending = true;
                    activity.checkRequirements();
                    break;
                }
            case 4:
                dialog.dismiss();
                // finishAndRemoveTask also drops the task from recents. If it throws, plain
                // finish() is tried instead.
                try { activity.finishAndRemoveTask(); } catch (Throwable ignored) {
                    try { activity.finish(); } catch (Throwable ignored2) {}
                }
                break;
            case 5:
                dialog.dismiss();
                GPSBodyGuardActivity.showExitDisclosure(activity);
                break;
            case 6:
                dialog.dismiss();

                if (GPSBodyGuardActivity.isMiui()) {
                    if (GPSBodyGuardActivity.isMiui()) {
                        // MIUI permission editor, then the older editor activity, then App Info
                        try {
                            // Both MIUI intents name an explicit component. If that component is
                            // missing, startActivity throws and the next, older editor is tried.
                            // After that comes the App Info screen for this package.
                            Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                            miuiIntent.putExtra("extra_pkgname", activity.getPackageName());
                            activity.startActivity(miuiIntent);
                        } catch (Exception e) {
                            try {
                                Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                miuiIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                                miuiIntent.putExtra("extra_pkgname", activity.getPackageName());
                                activity.startActivity(miuiIntent);
                            } catch (Exception e1) {
                                Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                details.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(details);
                            }
                        }
                    }
                }
                else {
                    // Fallback nur für nicht-MIUI, versuche direkt Overlay-Settings:
                    try {
                        // Opens the "display over other apps" setting for this package. The result
                        // returns to the activity with request code 501, and if starting fails the
                        // App Info screen is opened instead.
                        Intent overlaySettingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        overlaySettingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(overlaySettingsIntent, 501);
                    } catch (Throwable t) {
                        try {
                            // Letzter Fallback: App Info
                            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            details.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(details);
                        } catch (Throwable ignored2) {}
                    }
                }
                break;
            case 7:
                dialog.dismiss();
                GPSBodyGuardActivity.showExitDisclosure(activity);
                break;
            case 8:
                dialog.dismiss();
                // The flag is set before requestAkkuDoze, so it stays set even when that call
                // throws.
                activity.batteryCheckPending=true;
                try { activity.requestAkkuDoze(); } catch (Throwable ignored) {}
                break;
            case 9:
                dialog.dismiss();
                GPSBodyGuardActivity.showExitDisclosure(activity);
                break;
            case 10:
            {
                dialog.dismiss();
                activity.retryPending = true;

                // Merke, dass der Nutzer dieses Prominent Disclosure bestätigt hat
                try {
                    // Stores the acknowledgement as autorevoke_ack = true in the private
                    // "prominent_disclosure_prefs" file. A failure here does not stop the settings
                    // screen from opening.
                    activity.getSharedPreferences("prominent_disclosure_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("autorevoke_ack", true)
                            .apply();
                } catch (Throwable ignored) {}

                // Direkt starten (Android 11+; generischer Fallback)
                try {
                    Intent i;
                    activity.retryPending = true;
                    String manu = android.os.Build.MANUFACTURER;
                    // The manufacturer check ignores case, so "Samsung" and "SAMSUNG" both get the
                    // App Info screen.
                    if (manu != null && manu.equalsIgnoreCase("samsung")) {
                        // Samsung: App-Info
                        i = new android.content.Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                android.net.Uri.fromParts("package", activity.getPackageName(), null));
                    } else {
                        // Standard
                        i = new android.content.Intent(android.content.Intent.ACTION_AUTO_REVOKE_PERMISSIONS);
                        i.setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
                    }
                    // ACTION_AUTO_REVOKE_PERMISSIONS needs Android 11 (API 30). When nothing
                    // handles it, this call throws, and the catch opens App Info with the same
                    // request code 502.
                    activity.startActivityForResult(i, 502);
                } catch (Throwable t1) {
                    try {
                        android.content.Intent i2 = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i2.setData(android.net.Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(i2, 502);
                    } catch (Throwable ignored2) {}
                }
                break;
            }
            case 11:
                dialog.dismiss();
                GPSBodyGuardActivity.showExitDisclosure(activity);
                break;
            case 12:
                dialog.dismiss();
                // Opens this package's App Info page. Any failure is ignored.
                try { activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))); } catch (Throwable ignored) {}
                break;
            case 13:
                {
                    dialog.dismiss();
                    int REQ = GPSBodyGuardActivity.REQUEST_CODE_PERMISSIONS;
                    // Case 13 hands the whole permission request to requestBasicPermissions.
                    activity.requestBasicPermissions();
                    break;
                }
            case 14:
                dialog.dismiss();
                GPSBodyGuardActivity.showExitDisclosure(activity);
                break;
            case 15:
                dialog.dismiss();
                try {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        // The flag is raised before the request, so it is already set when the
                        // result for code 10077 arrives. On versions below API 29 nothing happens.
                        activity.backgroundLocationRequestPending = true;
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 10077);
                    }
                } catch (Throwable ignored) {}
                break;
            default:
                openURL = new Intent(activity.getBaseContext(), InAppBillingV6Activity.class);
                // SINGLE_TOP reuses the billing screen when it is already on top instead of
                // stacking a second copy.
                openURL.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(openURL);
                break;
        }
    }
}
