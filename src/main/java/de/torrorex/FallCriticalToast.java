/*
 * Runnable that FallDetectionTask posts through the service's handler to show the critical-fall
 * text in a long toast.
 */
package de.torrorex;

import android.widget.Toast;

public final class FallCriticalToast implements Runnable {

    public final FallDetectionTask owner;

    public FallCriticalToast(FallDetectionTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.service.getApplicationContext(), owner.service.getResources().getString(R.string.fall_movement_critical), Toast.LENGTH_LONG).show();
    }
}
