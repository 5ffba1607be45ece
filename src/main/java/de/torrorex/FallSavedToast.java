/*
 * Runnable that FallDetectionTask posts when the upright or side position counts as safe; it shows
 * the fall_movement_save string in a long toast.
 */
package de.torrorex;

import android.widget.Toast;

public final class FallSavedToast implements Runnable {

    public final FallDetectionTask owner;

    public FallSavedToast(FallDetectionTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.service.getApplicationContext(), owner.service.getResources().getString(R.string.fall_movement_save), Toast.LENGTH_LONG).show();
    }
}
