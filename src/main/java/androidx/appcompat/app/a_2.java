package androidx.appcompat.app;

import android.app.Activity;
import android.view.View;

import de.torrorex.BatteryAlarmActivity;
import de.torrorex.PanicAlarmActivityTimer;
import de.torrorex.SilentPanicAlarmActivity;

/**
 * OK handler of the alarm screens: once the map is ready, OK ends the alarm by closing the screen.
 * The kind picks the activity: 16 battery alarm, 26 countdown panic, 27 silent panic.
 */
public final class a_2 implements View.OnClickListener {
    // selects which alarm screen this handler serves
    public final int b;
    // the alarm screen
    public final Activity c;

    public a_2(Activity activity, int kind) {
        this.b = kind;
        this.c = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean mapReady;
        switch (this.b) {
            case 16:
                mapReady = ((BatteryAlarmActivity) this.c).mapReady;
                break;
            case 26:
                mapReady = ((PanicAlarmActivityTimer) this.c).mapReady;
                break;
            default:
                mapReady = ((SilentPanicAlarmActivity) this.c).mapReady;
                break;
        }
        if (mapReady) {
            this.c.finish();
        }
    }
}
