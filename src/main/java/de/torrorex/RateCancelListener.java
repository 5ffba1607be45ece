/*
 * Runs when the rate dialog is cancelled, such as by the back key, and treats that like "ask
 * later". It calls the callback's onCancelClicked, removes "rta_install_date" and
 * "rta_launch_times", and saves the current time as "rta_ask_later_date".
 */
package de.torrorex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (RateThisApp.callback != null) {
            RateThisApp.callback.onCancelClicked();
        }

        // if cancelled, reset the install data and remember when to ask again
        SharedPreferences.Editor prefsEditor =
                this.context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit();
        prefsEditor.remove("rta_install_date");
        prefsEditor.remove("rta_launch_times");
        prefsEditor.commit();

        SharedPreferences.Editor prefsEditor2 =
                this.context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit();
        // The value is milliseconds since the epoch, from System.currentTimeMillis.
        prefsEditor2.putLong("rta_ask_later_date", System.currentTimeMillis());
        prefsEditor2.commit();
    }
}
