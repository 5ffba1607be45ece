/*
 * Checks splash timing. With a promo code stored in Tray, the splash shows a licence label. It
 * hands over to GPSBodyGuardActivity at exactly 2 seconds: nothing has started after 1900 ms, and
 * after 100 ms more the main screen is started and the splash is finishing.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsPartnerAndOpensMainScreenAfterTwoSeconds() {
        // Storing a promo code is what makes the partner label read "License to:".
        new AppPreferences(RuntimeEnvironment.getApplication()).put("promocode", "deutschebahn");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("License to:", ((TextView) splash.findViewById(R.id.splashscreen_partner)).getText().toString());

        // 1900 + 100 = 2000 ms, which splits the handover delay on either side of its end; both
        // idles advance the paused main looper's clock.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Read from the splash's own shadow, since the activity itself made the start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GPSBodyGuardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
