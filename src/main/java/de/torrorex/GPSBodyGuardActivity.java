/*
 * Runs the app's main screen, a grid of buttons that open the safety features, dial stored
 * emergency numbers and toggle the flashlight, with each feature's on/off state shown as a text
 * colour read from preferences. On start it walks the user through an ordered requirement flow in
 * checkRequirements: overlay permission, battery-optimisation exemption, an auto-revocation hint,
 * location and SMS, a one-time batch of other permissions, background location, then MIUI settings
 * screens. A step that is not met usually shows a dialog or a system request and ends the pass,
 * and the flow is re-entered from onRequestPermissionsResult, from onResume or from the dialogs'
 * listeners. The boolean fields carry the flow's progress between those callbacks. The exit menu
 * item stops the app's services, alarms and notifications before finishing.
 */
package de.torrorex;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import app.dispatch.CriticalSectionTask;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.FlashlightManager;
import de.torrorex.helper.InappBillingArrayHelper;
import de.torrorex.helper.MyIntro;
import de.torrorex.helper.SubscriptionChecker;
import de.torrorex.helper.camera;
import de.torrorex.itracing2.BluetoothLEService;
import de.torrorex.itracing2.devices.DevicesActivity;
import de.torrorex.solriTro.SolriTroActivity;
import de.torrorex.reminder.AlarmReceiver;
import de.torrorex.reminder.LicencesActivity;
import de.torrorex.reminder.Reminder;
import de.torrorex.reminder.ReminderDatabase;
import de.torrorex.reminder.ReminderService;
import de.torrorex.reminder.Remindly_Main_Activity;
import de.torrorex.sleeptimer.SleepTimerActivity;
import de.torrorex.sleeptimer.SleepTimerService;
import de.torrorex.sleeptimer.TimerResetService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import net.grandcentrix.tray.AppPreferences;

/**
 * Flow state lives in instance fields, so it starts over whenever Android creates a new instance.
 * Only the disclosure acceptance, the auto-revoke acknowledgement, the last background-location
 * state and the licence agreement are read back from preferences.
 */
public class GPSBodyGuardActivity extends AppCompatActivity {

    /**
     * Request code for the location-and-SMS request in requestBasicPermissions.
     * onRequestPermissionsResult matches it and shows the retry dialog while either permission is
     * still missing. The one-time batch uses 10078, and 10077 is handled as the
     * background-location answer.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 101;
    /**
     * Set in onCreateOptionsMenu. onActivityResult looks up the exit item through it, so it must
     * be set before a Bluetooth-enable result comes back.
     */
    public Menu optionsMenu;
    /**
     * Assigned only in onActivityResult in this class. Until then onResume sees null and treats it
     * like a disabled adapter.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * The one subscription product ID that onCreate wraps in an unmodifiable list for
     * SubscriptionChecker.
     */
    public static final String SKU_INFINITE_GAS_MONTHLY = "premium_abo_1m";
    /**
     * While false, onCreate runs the disclosure check and, once the disclosure is accepted, the
     * requirement flow.
     */
    public boolean isFirstStart;
    /**
     * Holds the versionName last saved under "version" in default preferences, or "" when none was
     * saved. onCreate compares it with appVersionName to detect a first run or an update.
     */
    public String storedAppVersion;
    public String appVersionName;
    /**
     * Chosen by getBestProvider with enabledOnly false, so it may name a provider that is
     * currently switched off.
     */
    public String locationProvider;
    public LocationManager locationManager;
    /**
     * Created in onCreate. StartActivity10 toggles it, and onDestroy turns it off and stops any
     * blinking.
     */
    public FlashlightManager flashlightManager;
    /**
     * Created in onCreate, asked to check() on each onResume and disposed in onDestroy and
     * onDestroyed.
     */
    public SubscriptionChecker subscriptionChecker;

    // Variablen für die GPSBodyGuard-Flow-Logik
    public AlertDialog overlayDialog = null;
    /**
     * Keeps checkRequirements from stacking overlay dialogs: once set, later passes only return
     * until the grant path resets it.
     */
    public boolean overlayDialogShown = false;
    /**
     * Set at the start of every checkRequirements pass and cleared only when a pass reaches the
     * end. onResume re-enters the flow while it is true.
     */
    public boolean permissionCheckPending = false;
    /**
     * While true, checkRequirements leaves the battery dialog alone. onResume clears it and then
     * either repeats the dialog or continues the flow.
     */
    public boolean batteryCheckPending = false;
    /**
     * Cycles 0, 1, 2 in StartActivity10. Only the lamp button's colour follows it; the flashlight
     * is toggled on every press regardless of the value.
     */
    public Integer lampState = 0; // 0=off

    // Schutz gegen mehrfaches automatisches Öffnen des Lizenzdialogs pro Activity-Instanz
    public boolean licenseDialogShown = false;

    // Prominent Disclosure vor Runtime-Permissions
    private static final String GPSBG_PREFS_DISCLOSURE = "prominent_disclosure_prefs";
    /**
     * Compared with the int "pref_disclosure_accepted_version" in default preferences. Raising the
     * constant shows the disclosure again to everyone who accepted an older one. For example,
     * stored 1 against a constant of 2 gives 1 >= 2, which is false, so the dialog appears. The
     * private file named by GPSBG_PREFS_DISCLOSURE holds the other flags: "autorevoke_ack" and
     * "gpsbg_bg_location_granted_last".
     */
    private static final int CURRENT_GPSBG_DISCLOSURE_VERSION = 1;

    /**
     * Read from the AppPreferences key "premium" in onCreate. The title is computed from the
     * preference directly, not from this field.
     */
    public boolean premium = false;

    /**
     * When set, the next onResume clears it and restarts checkRequirements. It is tested after
     * batteryCheckPending, so a pending battery check goes first.
     */
    public boolean retryPending = false;

    // Steuerung, um die Standard-Berechtigungen nur einmal anzufragen
    public boolean permissionRequested = false;
    /**
     * Gate for step 4 of checkRequirements. It turns true when the permission is found granted or
     * when a 10077 result grants it, and nothing in this class sets it back to false. A later
     * revocation is therefore detected in onResume through the stored last state.
     */
    public boolean backgroundLocationGranted = false;
    /**
     * Set just before a system permission request. While this flag, permissionBatchPending or
     * backgroundLocationRequestPending is true, onResume refreshes the screen but skips every flow
     * step.
     */
    public boolean permissionRequestPending = false;
    public boolean permissionBatchPending = false;
    /**
     * Cleared when a 10077 result arrives in onRequestPermissionsResult.
     */
    public boolean backgroundLocationRequestPending = false;

    // Flag für Android 11 Auto-Revocation (Hinweis-Dialog)
    public boolean autoRevokeDialogShown = false;

    static {
        new ArrayList<>();
    }

    public GPSBodyGuardActivity() {
    }

    /**
     * Back and touch outside are both blocked, so the dialog ends only through its single button's
     * DialogClickListener.
     */
    public static void showExitDisclosure(GPSBodyGuardActivity activity) {
        final Dialog exitDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.gpsbg_disclosure_exit_title))
                .setMessage(activity.getString(R.string.gpsbg_disclosure_exit_message))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.gpsbg_disclosure_exit_button),
                        new app.solritro.dialogs.DialogClickListener(activity, 4))
                .create();
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
    }

    public static GPSBodyGuardActivity getInstance() {
        return null;
    }

    /**
     * The OK button hands the number to CallDialogClickListener. Cancel has no listener, so
     * AlertDialog just dismisses. The number is not checked here, so a null from an unset
     * preference reaches the listener as null.
     */
    public final void showCallDialog(final String  phoneNumber, final String message, final String dialogTitle) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(dialogTitle);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.icon);

        alertDialog.setPositiveButton(this.getResources().getString(R.string.alert_dialog_ok),
                new app.solritro.dialogs.CallDialogClickListener(this,
                        phoneNumber, 1));
        alertDialog.setNegativeButton(R.string.alert_dialog_cancel, null);

        // Show Alert Message
        alertDialog.show();
    }


    /**
     * Scans the tasks returned by getRunningTasks and reports true as soon as one task's base
     * activity has this app's package name, compared without regard to case. An empty list gives
     * false.
     */
    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task: taskList) {
            if (context.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }
        return false;
    }

    /**
     * A device counts as MIUI only if Build.MANUFACTURER is exactly "Xiaomi" and the system
     * build.prop defines at least one of three MIUI keys. Any other manufacturer returns false
     * without reading the file. An IOException while reading also gives false, after the stack
     * trace is printed.
     */
    public static boolean isMiui(){
        if (android.os.Build.MANUFACTURER.equals("Xiaomi")){
            try {
                Properties prop = new Properties();
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                return prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.    getProperty("ro.miui.internal.storage", null) != null;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return  false;
        }
    }

    /**
     * Matching is by substring after lowercasing with Locale.ROOT, so the result does not depend
     * on the device language. Any text containing one of the six fragments passes; for example
     * "ABCXMASDEF" becomes "abcxmasdef", which contains "xmas", so the result is true. A null code
     * gives false.
     */
    public static boolean isPromoCodeValid(String code) {
        if (code == null) return false;
        code = code.toLowerCase(Locale.ROOT);
        return code.contains("sosgpsbg")
                || code.contains("computerbild")
                || code.contains("xmas")
                || code.contains("wasserverbandweser")
                || code.contains("deutschebahn")
                || code.contains("dbfamily");
    }

    /**
     * Takes a View so it can act as a click handler. The StartActivityN handlers below follow the
     * same pattern: NEW_TASK plus SINGLE_TOP, so an instance already on top of the stack is reused
     * instead of being stacked again.
     */
    public void Call_doc(View v)
    {
        Intent intent = new Intent(this, SolriTroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Reads the number stored under pref_ambulance. If it was never set, getString returns null
     * and the concatenated message reads "<title>: null", because Java prints null in string
     * concatenation.
     */
    public void Call_emergency(View v)
    {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String phoneNumber = sharedPreferences.getString(getString(R.string.pref_ambulance), null);
        final String message = getString(R.string.pref_ambulance_title) + ": " + phoneNumber;
        final String dialogTitle =  getString(R.string.call);
        showCallDialog(phoneNumber, message, dialogTitle);
    }

    /**
     * Same steps as Call_emergency, using the pref_fire keys.
     */
    public void Call_fire(View v)
    {
        final  SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String phoneNumber = sharedPreferences.getString(getString(R.string.pref_fire), null);
        final String message = getString(R.string.pref_fire_title) + ": " + phoneNumber;
        final String dialogTitle =  getString(R.string.call);
        showCallDialog(phoneNumber, message, dialogTitle);
    }

    /**
     * Same steps as Call_emergency, using the pref_police keys.
     */
    public void Call_police(View v)
    {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String phoneNumber =  sharedPreferences.getString(getString(R.string.pref_police), null);
        final String message = getString(R.string.pref_police_title) + ": " + phoneNumber;
        final   String dialogTitle =  getString(R.string.call);
        showCallDialog(phoneNumber, message, dialogTitle);
    }

    public void StartActivity1(View v)
    {
        Intent intent = new Intent(this, Remindly_Main_Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity2(View v)
    {
        Intent intent = new Intent(this, PanicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity3(View v)
    {
        Intent intent = new Intent(this, DMButtonActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity4(View v)
    {
        Intent intent = new Intent(this, GPSMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity5(View v)
    {
        Intent intent = new Intent(this, BatteryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity6(View v)
    {
        AlertDialog.Builder maintainance = new AlertDialog.Builder(this);
        maintainance.setTitle(getString(R.string.under_maintainance));
        maintainance.setMessage(getString(R.string.under_maintainance_title));
        maintainance.setIcon(R.drawable.icon);
        maintainance.setPositiveButton(this.getResources().getString(R.string.alert_dialog_ok),
                new app.solritro.dialogs.EmptyDialogClickListener(2));
        Intent intent = new Intent(this, SleepTimerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity7(View v)
    {
        Intent intent = new Intent(this, VoiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity8(View v)
    {
        Intent intent = new Intent(this, FallDetectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity9(View v)
    {
        Intent intent = new Intent(this, DevicesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity10(View v)
    {
        flashlightManager.toggleFlashlight();
        // Toggle colors: green -> red -> grey
        if (lampState == 0) {
            // Example: from state 0 a press toggles the light, turns the text green and sets state
            // 1. The next press gives red and state 2, and the third gives grey and state 0. The
            // colour tracks the number of presses, not the torch's real state.
            lampState = 1;
            Button button = (Button) findViewById(R.id.button_lamp);
            button.setTextColor(Color.parseColor("#00ff00"));
        } else if (lampState == 1) {
            Button button = (Button) findViewById(R.id.button_lamp);
            button.setTextColor(Color.parseColor("#ff0000"));
            lampState = 2;
        } else {
            Button button = (Button) findViewById(R.id.button_lamp);
            button.setTextColor(Color.parseColor("#444444"));
            lampState = 0;
        };
    }

    public void StartActivity11(View v)
    {
        Intent intent = new Intent(this, AddContactActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity12(View v)
    {
        Intent intent = new Intent(this, Preferences.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void StartActivity13(View v)
    {
        Intent intent = new Intent(this, camera.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Infinite red-to-grey blink on the cell button, started by updateButtonStates. Each call to
     * that method ends the previous animator before it may create a new one, so at most one runs
     * at a time.
     */
    public ObjectAnimator blinkAnimator;

    /**
     * Runs before onCreate. The activity's MultiDex installation happens here, before onCreate
     * touches any other class.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        // With pref_override_language set, the base context's resources switch to the Locale
        // obtained for "en". The Configuration is freshly built, so only its locale is set on
        // purpose.
        if (new AppPreferences(getBaseContext()).getBoolean("pref_override_language", false)) {
            final Locale deLocale = com.sun.mail.imap.x_2.n("en");
            Configuration config = new Configuration();
            config.locale = deLocale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        }
    }

    // method to retrieve ArrayList from SharedPreferences
    public ArrayList<LatLng>
    getArrayList(String key)
    {
        // The JSON is read from default preferences under the given key and turned into a list by
        // Gson, using the Type supplied by JsonTypeToken. If the key is missing, json is null and
        // Gson's fromJson returns null, so callers must handle a null list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        java.lang.reflect.Type type
                = new app.solritro.dialogs.JsonTypeToken()
                .getType();
        return gson.fromJson(json, type);
    }

    /**
     * The dialog cannot be cancelled, so leaving it always goes through one of its two
     * DialogClickListener buttons: open settings or exit.
     */
    public final void showBatteryDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.gpsbg_battery_title))
                .setMessage(getString(R.string.gpsbg_battery_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.gpsbg_battery_open_settings),
                        new app.solritro.dialogs.DialogClickListener(this, 8))
                .setNegativeButton(getString(R.string.gpsbg_battery_exit),
                        new app.solritro.dialogs.DialogClickListener(this, 7))
                .show();
    }

    /**
     * A null PowerManager counts as not exempt. Any Throwable counts as exempt, so a failed query
     * lets the flow move past the battery step instead of blocking it.
     */
    public final boolean isBatteryOptimizationIgnored() {
        try {
            final String pkg = getPackageName();
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isIgnoringBatteryOptimizations(pkg);
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Sizes a dialog's ScrollView so the text and the buttons fit on screen: screen height minus
     * the button panel, margins and padding, with at least 120dp. Nothing happens if the dialog,
     * its window or the scroll view is missing. Every failure is swallowed, so at worst the size
     * is left as it was.
     */
    public final void resizeDialogScrollView(final AlertDialog dialog, final ScrollView scrollView, final boolean allowReposting) {
        if (dialog == null || scrollView == null) {
            return;
        }

        try {
            final Window window = dialog.getWindow();
            if (window == null) {
                return;
            }

            final float density = getResources().getDisplayMetrics().density;
            final int screenHeight = getResources().getDisplayMetrics().heightPixels;

            // Example at density 2.0 on a 1600 px screen: margin is 48 px and maxMargins is 192
            // px. The same numbers continue below.
            final int margin = (int) (24f * density);
            final int maxMargins = (int) (96f * density);

            // Estimate the height required by button panel (can be 0 when the buttonPanel is not inflated)
            int buttonPanelHeight = 0;
            try {
                // Looks up the platform's internal "buttonPanel" id. When it is not found,
                // getIdentifier returns 0, findViewById gives null and the height stays 0 for the
                // fallbacks.
                final int buttonPanelId = getResources().getIdentifier("buttonPanel", "id", "android");
                final View buttonPanel = window.findViewById(buttonPanelId);
                if (buttonPanel != null) {
                    buttonPanel.measure(
                            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    buttonPanelHeight = buttonPanel.getMeasuredHeight();
                }
            } catch (Throwable ignored) {
                buttonPanelHeight = 0;
            }

            // Fallback: measure actual dialog buttons
            try {
                final Button pos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                final Button neg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button neu = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

                int btnTotal = 0;
                int btnMax = 0;
                int btnCount = 0;

                if (pos != null) {
                    // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each button reports
                    // its natural height.
                    pos.measure(0, 0);
                    final int h = pos.getMeasuredHeight();
                    btnTotal += h;
                    btnMax = Math.max(btnMax, h);
                    btnCount++;
                }
                if (neg != null) {
                    neg.measure(0, 0);
                    final int h = neg.getMeasuredHeight();
                    btnTotal += h;
                    btnMax = Math.max(btnMax, h);
                    btnCount++;
                }
                if (neu != null) {
                    neu.measure(0, 0);
                    final int h = neu.getMeasuredHeight();
                    btnTotal += h;
                    btnMax = Math.max(btnMax, h);
                    btnCount++;
                }

                if (btnCount > 0) {
                    // Summing the heights gives the panel height if the buttons are stacked
                    // vertically, which is never smaller than a single row; 36dp is added for
                    // panel padding. Example: two 96 px buttons at density 2.0 give max(192, 96) +
                    // 72 = 264 px. The larger of this and the measured panel is kept.
                    final int measured = Math.max(btnTotal, btnMax) + (int) (36f * density);
                    buttonPanelHeight = Math.max(buttonPanelHeight, measured);
                }
            } catch (Throwable ignored) {
            }

            // Conservative fallback if we still have no usable button height
            if (buttonPanelHeight <= 0) {
                // At density 2.0 this fallback is 320 px.
                buttonPanelHeight = (int) (160f * density);
            }

            // Continuing the example: 1600 - 264 - 192 - 2 * 48 = 1048 px. The floor is 120dp, 240
            // px at density 2.0, so very small screens still get a usable text area.
            int maxScrollViewHeight = screenHeight - buttonPanelHeight - maxMargins - margin * 2;
            final int minHeight = (int) (120f * density);
            if (maxScrollViewHeight < minHeight) {
                maxScrollViewHeight = minHeight;
            }

            // Determine how much space the scrollview content needs
            int desiredHeight = maxScrollViewHeight;
            try {
                // A ScrollView holds one child, so only the first child is measured.
                final View content = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : null;
                if (content != null) {
                    // The width is the decor view's current width with AT_MOST, and the height is
                    // unconstrained, so the content reports its full wrapped height.
                    final int widthSpec = View.MeasureSpec.makeMeasureSpec(
                            window.getDecorView().getWidth(),
                            View.MeasureSpec.AT_MOST);
                    final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    content.measure(widthSpec, heightSpec);
                    final int neededContentHeight = content.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
                    // Needed height is clamped between the floor and the cap. Example: content of
                    // 600 px fits and is used as is, 2000 px is cut to 1048 and scrolls, and 100
                    // px is raised to 240.
                    desiredHeight = Math.min(neededContentHeight, maxScrollViewHeight);
                    if (desiredHeight < minHeight) {
                        desiredHeight = minHeight;
                    }
                }
            } catch (Throwable ignored) {
            }

            // Without layout params the view is left unchanged. Scroll views from
            // createTextScrollView always have params set.
            final ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            if (lp != null) {
                lp.height = desiredHeight;
                scrollView.setLayoutParams(lp);
            }

            // The re-run is posted to the decor view, so it happens after the current layout pass
            // has given the window its real width.
            if (allowReposting) {
                // Re-run once after layout
                window.getDecorView().post(new androidx.media.i_2(this, 2, dialog, scrollView));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a fill-viewport ScrollView holding one TextView with 16dp padding. Example: density
     * 2.0 gives 32 px padding on each side. The wrap-content height is only a start;
     * resizeDialogScrollView sets the final height.
     */
    public final ScrollView createTextScrollView(final String message) {
        final ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);

        final TextView tv = new TextView(this);
        tv.setText(message);
        final int pad = (int) (getResources().getDisplayMetrics().density * 16f);
        tv.setPadding(pad, pad, pad, pad);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        scrollView.addView(tv, lp);

        // Height is handled via resizeDialogScrollView()
        final ViewGroup.LayoutParams svLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(svLp);

        return scrollView;
    }

    /**
     * Runs the requirement steps in a fixed order, and each unmet step ends the pass. The order
     * matters: later steps assume the earlier ones passed, for example step 3b only runs once
     * location and SMS are granted. A pass that reaches the end clears permissionCheckPending.
     */
    public final void checkRequirements() {
        // checkRequirements kann mehrfach hintereinander aufgerufen werden.
        // Wir merken mit `permissionCheckPending`, dass der Flow noch nicht abgeschlossen ist,
        // damit onResume ihn erneut anstoßen kann.
        permissionCheckPending = true;

        // ===== 1) Overlay / Display over other apps ================================
        if (!Settings.canDrawOverlays(this)) {

            // Versuch, ob der Benutzer die Berechtigung inzwischen erteilt hat
            try {
                // Reads the overlay permission a second time. If it now reports granted, the
                // overlay dialog is closed, the shown flag is reset and the flow restarts from the
                // top. Any error is treated as not granted.
                if (Settings.canDrawOverlays(this)) {
                    // Berechtigung vorhanden → OverlayDialog ggf. schließen und neu prüfen
                    try {
                        if (overlayDialog != null && overlayDialog.isShowing()) {
                            overlayDialog.dismiss();
                        }
                    } catch (Throwable ignored) {
                        // ignore
                    }
                    overlayDialogShown = false;
                    checkRequirements();
                    return;
                }
            } catch (Throwable ignored) {
                // falls irgendetwas schief geht, behandeln wir es wie "nicht erteilt"
            }

            // Für dieses Lebensfenster nur einmal den OverlayDialog anzeigen
            if (!overlayDialogShown) {
                // The flag is set before show(), so a pass re-entering from onResume while the
                // dialog is up only returns.
                overlayDialogShown = true;

                overlayDialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.gpsbg_overlay_title))
                        .setMessage(getString(R.string.gpsbg_overlay_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.gpsbg_overlay_open_settings),
                                new app.solritro.dialogs.DialogClickListener(this, 6))
                        .setNegativeButton(getString(R.string.gpsbg_overlay_exit),
                                new app.solritro.dialogs.DialogClickListener(this, 5))
                        .create();

                overlayDialog.setOnDismissListener(new app.solritro.dialogs.DialogDismissListener(this));
                overlayDialog.show();
            }

            // Solange kein Overlay erteilt ist, keine weiteren Dialoge starten.
            return;
        }

        // ===== 2) Akku / Batterie-Optimierung ignorieren ===========================
        if (!isBatteryOptimizationIgnored()) {
            // The dialog appears only while no battery check is pending, but the pass stops either
            // way. The battery step is finished only when isBatteryOptimizationIgnored returns
            // true.
            if (!batteryCheckPending) {
                showBatteryDialog(); // GPSBodyGuard-Akku-Hilfe-Dialog
            }
            return;
        }
        
        // ===== 2b) Android 11+ Auto-Revocation Hinweis-Dialog ======================
        if (!autoRevokeDialogShown) {
            // The hint is needed only from Android 11 (API R) on, and only until "autorevoke_ack"
            // is stored as true in the private disclosure preferences. A failed read counts as not
            // acknowledged, so the hint is shown.
            boolean needsAutoRevokeHint = false;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                boolean acknowledged = false;
                try {
                    acknowledged = getSharedPreferences(GPSBG_PREFS_DISCLOSURE, MODE_PRIVATE).getBoolean("autorevoke_ack", false);
                } catch (Throwable ignored) {
                }
                needsAutoRevokeHint = !acknowledged;
            }
            // Shown at most once per activity instance. The pass then stops, and the next step
            // waits for the dialog's buttons to restart the flow.
            if (needsAutoRevokeHint) {
                // Nur einmal im Lebensfenster zeigen
                autoRevokeDialogShown = true;

                final String title = getString(R.string.gpsbg_autorevoke_title);
                final ScrollView sv = createTextScrollView(getString(R.string.gpsbg_autorevoke_message));

                final AlertDialog d = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setView(sv)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.gpsbg_autorevoke_open_settings),
                                new app.solritro.dialogs.DialogClickListener(this, 10))
                        .setNegativeButton(getString(R.string.gpsbg_autorevoke_exit),
                                new app.solritro.dialogs.DialogClickListener(this, 9))
                        .create();

                d.setOnShowListener(new app.solritro.dialogs.DialogShowListener(this, d, sv, 2));

                d.setCanceledOnTouchOutside(false);
                d.show();
                return; // wir warten auf ACK
            }
        }


        // ===== 3) Standard-Berechtigungen (nur 1x abfragen) ========================
        if (!hasLocationAndSmsPermissions()) {
            // Until both fine location and SEND_SMS are granted, each pass sends the request again
            // and stops. The REQUEST_CODE_PERMISSIONS result either restarts the pass or shows the
            // retry dialog.
            requestBasicPermissions();
            return;
        }

        // The batch is requested once per activity instance, and its outcome is not checked. The
        // 10078 result clears permissionBatchPending and calls checkRequirements, which skips this
        // block because permissionRequested is true, so the flow moves on whatever the user chose.
        if (!permissionRequested) {
            permissionRequested = true;
            try {permissionBatchPending = true;
                // Both branches send the same 22-entry list under request code 10078 and set
                // permissionRequestPending first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissionRequestPending = true;
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{
                                    android.Manifest.permission.CALL_PHONE,
                                    android.Manifest.permission.READ_PHONE_STATE,
                                    android.Manifest.permission.READ_CALL_LOG,
                                    android.Manifest.permission.VIBRATE,
                                    android.Manifest.permission.WAKE_LOCK,
                                    android.Manifest.permission.INTERNET,
                                    android.Manifest.permission.WRITE_SETTINGS,
                                    android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.RECORD_AUDIO,
                                    android.Manifest.permission.READ_CONTACTS,
                                    android.Manifest.permission.BLUETOOTH_CONNECT,
                                    android.Manifest.permission.BLUETOOTH_SCAN,
                                    android.Manifest.permission.BLUETOOTH_ADVERTISE,
                                    android.Manifest.permission.BLUETOOTH,
                                    android.Manifest.permission.BLUETOOTH_ADMIN,
                                    android.Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                                    android.Manifest.permission.FOREGROUND_SERVICE_CAMERA,
                                    android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
                                    android.Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE,
                            },
                            10078
                    );
                } else {
                    permissionRequestPending = true;
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{
                                    android.Manifest.permission.CALL_PHONE,
                                    android.Manifest.permission.READ_PHONE_STATE,
                                    android.Manifest.permission.READ_CALL_LOG,
                                    android.Manifest.permission.VIBRATE,
                                    android.Manifest.permission.WAKE_LOCK,
                                    android.Manifest.permission.INTERNET,
                                    android.Manifest.permission.WRITE_SETTINGS,
                                    android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.RECORD_AUDIO,
                                    android.Manifest.permission.READ_CONTACTS,
                                    android.Manifest.permission.BLUETOOTH_CONNECT,
                                    android.Manifest.permission.BLUETOOTH_SCAN,
                                    android.Manifest.permission.BLUETOOTH_ADVERTISE,
                                    android.Manifest.permission.BLUETOOTH,
                                    android.Manifest.permission.BLUETOOTH_ADMIN,
                                    android.Manifest.permission.FOREGROUND_SERVICE_LOCATION,
                                    android.Manifest.permission.FOREGROUND_SERVICE_CAMERA,
                                    android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
                                    android.Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE,
                            },
                            10078
                    );
                }
            } catch (Throwable ignored) {
            }
            return; // nächster checkRequirements()-Aufruf kommt nach Antwort
        }

                // ===== 4) Hintergrund-Standort (Android 10+) ==============================
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                && !backgroundLocationGranted) {
            // Background location is a separate runtime permission from Android 10 (API Q) on, so
            // the step only runs there; below Q it is skipped. requestBackgroundLocation either
            // re-enters the flow at once or shows its dialog.
            requestBackgroundLocation();
            return;
        }

        // ===== 5) MIUI: AppPermEditor & Autostart ===================================
        if (isMiui()) {
            // MIUI's own permission editor is opened for this package. If that activity cannot be
            // started, the standard app-details settings screen opens instead.
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getPackageName());
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }

        // The autostart manager is started after the permission screen, so it ends up on top.
        // These start calls do not wait for the user, so the flow is marked done right after them.
        // Every pass that reaches this point opens both screens again.
        if (isMiui()) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                ));
                startActivity(intent);
            } catch (Exception e) {
                // ignorieren
            }
        }
        // ===== 6) Alles ok → Flow ist fertig ======================================
        permissionCheckPending = false;
    }

    /** Hat die App bereits Standort- und SMS-Berechtigung? */
    public final boolean hasLocationAndSmsPermissions() {
        // Both permissions are required. Example: coarse location alone, without fine, counts as
        // missing, and so does fine location without SEND_SMS. A failed check also counts as
        // missing.
        try {
            final boolean fine = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            final boolean sms = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
            return fine && sms;
        } catch (Throwable ignored) {
            return false;
        }
    }



    /**
     * From Android 13 (TIRAMISU) on, posting notifications is a runtime permission, so it is asked
     * in the same system dialog and permissionBatchPending is set as well. Both branches use
     * REQUEST_CODE_PERMISSIONS, so one result handler covers them.
     */
    public final void requestBasicPermissions() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                permissionRequestPending = true;
                permissionBatchPending = true;
                androidx.core.app.ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.SEND_SMS,
                                Manifest.permission.POST_NOTIFICATIONS
                        },
                        REQUEST_CODE_PERMISSIONS
                );
            } else {
                permissionRequestPending = true;
                androidx.core.app.ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.SEND_SMS
                        },
                        REQUEST_CODE_PERMISSIONS
                );
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Stores the last seen background-location state in the private disclosure preferences for
     * onResume's revocation check. The backgroundLocationGranted field is not touched here. Write
     * failures are ignored.
     */
    public final void setBackgroundLocationGranted(final boolean granted) {
        try {
            getSharedPreferences(GPSBG_PREFS_DISCLOSURE, MODE_PRIVATE)
                    .edit()
                    .putBoolean("gpsbg_bg_location_granted_last", granted)
                    .apply();
        } catch (Throwable ignored) {
        }
    }


    /**
     * Hintergrund-Standort (ACCESS_BACKGROUND_LOCATION): weiter im Flow, falls erteilt,
     * sonst Hinweis-Dialog anzeigen.
     */
    public final void requestBackgroundLocation() {
        // On Android 10 and later, a permission that is already granted sets the field and
        // re-enters the flow at once. Otherwise, including below Android 10, an explanation dialog
        // opens whose buttons lead on through DialogClickListener. It cannot be cancelled or
        // closed by a touch outside.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                backgroundLocationGranted = true;
                checkRequirements();
                return;
            }

            final String title = getString(R.string.gpsbg_bglocation_title);
            final ScrollView sv = createTextScrollView(getString(R.string.gpsbg_bglocation_message));

            final AlertDialog d = new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setView(sv)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.gpsbg_bglocation_allow),
                            new app.solritro.dialogs.DialogClickListener(this, 15))
                    .setNegativeButton(getString(R.string.gpsbg_bglocation_exit),
                            new app.solritro.dialogs.DialogClickListener(this, 14))
                    .create();

            d.setOnShowListener(new app.solritro.dialogs.DialogShowListener(this, d, sv, 1));

            d.setCanceledOnTouchOutside(false);
            d.show();
        } catch (Throwable ignored) {
        }
    }

    /** Hinweis, dass die Hintergrund-Standort-Berechtigung entzogen wurde. */
    public final void showBackgroundLocationRevokedDialog() {
        // Shown by onResume when the stored state says granted but the permission is now denied.
        // It cannot be cancelled, so a choice between its two buttons is required.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.Permission_Location_BG_Title);
            builder.setMessage(R.string.Permission_Location_BG_Text);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.Permission_Location_Retry,
                    new app.solritro.dialogs.DialogClickListener(this, 0));
            builder.setNegativeButton(R.string.Permission_Location_Exit,
                    new app.solritro.dialogs.DialogClickListener(this, 1));
            builder.show();
        } catch (Throwable ignored) {
        }
    }

  /**
   * Only sends the foreground request from requestBasicPermissions (fine location, SMS and, from
   * Android 13 on, notifications); background location is not part of it.
   */
  @RequiresApi(api = Build.VERSION_CODES.Q)
  public void requestLocationPermission(){
    try {
      requestBasicPermissions();
    } catch (Throwable ignored) {
    }
  }

  /**
   * Clears the persistent notifications of the battery, map and panic features. Other
   * notifications stay.
   */
  public void onActivityDestroyed() {
    // Clear all persistent notifications
    ManageNotification_Battery.clear_persistent(getApplicationContext());
    ManageNotification_Map.clear_persistent(getApplicationContext());
    ManageNotification_PanicButton.clear_persistent(getApplicationContext());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the Bluetooth-enable request that onResume starts when devices are paired.
    // The adapter is fetched again here, so it reflects the user's answer.
    if (requestCode == 1) {
      bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
      // A missing or still disabled adapter runs the exit menu item's full shutdown, so refusing
      // Bluetooth closes the app while devices are paired.
      if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
        onOptionsItemSelected(optionsMenu.findItem(R.id.action_exit));
    }
  }

  @Override
  public void onBackPressed() {
    // The slide-right transition mirrors the slide-left one applied in onCreate.
    super.onBackPressed();
    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      // Order matters: the locale is applied before setContentView so the layout inflates with the
      // chosen language, and the views must exist before the typeface and text setup further down.
      super.onCreate(savedInstanceState);

      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

              // Load Locale
              Context ctx = getBaseContext();
              AppPreferences prefs = new AppPreferences(ctx);

              // pref_override_language forces the Locale obtained for "en". Otherwise the language
              // is reset to the device's, so turning the override off takes effect on the next
              // create.
              if (prefs.getBoolean("pref_override_language", false)) {
                  final Locale deLocale = com.sun.mail.imap.x_2.n("en");
                  Configuration config = new Configuration();
                  config.locale = deLocale;
                  getBaseContext().getResources().updateConfiguration(config,
                          getBaseContext().getResources().getDisplayMetrics());

              } else {
                  // set language to default system language
                  final String defaultLang = Resources.getSystem().getConfiguration().locale.getLanguage();
                  // Resources.getSystem() reflects the device setting, not any override already
                  // applied to this app's resources.
                  final Locale systemDefLocale = com.sun.mail.imap.x_2.n(defaultLang);
                  Configuration config = new Configuration();
                  config.locale = systemDefLocale;
                  getBaseContext().getResources().updateConfiguration(config,
                          getBaseContext().getResources().getDisplayMetrics());
              }

      setContentView(R.layout.main);
    // Initialize FlashlightManager
    flashlightManager = new FlashlightManager(getBaseContext());

      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // override entry animation
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      toolbar.setLogo(R.drawable.icon);

      // always init in portrait mode
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

      // Set Persistent notification
      prefs.put("pref_show_persistent_notification", true);

      // ===== Prominent Disclosure vor Runtime-Permissions (GPSBodyGuard) =====
        if (!isFirstStart) {
            // Acceptance counts only for the current disclosure version, and a failed preference
            // read counts as not accepted. Example: an install that stored 0, or no value at all,
            // is compared as 0 >= 1, which is false, so the disclosure is shown.
            boolean accepted = false;
      try {
          SharedPreferences dp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
          accepted = dp.getInt("pref_disclosure_accepted_version", 0) >= CURRENT_GPSBG_DISCLOSURE_VERSION;
      } catch (Throwable ignored) {
          accepted = false;
      }
        // Not accepted yet: the disclosure dialog opens and checkRequirements waits for its
        // buttons. Already accepted: the requirement flow starts right away.
        if (!accepted) {
          // 20dp converted to pixels; at density 2.0 that is 40 px of padding on each side.
          final int padPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

          final TextView content = new TextView(this);
          content.setText(getString(R.string.gpsbg_disclosure_body));
          content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
          content.setLineSpacing(0, 1.15f);
          content.setPadding(padPx, padPx, padPx, padPx);
          content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          // LinkMovementMethod makes any link spans in the body text respond to taps inside the
          // scroll view.
          content.setMovementMethod(LinkMovementMethod.getInstance());

          final ScrollView sv = new ScrollView(this);
          sv.setFillViewport(true);
          sv.addView(content);

          final AlertDialog disclosureDialog = new AlertDialog.Builder(this)
                  .setTitle(getString(R.string.gpsbg_disclosure_title))
                  .setView(sv)
                  .setCancelable(false)
                  .setPositiveButton(getString(R.string.gpsbg_disclosure_accept),
                          new app.solritro.dialogs.DialogClickListener(this, 3))
                  .setNegativeButton(getString(R.string.gpsbg_disclosure_decline),
                          new app.solritro.dialogs.DialogClickListener(this, 2))
                  .create();
          disclosureDialog.setOnShowListener(new app.solritro.dialogs.DialogShowListener(this, disclosureDialog, sv, 3));
          disclosureDialog.setCanceledOnTouchOutside(false);
          disclosureDialog.show();
        } else {
            permissionCheckPending = true;
            checkRequirements();
        }
      }
    // Check if we have a promo code and if its valid
      String promoCode = new AppPreferences(getBaseContext()).getString("promocode", "");
        isPromoCodeValid(promoCode);

    final List<String> skuList = new ArrayList<>();
    skuList.add(SKU_INFINITE_GAS_MONTHLY);
    final List<String> subSkuList = Collections.unmodifiableList(skuList);
    // The checker receives this activity, the one-SKU list and a CriticalSectionTask. onResume
    // calls check() on it and onDestroy disposes it.
    subscriptionChecker = new SubscriptionChecker(this, subSkuList, new CriticalSectionTask(this,3));

    Context premiumCtx = getBaseContext();
    premium = new AppPreferences(premiumCtx).getBoolean("premium", false);
    Boolean isInCountryList = InappBillingArrayHelper.isInSupportedCountryList(getBaseContext());

    // The title reads the preference directly, and onResume repeats this so a purchase shows up
    // after returning from billing.
    setTitle(new AppPreferences(getBaseContext()).getBoolean("premium",false) ? "GPS BodyGuard - Premium" : "GPS BodyGuard");

    app.solritro.dialogs.DelayedTaskRunnable delayedTaskRunnable = new app.solritro.dialogs.DelayedTaskRunnable(this, 1);
    (new Thread(delayedTaskRunnable)).start();

    // createFromAsset throws a RuntimeException when a font asset is missing, so all three files
    // must be in assets before the buttons are styled.
    final Typeface fontawesome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
    final Typeface chococooky = Typeface.createFromAsset(getAssets(), "myfont.ttf");
    final Typeface fontawesome3 = Typeface.createFromAsset(getAssets(), "fa-solid-900.ttf");

    ((Button)findViewById(R.id.button_lamp)).setTypeface(fontawesome3);
    ((Button)findViewById(R.id.button_user)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button_settings)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button_locationpic)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button_camera)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button2)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button3)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button4)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button5)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button6)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button7)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button8)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button9)).setTypeface(chococooky);
    ((Button)findViewById(R.id.button10)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button11)).setTypeface(fontawesome);
    ((Button)findViewById(R.id.button12)).setTypeface(fontawesome);
    ((TextView)findViewById(R.id.textView10)).setTypeface(fontawesome);
    ((TextView)findViewById(R.id.textView11)).setTypeface(fontawesome);
    ((TextView)findViewById(R.id.textView12)).setTypeface(fontawesome);
      ((TextView)findViewById(R.id.textView7)).setText(sharedPreferences.getString(getString(R.string.pref_police), null));
      ((TextView)findViewById(R.id.textView8)).setText(sharedPreferences.getString(getString(R.string.pref_fire), null));
      ((TextView)findViewById(R.id.textView9)).setText(sharedPreferences.getString(getString(R.string.pref_ambulance), null));

      // Needs setContentView first, because it finds buttons by id and may start the blink
      // animator.
      updateButtonStates();

      Intent intent = getIntent();
    if(intent.getExtras() != null) {
      // Get the extras
      String message = intent.getStringExtra("TASKKILLER");
    }

      // Example: on first install the stored value is "" and differs from the installed
      // versionName. Preferences opens with EXIT set and the version is saved. On the next start
      // both are equal, so this block is skipped until the version changes.
      storedAppVersion = sharedPreferences.getString("version", "");
      PackageManager manager = getPackageManager();
      try {
        PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
        appVersionName = info.versionName;
      } catch (PackageManager.NameNotFoundException e) {
      }
      if(!storedAppVersion.equals(appVersionName))
      {
        // Start preference activity with EXIT flag
        Context CONTEXT_TAG_NAME = getApplicationContext();
        Intent preferenceIntent = new Intent(CONTEXT_TAG_NAME, Preferences.class);
        preferenceIntent.putExtra("EXIT",true);
        // Preferences is started with the EXIT extra before the new-version dialog is posted.
        startActivity(preferenceIntent);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("version", appVersionName);
        // commit writes synchronously, so the new version is on disk before the dialog appears and
        // a crash afterwards does not repeat the block.
        editor.commit();
        // onCreate runs on the UI thread, where runOnUiThread executes the runnable immediately
        // instead of queuing it.
        runOnUiThread(new NewVersionDialogRunnable(this));
      }

      // Get the location manager
      locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
      // Define the criteria how to select the location provider
      Criteria criteria = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);
      // Coarse accuracy criteria and enabledOnly false allow the best match among all providers,
      // enabled or not.
      locationProvider = locationManager.getBestProvider(criteria, false);

    // With neither fine nor coarse location granted, onCreate stops here. The ringtone default,
    // the contacts check, the rating prompt and the licence runnable below are then skipped on
    // this start.
    if (ContextCompat.checkSelfPermission(GPSBodyGuardActivity.this,
        Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
     && ContextCompat.checkSelfPermission(GPSBodyGuardActivity.this,
        Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
      return;
    }

      // Returns null when the chosen provider has no cached fix, which leads to the fused-client
      // fallback.
      Location lastLocation = locationManager.getLastKnownLocation(locationProvider);

      if (lastLocation != null) {
        // Coordinates are narrowed to float before storage. Between 32 and 64 degrees a float step
        // is 2^-18, about 3.8e-6 degrees or roughly 0.4 m of latitude.
        float latitude = (float) lastLocation.getLatitude();
        float longitude = (float) lastLocation.getLongitude();
        AppPreferences prefPoint = new AppPreferences(getBaseContext());
        prefPoint.put("POINT_LATITUDE_KEY", latitude);
        prefPoint.put("POINT_LONGITUDE_KEY", longitude);
      } else {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Always true here, because the early return above ensures fine or coarse location is
        // granted. The success listener receives the result later and asynchronously.
        if (ContextCompat.checkSelfPermission(GPSBodyGuardActivity.this,
            Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
         || ContextCompat.checkSelfPermission(GPSBodyGuardActivity.this,
            Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)
          locationClient.getLastLocation()
                  .addOnSuccessListener(this, new cz.msebera.android.httpclient.protocol.b_2(this, 9));
      }



      SharedPreferences getSharedPreference = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
      // With no stored alarm sound, the default ringtone URI is read back and then written, so
      // after the first create the key always exists in preferences.
      String currentRingtone = getSharedPreference.getString("pref_alarmsound", Settings.System.DEFAULT_RINGTONE_URI.toString());
      if(Uri.parse(currentRingtone).equals(Settings.System.DEFAULT_RINGTONE_URI)){
        getSharedPreference.edit().putString("pref_alarmsound",Settings.System.DEFAULT_RINGTONE_URI.toString()).commit();
      }

      InappBillingArrayHelper.isInSupportedCountryList(getBaseContext()).equals(null);

    // When Contacts.check returns false, the Reactivate service is started as a foreground
    // service. Such a service has to call startForeground shortly after starting.
    if (!Contacts.check(getBaseContext())) {
      final Context SERVICE_TAG_NAME = getApplicationContext();
      Intent reactivateIntent = new Intent(SERVICE_TAG_NAME, Reactivate.class);
      ContextCompat.startForegroundService(getApplicationContext(), reactivateIntent);
    }

    // Show a Toast that there are no contacts
      if (Contacts.check(getBaseContext())) {
          // The opposite case: when Contacts.check returns true, a long toast asks the user to
          // pick an SMS number, and updateButtonStates makes the cell button blink.
          final Context ctx1 = getApplicationContext();
          final int toastDuration = Toast.LENGTH_LONG;
          Toast toast = Toast.makeText(ctx1, R.string.please_select_smsnumber, toastDuration);
          toast.show();
      }

    // The rating prompt is set up and may be shown on every create that gets past the location
    // early return.
    final RateThisApp.Config config = new RateThisApp.Config(7, 30);
    config.setUrl("https://play.google.com/store/apps/details?id=de.torrorex");
    RateThisApp.init(config);
    RateThisApp.onStart(this);
    RateThisApp.showRateDialogIfNeeded(this, R.style.AppTheme_AlertDialog);

    // Runs immediately on the UI thread, like the new-version runnable.
    runOnUiThread(new LicenseAgreementRunnable(this));
  }

    /**
     * Only id 0 builds a dialog: the linkified info text with the app name and version as title.
     * Every other id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
    // create the dialog here
      switch (id)
    {
        case 0:
          TextView textView = new TextView(getBaseContext());
          textView.setText(R.string.info);
          textView.setPadding(15, 15, 15, 15);
          textView.setTextColor(Color.WHITE);
          textView.setTextSize(14);
          Linkify.addLinks(textView, Linkify.ALL);
          String versionName="";
          PackageManager manager = getPackageManager();
          try {
              // The version is looked up under the Java package name of this class. When that
              // lookup throws NameNotFoundException, the title shows the app name with no version.
              PackageInfo info = manager.getPackageInfo(GPSBodyGuardActivity.class.getPackage().getName(),0);
              versionName = " v"+info.versionName;
          } catch (PackageManager.NameNotFoundException e) {
          }
          // Build the dialog
          return new AlertDialog.Builder(this)
                  .setIcon(R.drawable.icon)
                  .setTitle(this.getString(R.string.app_name) + versionName)
                  .setView(textView)
                  .setPositiveButton(android.R.string.ok, new app.solritro.dialogs.EmptyDialogClickListener(4))
                  .create();
      }
      return null;
  }

    @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    // Kept so onActivityResult can find the exit item later.
    optionsMenu = menu;
    return true;
  }


    /**
     * Turns the torch off and stops blinking so the camera is not left lit after the activity goes
     * away. A CameraAccessException is only printed.
     */
    @Override
  public void onDestroy() {
      super.onDestroy();
      // Turn off flashlight if enabled
      try {
          flashlightManager.turnFlashlightOff();
      } catch (CameraAccessException e) {
          e.printStackTrace();
      }
    flashlightManager.stopBlinking();
      // Remove the SubscriptionChecker instance on onDestroy
      if (subscriptionChecker != null) {
          subscriptionChecker.dispose();
      }
}

  /**
   * Clears the three persistent feature notifications, then calls cancelAll, which removes every
   * notification this app has posted. Errors while disposing the subscription checker are ignored.
   */
  public void onDestroyed() {
      ManageNotification_Battery.clear_persistent(getApplicationContext());
      ManageNotification_Map.clear_persistent(getApplicationContext());
      ManageNotification_PanicButton.clear_persistent(getApplicationContext());

    NotificationManager nm = (NotificationManager)
            getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();
      try {
          // Remove the SubscriptionChecker instance
          if (subscriptionChecker != null) {
              subscriptionChecker.dispose();
          }
      } catch (Exception ex) {
      }
}

    /**
     * Clears the same three persistent notifications and then every notification the app has
     * posted.
     */
    public void onExit(Activity activity) {
      ManageNotification_Battery.clear_persistent(getApplicationContext());
      ManageNotification_Map.clear_persistent(getApplicationContext());
      ManageNotification_PanicButton.clear_persistent(getApplicationContext());

    NotificationManager nm = (NotificationManager)
            getSystemService(Context.NOTIFICATION_SERVICE);
    nm.cancelAll();
  }

    /**
     * Each menu id opens its screen and returns true. Unknown ids fall through to the superclass.
     */
    @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    int id = item.getItemId();
    if (id == R.id.action_intro) {
      Intent intent = new Intent(this, MyIntro.class);
      startActivity(intent);
      return true;
    }
    if (id == R.id.action_licenses) {
        Intent intent = new Intent(this, LicencesActivity.class);
        startActivity(intent);
        return true;
    }
    if (id == R.id.action_options) {
        Intent preferenceIntent = new Intent(this, Preferences.class);
        startActivity(preferenceIntent);
        return true;
    }
    if (id == R.id.action_impressum) {
        Intent impressumIntent = new Intent(this, ImpressumActivity.class);
        startActivity(impressumIntent);
        return true;
    }
    if (id == R.id.action_inappbilling) {
      Intent inappbillingIntent = new Intent(this, InAppBillingV6Activity.class);
      startActivity(inappbillingIntent);
        return true;
    }
    if (id == R.id.action_webiste) {
      Uri uri = Uri.parse("http://www.app-homepage.example");
      Intent browseintent = new Intent(Intent.ACTION_VIEW, uri);
      browseintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(browseintent);
        return true;
    }
    if (id==R.id.action_dataprivacy) {
      Intent datenschutzIntent = new Intent(this, DataprivacyActivity.class);
      startActivity(datenschutzIntent);
      return true;
    }
    // The chooser lets the user pick the target app for the plain-text share message.
    if (id == R.id.action_share) {
      Intent intentshare = new Intent(Intent.ACTION_SEND);
      intentshare.setType("text/plain");
      String shareTitle = getString(R.string.shareTextWA);

      intentshare.putExtra(Intent.EXTRA_TEXT, shareTitle);

      startActivity(Intent.createChooser(intentshare, "Share with"));
      return true;
    }
      // Exit shuts the app down in order: cancel the Reactivate alarm, stop the services and the
      // sleep timer, clear the timer flag and one notification, unmute music, run ExitActivity,
      // cancel every reminder alarm and finish.
      if (id == R.id.action_exit) {
          try {
              unregisterReceiver(null);
          } catch (Exception ignored) {

          }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
      try {
        unregisterReceiver(null);
      } catch (Exception ignored) {

      }
          int pendingIntentColor = PendingIntent.FLAG_IMMUTABLE;
          // Cancel the Reactivate alarm
              Context appContext = this.getBaseContext();
              final Intent RECEIVER_INTENT1c = new Intent(appContext, Reactivate.class);
              // Cancelling matches a PendingIntent by request code and an equal Intent (same
              // target class), not by flags. The scheduled alarm must therefore use code 0 and an
              // Intent for Reactivate.
              PendingIntent pe1c = PendingIntent.getService(appContext, 0, RECEIVER_INTENT1c, pendingIntentColor);
              AlarmManager alarmManager1c = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
              alarmManager1c.cancel(pe1c);
          // Cleanup
          stopService(new Intent(this.getBaseContext(), LocationListener.class));
          stopService(new Intent(this.getBaseContext(), LocationManager.class));
          stopService(new Intent(this.getBaseContext(), LocationProvider.class));
          stopService(new Intent(this.getBaseContext(), Reactivate.class));
          stopService(new Intent(this.getBaseContext(), BatteryService.class));
          // The stop action is sent to the sleep-timer service through a PendingIntent before
          // stopService, so the service handles the stop action before it is stopped. A
          // CanceledException is only printed.
          PendingIntent pi = PendingIntent.getService(getBaseContext(), 1,
                  new Intent(getBaseContext(), SleepTimerService.class)
                          .setAction("de.gpsbodyguard.sleeptimer.ACTION_STOP_TIMER"),
                  PendingIntent.FLAG_IMMUTABLE);
          try {
              pi.send();
          } catch (PendingIntent.CanceledException e) {
              e.printStackTrace();
          }
          stopService(new Intent(this.getBaseContext(), SleepTimerService.class));
          AppPreferences prefTimer = new AppPreferences(this.getBaseContext());
          // Clearing this flag makes updateButtonStates draw the timer button white on the next
          // start.
          prefTimer.put("is_service_timer_running", false);
          stopService(new Intent(this.getBaseContext(), PanicService.class));
          stopService(new Intent(this.getBaseContext(), ReminderService.class));
          stopService(new Intent(this.getBaseContext(), TimerResetService.class));
          stopService(new Intent(this.getBaseContext(), Voice_Vosk_Hotword_Service.class));
          stopService(new Intent(this.getBaseContext(), FallDetectorService.class));
          stopService(new Intent(this.getBaseContext(), BluetoothLEService.class));
          stopService(new Intent(this.getBaseContext(), GPSMapService.class));
      try {
        Context ctx1 = this.getBaseContext();
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
      } catch(Exception e) {
        e.printStackTrace();
      }
      try {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
      } catch(Exception e) {
        e.printStackTrace();
      }
      try {
        final Context ctx2 = this.getBaseContext();
        final LocationManager locationManager = (LocationManager) ctx2.getSystemService(Context.LOCATION_SERVICE);
      } catch (Exception e) {
        e.printStackTrace();
      }
        NotificationManager nm = (NotificationManager)
                getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(Integer.MAX_VALUE-2);

        prefTimer.put("is_service_timer_running", false);

          AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
          // Music may have been muted by a feature, so the stream is unmuted before the app
          // closes.
          audiomanager.setStreamMute(AudioManager.STREAM_MUSIC, false);

      ExitActivity.exitApplication(getBaseContext());

      // Cancel All
      ReminderDatabase rb = new ReminderDatabase(this);

      AlarmReceiver alarm = new AlarmReceiver();

      // Every stored reminder's alarm is cancelled by its ID. An empty database cancels nothing.
      List<Reminder> reminders = rb.getAllReminders();
      for (Reminder rm : reminders) {
        alarm.cancelAlarm(this, rm.getID());
      }
      // finish runs last, after all the cleanup above.
      finish();
          return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);

      // This branch checks the real permission state instead of grantResults. Example: the user
      // grants location but denies SMS, so hasLocationAndSmsPermissions is false and the retry,
      // settings and exit dialog appears; with both granted, the flow continues.
      if (requestCode == REQUEST_CODE_PERMISSIONS) {
          permissionRequestPending = false;

          if (!hasLocationAndSmsPermissions()) {
              final String title = getString(R.string.gpsbg_perm_required_title);
              final ScrollView sv = createTextScrollView(getString(R.string.gpsbg_perm_required_message));

              final AlertDialog d = new AlertDialog.Builder(this)
                      .setTitle(title)
                      .setView(sv)
                      .setCancelable(false)
                      .setPositiveButton(getString(R.string.gpsbg_perm_retry),
                              new app.solritro.dialogs.DialogClickListener(this, 13))
                      .setNeutralButton(getString(R.string.gpsbg_perm_open_settings),
                              new app.solritro.dialogs.DialogClickListener(this, 12))
                      .setNegativeButton(getString(R.string.gpsbg_perm_exit),
                              new app.solritro.dialogs.DialogClickListener(this, 11))
                      .create();

              d.setOnShowListener(new app.solritro.dialogs.DialogShowListener(this, d, sv, 0));

              d.setCanceledOnTouchOutside(false);
              d.show();
              return;
          }

          checkRequirements();
          return;
      }

      // The batch result is not inspected. The flag is cleared and the pass restarts, skipping the
      // batch because permissionRequested is already true.
      if (requestCode == 10078) {
          permissionBatchPending = false;
          checkRequirements();
          return;
      }

      if (requestCode == 10077) {
          backgroundLocationRequestPending = false;
          // Only the first grant result counts. A grant continues the flow, while a denial or an
          // empty array shows the background-location dialog again.
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              backgroundLocationGranted = true;
              checkRequirements();
          } else {
              requestBackgroundLocation();
          }
          return;
      }

      // Any other request code also restarts the flow.
      checkRequirements();
  }
  @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
      super.onResume();
      // The subscription is checked again on every resume, so changes made on another screen are
      // picked up.
      if (subscriptionChecker != null) {
          subscriptionChecker.check();
        }

        // Hintergrund-Standort: Wurde die Berechtigung seit dem letzten Mal entzogen?
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final boolean bgGranted = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
                boolean lastGranted;
                try {
                    lastGranted = getSharedPreferences(GPSBG_PREFS_DISCLOSURE, MODE_PRIVATE)
                            .getBoolean("gpsbg_bg_location_granted_last", false);
                } catch (Throwable ignored) {
                    lastGranted = false;
                }
                // A revocation is detected by comparing the stored state with the live one.
                // Example: stored true, now denied: false is stored, the dialog opens and the rest
                // of onResume is skipped. On the next resume stored and live are both false, so
                // the dialog appears once per revocation.
                if (lastGranted && !bgGranted) {
                    setBackgroundLocationGranted(false);
                    showBackgroundLocationRevokedDialog();
                    return;
                }
                // A new grant is recorded, so a later revocation can be detected.
                if (bgGranted && !lastGranted) {
                    setBackgroundLocationGranted(true);
                }
            }
        } catch (Throwable ignored) {
        }

        super.onResume();

        setTitle(new AppPreferences(getBaseContext()).getBoolean("premium",false) ? "GPS BodyGuard - Premium" : "GPS BodyGuard");

        // With paired devices ("NRDEVICES" above 0) and Bluetooth not known to be on, the system
        // enable prompt opens. Its answer comes back in onActivityResult under request code 1.
        if(PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("NRDEVICES", 0) > 0) {
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

                // Without BLUETOOTH_CONNECT, onResume ends here without the prompt, so the number
                // refresh and the flow steps below are skipped on this resume.
                if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                    return;
                }
                startActivityForResult(intent, 1);
            }
        }

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView)findViewById(R.id.textView7)).setText(sharedPreferences.getString(getString(R.string.pref_police), null));
        ((TextView)findViewById(R.id.textView8)).setText(sharedPreferences.getString(getString(R.string.pref_fire), null));
        ((TextView)findViewById(R.id.textView9)).setText(sharedPreferences.getString(getString(R.string.pref_ambulance), null));
        updateButtonStates();

        // Wenn wir noch im Permission-Flow stecken, nichts weiter tun (Dialoge oder onResume-Flows).
        if (permissionRequestPending || permissionBatchPending || backgroundLocationRequestPending) {
            // A system permission dialog is still waiting for its answer, so the screen is
            // refreshed but no flow step runs.
            return;
        }

        // Akku-Hinweis: Wenn Nutzer zurückkommt (z.B. aus Settings):
        if (batteryCheckPending) {
            // The flag is cleared first, so each return from settings is handled once. If the app
            // is still not exempt the dialog repeats; otherwise the flow continues.
            batteryCheckPending = false;
            if (!isBatteryOptimizationIgnored()) {
                // Falls noch nicht ausgenommen: Dialog erneut anzeigen (Loop, bis okay)
                showBatteryDialog();
            } else {
                // Akku ist erledigt → zurück in den zentralen Flow
                checkRequirements();
            }
            return;
        }

        // A retry requested earlier restarts the whole flow once.
        if (retryPending) {
            retryPending = false;
            checkRequirements();
            return;
        }

        // Wenn der Nutzer den Flow noch nicht abgeschlossen hat (z.B. "Zurück").
        if (permissionCheckPending) {
          // Covers leaving a step without finishing it, for example backing out of a settings
          // screen.
          checkRequirements();  // WIEDER in den zentralen Start-Flow zurückspringen
        }
    }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();

    // First run a license dialog should be showed
    try {
      // The licence dialog opens at most once per activity instance, and only while "agreed" is
      // false. OK goes to CallDialogClickListener with the preferences, and Cancel goes to
      // ExitOnDeclineListener.
      if (!licenseDialogShown) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean agreed = defaultSharedPreferences.getBoolean("agreed", false);
        if (!agreed) {
          licenseDialogShown = true;
          new AlertDialog.Builder(this)
                  .setTitle(getString(R.string.dlg_licenseagree_title))
                  .setMessage(getString(R.string.dlg_licenseagree_message))
                  .setCancelable(false)
                  .setPositiveButton(this.getString(R.string.alert_dialog_ok),
                          new app.solritro.dialogs.CallDialogClickListener(this,
                                  defaultSharedPreferences, 2))
                  .setNegativeButton(this.getString(R.string.alert_dialog_cancel),
                          new ExitOnDeclineListener(this,
                                  defaultSharedPreferences)).create().show();
      }
    }
    } catch (Throwable ignored) {
        // If building or showing the dialog throws, the flag is reset so the next onStart tries
        // again.
        licenseDialogShown = false;
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

    /**
     * An app that is already exempt opens the general battery-optimisation list. Otherwise the
     * per-app exemption request opens for this package. NEW_TASK is needed because the activity is
     * started from the base context, not from an activity.
     */
    public void requestAkkuDoze() {
        Intent intent = new Intent();
        String packageName = getBaseContext().getPackageName();
        PowerManager pm = (PowerManager) getBaseContext().getSystemService(Context.POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(packageName))
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        else {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

  public void turnOnFlashLight(){
    try {
      // Runs only on devices with a camera flash, and lights the torch of the first listed camera.
      // It sets the lamp button green without touching lampState or flashlightManager. A
      // CameraAccessException is ignored; other exceptions show a short toast.
      if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
        CameraManager camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
          camManager.setTorchMode(camManager.getCameraIdList()[0], true);
        } catch (CameraAccessException e) {
        }
        Button button = (Button) findViewById(R.id.button_lamp);
        button.setTextColor(Color.parseColor("#00ff00"));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(getApplicationContext(), "Exception throws in turning on flashlight.", Toast.LENGTH_SHORT).show();
    } // end catch
  } // end turnOnFlashLight

    /**
     * Each feature button is green (#00ff00) when its preference flag is true and white otherwise.
     * Called from onCreate and onResume, so changes made in feature screens appear on return.
     */
    public final void updateButtonStates() {
      final AppPreferences pref0 = new AppPreferences(getBaseContext());
      final Button button0 = (Button) findViewById(R.id.button);
      final boolean tbReminderOnOff = pref0.getBoolean("tb_reminder_onoff",false);
      if (tbReminderOnOff) {
          button0.setTextColor(Color.parseColor("#00ff00"));
      } else {
          button0.setTextColor(Color.parseColor("#ffffff"));
      }
        // On/off state of the radius toggle
        final Button button4 = (Button) findViewById(R.id.button4);
        final boolean tbRadius = pref0.getBoolean("togglebtn_radius",false);
        if (tbRadius) {
            button4.setTextColor(Color.parseColor("#00ff00"));
        } else {
            button4.setTextColor(Color.parseColor("#ffffff"));
        }

        final Button button5 = (Button) findViewById(R.id.button5);
        final boolean tbAkku = pref0.getBoolean("togglebtn_akku",false);
        if (tbAkku) {
            button5.setTextColor(Color.parseColor("#00ff00"));
        } else {
            button5.setTextColor(Color.parseColor("#ffffff"));
        }

        final Button button2 = (Button) findViewById(R.id.button2);
        final boolean tbOnOff = pref0.getBoolean("togglebtn_onoff",false);
        if (tbOnOff) {
            button2.setTextColor(Color.parseColor("#00ff00"));
        } else {
            button2.setTextColor(Color.parseColor("#ffffff"));
        }



        Button button = (Button) findViewById(R.id.button6);
        boolean tbTimer = pref0.getBoolean("is_service_timer_running", false);
        if (tbTimer) {
            button.setTextColor(Color.parseColor("#00ff00"));
        } else {
            button.setTextColor(Color.parseColor("#ffffff"));
        }

        // Cell Button
        final Button cellButton = (Button) findViewById(R.id.button_user);
        // The cell button is green when SMS on call is allowed and dark grey otherwise. Both
        // branches end any running blink first.
        boolean greenButton = pref0.getBoolean("key_switch_allow_sms_oncall", false);
        if (greenButton) {
            if (blinkAnimator != null)
              blinkAnimator.end();
            cellButton.setTextColor(Color.parseColor("#00ff00"));
        } else {
          // Clear the color of the button
          if (blinkAnimator != null)
              blinkAnimator.end();
            cellButton.setTextColor(Color.parseColor("#444444"));
        }
        // When Contacts.check returns true, the colour set above is replaced by an endless 500 ms
        // red-to-grey blink that reverses each cycle, using ArgbEvaluator to blend the colours. A
        // new animator is created on each call.
        if (Contacts.check(getBaseContext()))
        {
          // Start blinking in red & grey color
            cellButton.setTextColor(Color.parseColor("#ff0000"));
          // Create ObjectAnimator for changing text color
          blinkAnimator = ObjectAnimator.ofInt(cellButton, "textColor",
                  Color.RED, Color.parseColor("#444444"));
          blinkAnimator.setDuration(500); // Blink duration in milliseconds
          blinkAnimator.setEvaluator(new ArgbEvaluator());
          blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
          blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);

          // Start the blinking animation
          blinkAnimator.start();
        }

        final Button button8 = (Button) findViewById(R.id.button8);
        final boolean tbVoice = pref0.getBoolean("togglebtn_onoff_voice",false);
        if (tbVoice) {
          button8.setTextColor(Color.parseColor("#00ff00"));
        } else {
          button8.setTextColor(Color.parseColor("#ffffff"));
        }

        final Button button9 = (Button) findViewById(R.id.button9);
        final boolean tbFall = pref0.getBoolean("togglebtn_onoff_fall",false);
        if (tbFall) {
          button9.setTextColor(Color.parseColor("#00ff00"));
        } else {
          button9.setTextColor(Color.parseColor("#ffffff"));
        }

        final Button button7 = (Button) findViewById(R.id.button7);
        // Green only when Bluetooth devices are paired and Contacts.check returns false; white
        // otherwise.
        if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getInt("NRDEVICES", 0) > 0
        && !Contacts.check(getBaseContext())) {
            button7.setTextColor(Color.parseColor("#00ff00"));
        } else {
            button7.setTextColor(Color.parseColor("#ffffff"));
        }


    }


}
