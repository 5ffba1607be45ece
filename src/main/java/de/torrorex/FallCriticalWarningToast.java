/*
 * Runnable that FallDetectionTask posts when the upright or side position does not count as safe;
 * it shows the same critical-fall string as FallCriticalToast.
 */
package de.torrorex;

import android.widget.Toast;

public final class FallCriticalWarningToast implements Runnable {

    public final FallDetectionTask owner;

    public FallCriticalWarningToast(FallDetectionTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.service.getApplicationContext(), owner.service.getResources().getString(R.string.fall_movement_critical), Toast.LENGTH_LONG).show();
    }
}
