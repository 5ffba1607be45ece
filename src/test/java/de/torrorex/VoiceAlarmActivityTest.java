/*
 * Checks the voice-triggered alarm screen's countdown. Left alone for six seconds of main-looper
 * time, the screen finishes itself and the panic message goes out. A press on the OK button before
 * then means nothing is sent. setUp prepares shared state through PanicAlarmTestSupport and gives
 * the default SmsManager a subscription id.
 */
package de.torrorex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.SmsManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostTestRunner.class)
public class VoiceAlarmActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PanicAlarmTestSupport.prepare(app);
        // SmsManager's default instance asks the absent SMS service for its subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // The default SmsManager is shared across tests, so its last recorded multipart send is
        // cleared and an earlier test's message cannot satisfy these assertions.
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    @Test
    public void countdownSendsThePanicMessage() {
        VoiceAlarmActivity activity = Robolectric.setupActivity(VoiceAlarmActivity.class);

        // Advancing the clock by six seconds runs every delayed task due in that span, so the
        // countdown has to end within it.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        PanicAlarmTestSupport.assertAlarmSent(app);
    }

    @Test
    public void okAbortsWithNothingSent() {
        VoiceAlarmActivity activity = Robolectric.setupActivity(VoiceAlarmActivity.class);

        activity.findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        PanicAlarmTestSupport.assertNothingSent(app);
    }
}
