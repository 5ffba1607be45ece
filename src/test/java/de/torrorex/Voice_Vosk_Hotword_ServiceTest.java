/*
 * Starts the hotword service with no model on disk. It must go to the foreground with a
 * notification, its listening thread must end within two seconds, it must stop itself, and after
 * destroy its listening flag must be false.
 */
package de.torrorex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class Voice_Vosk_Hotword_ServiceTest {

    @Test
    public void listeningLoopStartsInTheForegroundAndStopsTheServiceWithoutAModel() throws Exception {
        ServiceController<Voice_Vosk_Hotword_Service> controller =
                Robolectric.buildService(Voice_Vosk_Hotword_Service.class).create().startCommand(0, 1);
        Voice_Vosk_Hotword_Service service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // join waits at most two seconds, so the isAlive check that follows tells a finished
        // thread apart from a timed-out wait.
        service.listenThread.join(2000);
        assertFalse(service.listenThread.isAlive());
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertFalse(service.listening);
    }
}
