package androidx.media;

import android.app.AlertDialog;
import android.widget.ScrollView;

import de.torrorex.GPSBodyGuardActivity;

/**
 * Deferred dialog task. Type 2 sizes the dialog's scroll view again once the dialog is laid out.
 */
public final class i_2 implements Runnable {
    public final GPSBodyGuardActivity activity;
    public final int type;
    public final AlertDialog dialog;
    public final ScrollView scrollView;

    public i_2(GPSBodyGuardActivity activity, int type, AlertDialog dialog, ScrollView scrollView) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 2:
                // false: this second pass does not post itself again
                this.activity.resizeDialogScrollView(this.dialog, this.scrollView, false);
                return;
            default:
                return;
        }
    }
}
