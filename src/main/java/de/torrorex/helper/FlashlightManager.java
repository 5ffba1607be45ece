/*
 * Drives the camera torch through CameraManager in three modes that toggleFlashlight steps through
 * in order: steady on, SOS blinking, off. Blinking is handed to a DelayedTaskRunnable that
 * receives this manager and runs on a new thread. stopBlinking clears the blinking flag, removes
 * blinkTask from the handler and switches the torch off.
 */
package de.torrorex.helper;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import app.solritro.dialogs.DelayedTaskRunnable;

public class FlashlightManager {

    public final Handler handler;
    public DelayedTaskRunnable blinkTask;

    public final CameraManager cameraManager;
    public String cameraId;
    public boolean blinking;

    /**
     * 0 is off, 1 is steady on and 2 is blinking. Each toggle moves to the next mode, and 2 wraps
     * back to 0.
     */
    public int mode=0;

    public FlashlightManager(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The first listed camera is taken as the torch camera. On CameraAccessException,
            // cameraId stays null.
            cameraId = cameraManager.getCameraIdList()[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Handler() binds to the Looper of the thread running the constructor, so that thread
        // needs one, e.g. the main thread.
        handler = new Handler();
    }

    public void blinkSOS() {


        try {
            // Makes blinking start from a dark torch even when steady mode left it lit.
            turnFlashlightOff();        // start from off
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        blinking = true;

        blinkTask = new DelayedTaskRunnable(this, 3);

      Thread blinkThread = new Thread(blinkTask);
      blinkThread.start();

    }

    public void stopBlinking() {
        handler.removeCallbacks(blinkTask);
        if (blinking) {
            blinking = false;
        }
        try {
            blinking = false;
            turnFlashlightOff();        // set off when done
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void toggleFlashlight() {
        //On - Blink - Off
        if (mode==0) {
            try {
                stopBlinking();
                blinking = false;
                turnFlashlightOn();
                mode=1;
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else if (mode==1) {
            blinkSOS();
            mode=2;
        } else {
            try {
                stopBlinking();
                blinking = false;
                turnFlashlightOff();
                mode=0;
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

        }

    }

    public void turnFlashlightOn() throws CameraAccessException {
        cameraManager.setTorchMode(cameraId, true);
    }

    public void turnFlashlightOff() throws CameraAccessException {
        cameraManager.setTorchMode(cameraId, false);
    }


}
