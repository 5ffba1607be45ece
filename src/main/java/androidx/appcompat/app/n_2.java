package androidx.appcompat.app;

import android.content.Context;
import android.widget.Toast;

import de.torrorex.R;

/**
 * Runnables posted to the main looper. Kind 2: GsmSmsQueueManager could not store a message in
 * its queue, and says so.
 */
public final class n_2 implements Runnable {
    public final Context context;
    public final int kind;

    public n_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                Toast.makeText(context, R.string.sms_error_cueue, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
