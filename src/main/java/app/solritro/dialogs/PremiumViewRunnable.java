package app.solritro.dialogs;

import android.view.View;

import de.torrorex.InAppBillingV6Activity;
import de.torrorex.R;

/**
 * Sets the visibility of the buy button and the "already premium" label, and must run on the UI
 * thread because it changes views. For example, premium true and purchaseHidden true show only the
 * label. Premium false hides both, whatever purchaseHidden is.
 */
public final class PremiumViewRunnable implements Runnable {

    private final InAppBillingV6Activity activity;
    private final boolean purchaseHidden;
    private final boolean premium;

    public PremiumViewRunnable(InAppBillingV6Activity activity, boolean premium, boolean purchaseHidden) {
        this.activity = activity;
        this.premium = premium;
        this.purchaseHidden = purchaseHidden;
    }

    @Override
    public final void run() {
        int defaultCode = InAppBillingV6Activity.defaultCode;
        if (premium) {
            activity.findViewById(R.id.btnBuy).setVisibility(purchaseHidden ? View.GONE : View.VISIBLE);
            activity.findViewById(R.id.alreadypremium).setVisibility(purchaseHidden ? View.VISIBLE : View.GONE);
        } else {
            activity.findViewById(R.id.btnBuy).setVisibility(View.GONE);
            activity.findViewById(R.id.alreadypremium).setVisibility(View.GONE);
        }
    }
}
