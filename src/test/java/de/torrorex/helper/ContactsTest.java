/*
 * Contacts.check returns false while contact two holds a number, and it changes no toggle and
 * stops no service. Once that number is an empty string it returns true, sets each of the seven
 * listed Tray keys to false and stops nine of the app's services. Contacts one and three are never
 * stored, so contact two decides the result.
 */
package de.torrorex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void withoutAnyNumberEveryAlarmStopsAndEveryToggleIsReset() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences tray = new AppPreferences(app);
        String[] toggles = {"togglebtn_akku", "togglebtn_radius", "togglebtn_onoff", "tb_reminder_onoff",
                "togglebtn_onoff_voice", "togglebtn_onoff_fall", "is_service_timer_running"};
        for (String toggle : toggles) {
            tray.put(toggle, true);
        }
        tray.put("CONTACTTWONUMBER", "+4915100002");
        // One non-empty number is enough for false, and the toggles and services stay as they
        // were.
        assertFalse(Contacts.check(app));
        assertTrue(tray.getBoolean("togglebtn_onoff", false));
        assertNull(shadowOf(app).getNextStoppedService());

        // An empty string counts as no number, just as the absent keys do for contacts one and
        // three.
        tray.put("CONTACTTWONUMBER", "");
        assertTrue(Contacts.check(app));
        for (String toggle : toggles) {
            // The default of true makes a missing key fail as well, so each toggle has to be
            // stored as false, not just removed.
            assertFalse(toggle, tray.getBoolean(toggle, true));
        }
        Set<String> stopped = new HashSet<>();
        // Drains every recorded stop intent into a set, so neither order nor duplicate stops
        // affect the comparison.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getShortClassName());
        }
        assertEquals(new HashSet<>(Arrays.asList(".BatteryService", ".GPSMapService", ".PanicService",
                ".reminder.ReminderService", ".Voice_Vosk_Hotword_Service", ".FallDetectorService", ".Reactivate",
                ".sleeptimer.SleepTimerService", ".sleeptimer.TimerResetService")), stopped);
    }
}
