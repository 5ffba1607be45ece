/*
 * Tests the main screen against a phone with a torch camera and a user already past the licence,
 * disclosure and intro. Each test changes that state to reach one path. The paths are the licence
 * dialog, the requirements wizard with its permission requests, the buttons and menu items with
 * the screens they open, the confirmed emergency call, the torch cycle, the first-start intro,
 * exit, and the rate prompt. Dialogs are read as the latest one shown. Started activities are
 * taken one by one from the shadow's queue.
 */
package de.torrorex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import de.torrorex.helper.MyIntro;
import de.torrorex.helper.camera;
import de.torrorex.itracing2.devices.DevicesActivity;
import de.torrorex.reminder.LicencesActivity;
import de.torrorex.reminder.Remindly_Main_Activity;
import de.torrorex.sleeptimer.SleepTimerActivity;
import de.torrorex.sleeptimer.SleepTimerService;
import de.torrorex.solriTro.SolriTroActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(HostTestRunner.class)
public class GPSBodyGuardActivityTest {

    private Application app;
    private SharedPreferences prefs;
    private AppPreferences tray;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone has a camera with a torch
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        tray = new AppPreferences(app);
        // a user who agreed and accepted the disclosure on this version, after the intro
        prefs.edit().putBoolean("agreed", true).putInt("pref_disclosure_accepted_version", 1)
                .putString("version", "1.0").commit();
        tray.put("firstStart", false);
    }

    /**
     * Drains the activities started during setup with an empty loop body, so later checks see only
     * the starts the test itself causes.
     */
    private GPSBodyGuardActivity start() {
        GPSBodyGuardActivity activity = Robolectric.buildActivity(GPSBodyGuardActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return activity;
    }

    private static AlertDialog latest() {
        // Robolectric keeps the most recently shown dialog; the cast expects a platform
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        // Clicking and then idling runs whatever the button posted before the next assertion.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String title(AlertDialog dialog) {
        // String.valueOf turns a missing title into the string "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private void assertOpens(ShadowActivity shadow, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so calls made one after another
        // walk the starts in order.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void licenceDeclinedLeavesAndAgreedStaysAgreed() {
        // Overrides the agreement from setUp so that the licence dialog shows.
        prefs.edit().putBoolean("agreed", false).commit();
        GPSBodyGuardActivity declined = start();
        assertEquals(app.getString(R.string.dlg_licenseagree_title), title(latest()));
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        // The default true means this passes only if false is stored.
        assertFalse(prefs.getBoolean("agreed", true));

        // A new start asks again, since the agreement is still false.
        GPSBodyGuardActivity agreed = start();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("agreed", false));
        assertFalse(agreed.isFinishing());

        start();
        // After agreeing, the third start must not leave the licence dialog on top.
        assertNotEquals(app.getString(R.string.dlg_licenseagree_title), title(latest()));
    }

    @Test
    public void requirementsWizardAsksStepByStep() {
        // Without an accepted disclosure version, the wizard begins at the disclosure dialog.
        prefs.edit().remove("pref_disclosure_accepted_version").commit();
        ActivityController<GPSBodyGuardActivity> controller = Robolectric.buildActivity(GPSBodyGuardActivity.class).setup();
        GPSBodyGuardActivity activity = controller.get();
        assertEquals(app.getString(R.string.gpsbg_disclosure_title), title(latest()));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, prefs.getInt("pref_disclosure_accepted_version", 0));

        assertEquals(app.getString(R.string.gpsbg_overlay_title), title(latest()));
        ShadowSettings.setCanDrawOverlays(true);
        // Resuming with overlays now allowed moves the wizard on to the battery step, so each step
        // is checked again on resume.
        controller.pause().resume();
        assertEquals(app.getString(R.string.gpsbg_battery_title), title(latest()));
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertEquals(app.getString(R.string.gpsbg_autorevoke_title), title(latest()));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        // After the auto-revoke step is confirmed, this resume leads to the basic permission
        // request.
        controller.pause().resume();

        ShadowActivity.PermissionsRequest basic = shadowOf(activity).getLastRequestedPermission();
        assertEquals(GPSBodyGuardActivity.REQUEST_CODE_PERMISSIONS, basic.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.POST_NOTIFICATIONS}, basic.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
        // new int[3] is all zeros, and 0 is PERMISSION_GRANTED, so all three results read as
        // granted.
        activity.onRequestPermissionsResult(basic.requestCode, basic.requestedPermissions, new int[3]);
        ShadowActivity.PermissionsRequest batch = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10078, batch.requestCode);
        // the caller's number of the SMS reply comes only with the call log permission
        assertTrue(Arrays.asList(batch.requestedPermissions).contains(Manifest.permission.READ_CALL_LOG));
        // Reporting every permission in the batch as granted leads on to the background-location
        // explanation.
        activity.onRequestPermissionsResult(10078, batch.requestedPermissions, new int[batch.requestedPermissions.length]);
        assertEquals(app.getString(R.string.gpsbg_bglocation_title), title(latest()));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        // Confirming that explanation requests permissions under code 10077.
        assertEquals(10077, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        tray.put("CONTACTONENUMBER", "0151 234567");
        GPSBodyGuardActivity activity = start();
        // Buttons and screens are paired by index, with 13 entries in each array; button7 maps to
        // the devices screen, while button8 and button9 map to voice and fall detection.
        int[] buttons = {R.id.button, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button8, R.id.button9, R.id.button7, R.id.button_user, R.id.button_settings,
                R.id.button_camera, R.id.button_locationpic};
        Class<?>[] screens = {Remindly_Main_Activity.class, PanicActivity.class, DMButtonActivity.class,
                GPSMapActivity.class, BatteryActivity.class, SleepTimerActivity.class, VoiceActivity.class,
                FallDetectionActivity.class, DevicesActivity.class, AddContactActivity.class, Preferences.class,
                camera.class, SolriTroActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click's start is taken right after it, so a wrong pairing fails at its own
            // index.
            activity.findViewById(buttons[i]).performClick();
            assertOpens(shadowOf(activity), screens[i]);
        }
    }

    @Test
    public void emergencyCallIsPlacedAfterConfirming() {
        prefs.edit().putString("pref_police", "110").commit();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        GPSBodyGuardActivity activity = start();
        // The police number stored in the preferences is shown on the main screen.
        assertEquals("110", ((TextView) activity.findViewById(R.id.textView7)).getText().toString());

        activity.findViewById(R.id.button10).performClick();
        // The button only opens a confirmation dialog, and no call is started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:110", call.getDataString());
    }

    @Test
    public void torchTurnsOnBlinksAndTurnsOff() throws InterruptedException {
        GPSBodyGuardActivity activity = start();
        CameraManager cameras = app.getSystemService(CameraManager.class);
        activity.findViewById(R.id.button_lamp).performClick();
        // The first click turns the torch on.
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        activity.findViewById(R.id.button_lamp).performClick();
        // The second click switches to blinking, and the third stops it.
        assertTrue(activity.flashlightManager.blinking);
        activity.findViewById(R.id.button_lamp).performClick();
        assertFalse(activity.flashlightManager.blinking);
        // the blink thread ends its current symbol; a dot or dash is on for 750 ms at most
        boolean off = false;
        // Polls up to 50 × 20 ms = 1 s, which is longer than one symbol's on time.
        for (int i = 0; i < 50 && !off; i++) {
            Thread.sleep(20);
            off = !shadowOf(cameras).getTorchMode("0");
        }
        assertTrue(off);
    }

    @Test
    public void introShowsOnFirstStartOnly() throws InterruptedException {
        // Removing the flag makes this a first start.
        tray.remove("firstStart");
        GPSBodyGuardActivity first = Robolectric.buildActivity(GPSBodyGuardActivity.class).setup().get();
        Intent intro = null;
        // The intro may start after setup returns, so this polls up to 50 × 20 ms = 1 s for it.
        for (int i = 0; i < 50 && intro == null; i++) {
            Thread.sleep(20);
            intro = shadowOf(first).getNextStartedActivity();
        }
        assertEquals(MyIntro.class.getName(), intro.getComponent().getClassName());

        MyIntro slides = Robolectric.buildActivity(MyIntro.class).setup().get();
        // One next click per slide; after the last one the intro finishes and firstStart reads
        // false.
        for (int i = 0; i < MyIntro.SLIDES.length; i++) {
            slides.nextButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(slides.isFinishing());
        assertFalse(tray.getBoolean("firstStart", true));

        GPSBodyGuardActivity second = Robolectric.buildActivity(GPSBodyGuardActivity.class).setup().get();
        // Waits 200 ms so that a late intro start would have appeared by now.
        Thread.sleep(200);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        GPSBodyGuardActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Menu items and screens are paired by index, six of each.
        int[] items = {R.id.action_intro, R.id.action_licenses, R.id.action_options, R.id.action_impressum,
                R.id.action_inappbilling, R.id.action_dataprivacy};
        Class<?>[] screens = {MyIntro.class, LicencesActivity.class, Preferences.class, ImpressumActivity.class,
                InAppBillingV6Activity.class, DataprivacyActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadow.clickMenuItem(items[i]);
            assertOpens(shadow, screens[i]);
        }
        shadow.clickMenuItem(R.id.action_webiste);
        // The website item opens a view intent rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        shadow.clickMenuItem(R.id.action_share);
        // Share opens a chooser whose wrapped intent, under EXTRA_INTENT, carries the share text.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.shareTextWA), share.getStringExtra(Intent.EXTRA_TEXT));

        // The imprint and licence screens are built directly to check that each shows its text
        // resource.
        ImpressumActivity imprint = Robolectric.buildActivity(ImpressumActivity.class).setup().get();
        assertEquals(app.getString(R.string.impressum_text),
                ((TextView) imprint.findViewById(R.id.licenses_text_view)).getText().toString());
        LicencesActivity licences = Robolectric.buildActivity(LicencesActivity.class).setup().get();
        assertEquals(app.getString(R.string.licenses_text),
                ((TextView) licences.findViewById(R.id.licenses_text_view)).getText().toString());
    }

    @Test
    public void exitStopsTheServicesAndLeaves() {
        GPSBodyGuardActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        Set<String> stopped = new HashSet<>();
        // Collects every stopped service into a set, since only membership is checked, not order.
        for (Intent i = shadowOf(app).getNextStoppedService(); i != null; i = shadowOf(app).getNextStoppedService()) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.contains(Reactivate.class.getName()));
        assertTrue(stopped.contains(PanicService.class.getName()));
        assertTrue(stopped.contains(SleepTimerService.class.getName()));
        assertTrue(stopped.contains(FallDetectorService.class.getName()));
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptAfterThirtyStartsOpensTheStore() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Gives RateThisApp's preferences file an install date 8 days back, 8 × 24 × 60 × 60 ×
        // 1000 = 691,200,000 ms, and 29 recorded launches; this start must then bring up the rate
        // dialog.
        app.getSharedPreferences("RateThisApp", 0).edit()
                .putLong("rta_install_date", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000)
                .putInt("rta_launch_times", 29).commit();
        GPSBodyGuardActivity activity = start();
        assertEquals(app.getString(R.string.rta_dialog_title), title(latest()));
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=de.torrorex", store.getDataString());
        // Once the positive button has been used, the prompt must not be due again.
        assertFalse(RateThisApp.shouldShowRateDialog(activity));
    }
}
