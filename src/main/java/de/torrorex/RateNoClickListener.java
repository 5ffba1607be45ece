/*
 * Handles the rate dialog's "no" button. It notifies RateThisApp.callback if one is set, then
 * calls RateThisApp.recordDecision with the stored context.
 */
package de.torrorex;

import android.content.Context;
import android.content.DialogInterface;

public final class RateNoClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateNoClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (RateThisApp.callback != null) {
            RateThisApp.callback.onNoClicked();
        }

        RateThisApp.recordDecision(this.context);
    }
}
