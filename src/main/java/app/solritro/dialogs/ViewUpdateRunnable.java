package app.solritro.dialogs;

import androidx.core.content.res.ResourcesCompat;

import de.torrorex.InAppBillingV6Activity;
import de.torrorex.R;


/**
 * Performs one deferred UI step chosen by action. Action 0 gives the promo field and its check
 * button the visibility in value. Action 1 reports a font load failure to the callback, with value
 * as the reason code. Any other action does nothing.
 */
public final class ViewUpdateRunnable implements Runnable {

    private final int action; // 0-2
    private final int value; // visibility or result code
    private final Object target; // activity or font callback

    /**
     * value comes first, then action. BillingResponseListener, for example, passes a visibility, 0
     * and the activity.
     */
    public ViewUpdateRunnable(int value, int action, Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                int defaultCode = InAppBillingV6Activity.defaultCode;
                InAppBillingV6Activity activity = (InAppBillingV6Activity) target;
                activity.findViewById(R.id.edit_promocode).setVisibility(value);
                activity.findViewById(R.id.btnCheckPromocode).setVisibility(value);
                break;
            case 1:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                return;
        }
    }
}
