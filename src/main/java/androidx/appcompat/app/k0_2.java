package androidx.appcompat.app;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnables posted to the main looper that show a text. Kind 16: GsmSmsQueueManager.UiToast shows
 * its message.
 */
public final class k0_2 implements Runnable {
    public final Context context;
    public final CharSequence message;
    public final int kind;

    public k0_2(Context context, CharSequence message, int kind) {
        this.context = context;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16:
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
