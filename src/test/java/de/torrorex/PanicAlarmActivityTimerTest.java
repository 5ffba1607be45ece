/*
 * Checks the timed alarm path. Calling SMStimer's onReceive is expected to start
 * PanicAlarmActivityTimer. That activity, built from the recorded intent, should then finish and
 * send the alarm once 5 seconds of main-looper time pass, which matches the 5-second timeouts
 * prepare stores.
 */
package de.torrorex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import de.torrorex.itracing2.receivers.SMStimer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanicAlarmActivityTimerTest {

    @Test
    public void receiverStartsTheCountdownThatSendsWhenItEnds() {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        new SMStimer().onReceive(app, new Intent());
        Intent opened = PanicAlarmTestSupport.nextStarted(app, PanicAlarmActivityTimer.class);
        PanicAlarmActivityTimer alarm = Robolectric.buildActivity(PanicAlarmActivityTimer.class, opened).setup().get();

        // idleFor advances the paused looper's clock and runs every message due within 5 seconds;
        // a shorter span would leave the countdown unfinished and the assertions would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(alarm.isFinishing());
        PanicAlarmTestSupport.assertAlarmSent(app);
    }
}
