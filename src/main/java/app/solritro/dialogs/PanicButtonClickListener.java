/*
 * Dismisses the panic-button alarm screen: it stops the activity's media player, cancels the panic
 * alert notification and the vibration, and finishes the activity. Mode 0 first releases the wake
 * lock and re-enables the keyguard; any other mode skips those two steps and cancels vibration
 * through the system Vibrator service instead of the activity's vibrator field.
 */
package app.solritro.dialogs;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import de.torrorex.ManageKeyguard;
import de.torrorex.ManageWakeLock;
import de.torrorex.PanicButtonAlarmActivity;

public final class PanicButtonClickListener implements View.OnClickListener {
    /**
     * 0 selects the full dismissal; every other value takes the default branch.
     */
    public final int mode;
    public final PanicButtonAlarmActivity activity;

    public PanicButtonClickListener(PanicButtonAlarmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        PanicButtonAlarmActivity activity = this.activity;
        switch (mode) {
            case 0: {
                ManageWakeLock.release();
                ManageKeyguard.reenableKeyguard();

                activity.mediaPlayer.stop();
                NotificationManager notifyMgr = (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notifyMgr.cancel(PanicButtonAlarmActivity.NOTIFICATION_PANICBTNALERT);
                activity.vibrator.cancel();
                activity.finish();
                break;
            }
            default: {
                activity.mediaPlayer.stop();
                NotificationManager notifyMgr = (NotificationManager) activity.getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notifyMgr.cancel(PanicButtonAlarmActivity.NOTIFICATION_PANICBTNALERT);
                ((Vibrator) activity.getBaseContext().getSystemService(Context.VIBRATOR_SERVICE)).cancel();
                activity.finish();
            }
        }
    }
}
