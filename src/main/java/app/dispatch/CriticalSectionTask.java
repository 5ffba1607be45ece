package app.dispatch;

import androidx.annotation.NonNull;

import app.solritro.dialogs.PremiumCheckRunnable;

import com.android.billingclient.api.Purchase;

import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.helper.SubscriptionChecker;

import java.util.List;

/**
 * {@code kind} selects the role and {@code owner} is its target. Kind 3 reports the main screen's
 * subscription check, when it succeeded, to PremiumCheckRunnable on the UI thread.
 */
public final class CriticalSectionTask implements SubscriptionChecker.Callback {
    public final Object owner;
    public final int kind;

    public CriticalSectionTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckComplete(boolean success, boolean subscribed, @NonNull List<Purchase> purchases) {
        // A failed check (no store reached) leaves premium and the contacts as they are.
        if (!success) {
            return;
        }
        GPSBodyGuardActivity activity = (GPSBodyGuardActivity) owner;
        activity.runOnUiThread(new PremiumCheckRunnable(activity, subscribed));
    }
}
