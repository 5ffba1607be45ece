/*
 * Tests the Reactivate service. setUp stores one contact number with the C1TCBX flag in Tray and
 * grants fine location, and each test then builds and starts the service. The tests cover the
 * foreground notification and position storage. They also cover the action service opening one
 * screen per action, the GPS-off notification, the pref-dependent screen-on notice and sending
 * through ACTION_SEND_SMS.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import de.torrorex.helper.camera;

import java.lang.reflect.Proxy;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class ReactivateTest {

    /**
     * JUnit builds a new instance per test, so these fields are set fresh by setUp each time.
     */
    private Application app;
    private AppPreferences tray;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tray = new AppPreferences(app);
        tray.put("CONTACTONENUMBER", "0151 234567");
        tray.put("C1TCBX", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private Reactivate startService(Intent intent) {
        // Runs create and then onStartCommand; passing null delivers a null intent to
        // onStartCommand.
        return Robolectric.buildService(Reactivate.class, intent).create().startCommand(0, 1).get();
    }

    private Notification posted(int id) {
        // Returns null when nothing with that id is posted, which the GPS and screen-on tests rely
        // on.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    @Test
    public void postsForegroundNotificationWithContactAndStoresPositions() {
        Reactivate service = startService(null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The expected foreground id is 9999.
        assertEquals(9999, shadowOf(service).getLastForegroundNotificationId());
        FrameLayout parent = new FrameLayout(app);
        // bigContentView is a RemoteViews; applying it into a throwaway parent inflates real
        // views, so the contact text can be read.
        TextView contact = notification.bigContentView.apply(app, parent).findViewById(R.id.contact1);
        assertEquals("0151 234567", contact.getText().toString());
        // Three actions, matching the three action strings checked in
        // notificationActionsOpenTheirScreens.
        assertEquals(3, notification.actions.length);

        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(52.52);
        position.setLongitude(13.40);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(position);
        // The position reaches the listener only after the looper idles; it is stored as floats,
        // hence the 1e-4 tolerance.
        ShadowLooper.idleMainLooper();
        assertEquals(52.52f, tray.getFloat("POINT_LATITUDE_KEY", 0f), 1e-4);
        assertEquals(13.40f, tray.getFloat("POINT_LONGITUDE_KEY", 0f), 1e-4);
    }

    @Test
    public void notificationActionsOpenTheirScreens() {
        String[] actions = {Reactivate.ACTION_1, Reactivate.ACTION_2, Reactivate.ACTION_3};
        Class<?>[] screens = {PanicAlarmActivity.class, SilentPanicAlarmActivity.class, camera.class};
        Reactivate.NotificationActionService service = Robolectric.buildService(Reactivate.NotificationActionService.class).create().get();
        // The two arrays pair by index: ACTION_1 opens PanicAlarmActivity, ACTION_2 opens
        // SilentPanicAlarmActivity and ACTION_3 opens camera.
        for (int i = 0; i < actions.length; i++) {
            service.onHandleIntent(new Intent(actions[i]));
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void warnsWhenGpsIsOff() {
        // GPS is switched off before the service starts, because the warning is expected to be
        // posted during start.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startService(null);
        assertNotNull(posted(Reactivate.NOTIFICATION_GPS));
    }

    @Test
    public void screenOnPostsTheIceNoticeWhenSet() {
        startService(null);
        // The flag changes after start, so the receiver must read the Tray key on each screen-on
        // for the second broadcast to post notice 5488.
        tray.put("pref_show_lockscreen_userinfo", false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertNull(posted(5488));
        tray.put("pref_show_lockscreen_userinfo", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertNotNull(posted(5488));
    }

    @Test
    public void sendSmsActionSendsTheMessage() {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        // the phone's SMS service, asked only for its preferred subscription
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : new Binder()));
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // The recipient and message extras are expected to reach SmsManager as the destination and
        // the parts of a multipart send.
        startService(new Intent("ACTION_SEND_SMS").putExtra("recipient", "0151 234567").putExtra("message", "Help"));
        ShadowSmsManager.TextMultipartParams sms = shadowOf(android.telephony.SmsManager.getDefault())
                .getLastSentMultipartTextMessageParams();
        assertEquals("0151 234567", sms.getDestinationAddress());
        // A message as short as "Help" fits in one part, so it appears as a whole element of the
        // parts list.
        assertTrue(sms.getParts().contains("Help"));
    }
}
