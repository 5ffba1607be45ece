/*
 * Handles the "ask later" button of the rate dialog. It notifies RateThisApp.callback if one is
 * set. Then, in the "RateThisApp" preferences, it removes the install date and the launch count
 * and stores the current time as "rta_ask_later_date".
 */
package de.torrorex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class RateAskLaterClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateAskLaterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (RateThisApp.callback != null) {
            RateThisApp.callback.onCancelClicked();
        }

        SharedPreferences.Editor prefsEditor =
                this.context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit();
        prefsEditor.remove("rta_install_date");
        prefsEditor.remove("rta_launch_times");
        // The removals are committed before the second editor writes the timestamp, so the two
        // changes are saved as separate commits.
        prefsEditor.commit();

        SharedPreferences.Editor prefsEditor2 =
                this.context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit();
        prefsEditor2.putLong("rta_ask_later_date", System.currentTimeMillis());
        prefsEditor2.commit();
    }
}
