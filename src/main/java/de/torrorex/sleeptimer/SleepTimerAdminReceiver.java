package de.torrorex.sleeptimer;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin that lets the sleep timer lock the screen when it ends (policy in xml/device_admin).
 */
public class SleepTimerAdminReceiver extends DeviceAdminReceiver {
}
