/*
 * Runs a delayed action chosen by type, casting target to the class each case expects. The cases
 * reset a fall-detection flag, open an intro screen on first start, move from the splash screen to
 * the main activity, blink a flashlight pattern, or show a dashboard dialog. The flashlight case
 * loops and sleeps, so it holds whatever thread runs it until the manager's blinking flag is
 * false. The other cases return at once, and an unlisted type does nothing.
 */
package app.solritro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.util.Log;

import de.torrorex.FallDetectorService;
import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.SplashActivity;
import de.torrorex.helper.FlashlightManager;
import de.torrorex.helper.MyIntro;
import de.torrorex.itracing2.dashboard.DashboardActivity;

import net.grandcentrix.tray.AppPreferences;

public final class DelayedTaskRunnable implements Runnable {
    public final Object target;
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Log.d("Delay", "Delay Ended**********");
                Log.d("Updating flag", "run: ");
                ((FallDetectorService) this.target).fallFlag = 'N';
                return;
            }
            case 1: {
                GPSBodyGuardActivity activity = (GPSBodyGuardActivity) this.target;
                Context baseContext = activity.getBaseContext();
                // Reads firstStart afresh (true when unset) and stores it on the activity before
                // deciding whether to open MyIntro.
                activity.isFirstStart = new AppPreferences(baseContext).getBoolean("firstStart", true);
                if (activity.isFirstStart) {
                    activity.startActivity(new Intent(activity, MyIntro.class));
                }
                return;
            }
            case 2: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                splashActivity.startActivity(new Intent(splashActivity, GPSBodyGuardActivity.class));
                // Finishing the splash activity removes it from the back stack, so Back does not
                // return to it.
                splashActivity.finish();
                return;
            }
            case 3:
                while (true) {
                    FlashlightManager flashlightManager = (FlashlightManager) this.target;
                    // blinking is checked only before each full pass, so clearing it stops the
                    // loop only after the current pass of 13 steps ends.
                    if (!flashlightManager.blinking) {
                        return;
                    }
                    // SOS in Morse code followed by a pause
                    for (int i = 0; i < 13; i++) {
                        // Each of the 13 characters is one step: the dot lights for 200 ms, the
                        // dash for 750 ms and spaces light nothing, and every step then waits 400
                        // ms. With six dots and three dashes, one pass lasts 1200 + 2250 + 5200 =
                        // 8650 ms.
                        char symbol = "\u00b7\u00b7\u00b7\u2212\u2212\u2212\u00b7\u00b7\u00b7    ".charAt(i);
                        if (symbol == '\u00b7') {
                            try {
                                flashlightManager.turnFlashlightOn();
                                Thread.sleep(200L);
                                flashlightManager.turnFlashlightOff();
                            } catch (CameraAccessException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (symbol == '\u2212') {
                            try {
                                flashlightManager.turnFlashlightOn();
                                Thread.sleep(750L);
                                flashlightManager.turnFlashlightOff();
                            } catch (CameraAccessException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            Thread.sleep(400L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            case 5:
                ((DashboardActivity) this.target).dialog.show();
                return;
        }
    }

    public DelayedTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
