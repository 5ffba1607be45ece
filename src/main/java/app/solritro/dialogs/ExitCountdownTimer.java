/*
 * Counts down 10 s in 1 s ticks that do nothing. If it is not cancelled, it then sets the
 * service's alarmActive flag and triggers the alarm. Calling cancel() before the end prevents
 * onFinish.
 */
package app.solritro.dialogs;

import android.os.CountDownTimer;
import android.util.Log;

import de.torrorex.GPSMapService;
import de.torrorex.GPSMapLocationListener;

public final class ExitCountdownTimer extends CountDownTimer {
    private final GPSMapLocationListener holder;
    public ExitCountdownTimer(GPSMapLocationListener holder) {
        super(10000, 1000);
        this.holder = holder;
    }

    @Override
    public final void onTick(long i) { }

    @Override
    public final void onFinish() {
        Log.d(ExitCountdownTimer.class.getSimpleName(), "exiting");

        // alarmActive is set before triggerAlarm runs.
        holder.service.alarmActive = true;
        GPSMapService.triggerAlarm(holder.service);
    }
}
