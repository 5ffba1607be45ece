/*
 * Drives the dashboard activity in Robolectric for one tag and checks its first-use flow. The
 * tag's address must lead the text of the signal view. After half a second of main-looper time a
 * choice dialog must be showing. Picking that dialog's second item must store the SMS-direct
 * action under button_action, in the tag's own preferences file named by
 * BluetoothLEService.devicePreferencesName.
 */
package de.torrorex.itracing2.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import de.torrorex.R;
import de.torrorex.itracing2.BluetoothLEService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void newTagAsksForItsButtonActionAndKeepsTheChoice() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class,
                new Intent().putExtra(DashboardActivity.EXTRA_ADDRESS, "FF:FF:00:00:12:34")).setup().get();
        assertTrue(((TextView) dashboard.findViewById(R.id.tv_BTsinal)).getText().toString()
                .startsWith("FF:FF:00:00:12:34"));
        // Advances the paused main looper by 500 ms, so anything posted with a delay up to then
        // has run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dashboard.dialog.isShowing());

        // Index 1 is the second list item, and the expected stored value ties that position to the
        // SMS-direct action.
        shadowOf(dashboard.dialog).clickOnItem(1);
        assertEquals("de.torrorex.itracing2.action.SMS_DIRECT", dashboard.getSharedPreferences(
                BluetoothLEService.devicePreferencesName("FF:FF:00:00:12:34"), Context.MODE_PRIVATE)
                .getString("button_action", null));
    }
}
