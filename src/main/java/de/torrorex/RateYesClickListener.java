/*
 * Handles the rate dialog's "yes" button. After notifying the callback, it opens a store page in a
 * viewing activity and records the decision. The page is the Play Store details page for this
 * package, unless RateThisApp.config.storeUrl is non-empty, in which case that URL is used
 * instead.
 */
package de.torrorex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class RateYesClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateYesClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (RateThisApp.callback != null) {
            RateThisApp.callback.onYesClicked();
        }

        final String APP_PNAME = "https://play.google.com/store/apps/details?id="
                + this.context.getPackageName();

        String url = APP_PNAME;
        if (!TextUtils.isEmpty(RateThisApp.config.storeUrl)) {
            url = RateThisApp.config.storeUrl;
        }

        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Runs after startActivity, so it is skipped if no activity can handle the URL and
        // startActivity throws.
        RateThisApp.recordDecision(context);
    }
}
