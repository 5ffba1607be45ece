/*
 * Drives the voice screen's switch under Robolectric after PanicAlarmTestSupport.prepare has set
 * up the app. Without a model folder in the app's files directory, turning the switch on shows a
 * waiting toast, flips it back off and starts no service. Once a folder holding a conf file
 * exists, turning it on starts Voice_Vosk_Hotword_Service and stores the on state, and turning it
 * off stops that service.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import java.io.File;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Test
    public void switchRefusesWithoutModelAndRunsTheServiceWithOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PanicAlarmTestSupport.prepare(app);
        VoiceActivity activity = Robolectric.setupActivity(VoiceActivity.class);
        // Drains whatever the activity's setup posted to the main looper before the switch is
        // touched.
        ShadowLooper.idleMainLooper();

        activity.voiceSwitch.setChecked(true);
        assertEquals("Modell wird noch vorbereitet – bitte warten.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.voiceSwitch.isChecked());
        assertNull(shadowOf(app).getNextStartedService());

        File model = new File(activity.getFilesDir(), "model-en-us");
        // The model counts as present once model-en-us holds a file named conf; the empty file
        // created here is enough for the switch to accept it.
        assertTrue(model.mkdirs() && new File(model, "conf").createNewFile());
        activity.voiceSwitch.setChecked(true);
        assertEquals(Voice_Vosk_Hotword_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The switch state is kept in the Tray preferences under togglebtn_onoff_voice, the same
        // key Contacts.check resets to false.
        assertTrue(new AppPreferences(app).getBoolean("togglebtn_onoff_voice", false));

        activity.voiceSwitch.setChecked(false);
        assertEquals(Voice_Vosk_Hotword_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
