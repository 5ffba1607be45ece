/*
 * Opens clicked links in WebView_Activity, passing the URL as the "URL" extra.
 */
package app.solritro.dialogs;

import android.content.Context;
import android.content.Intent;

import de.torrorex.ICE_Activity;
import de.torrorex.helper.TextViewLinkHandler;
import de.torrorex.helper.WebView_Activity;

public final class LinkClickHandler extends TextViewLinkHandler { // allows to click urls

    private final int action; // 0-1
    private final ICE_Activity activity;

    public LinkClickHandler(ICE_Activity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onLinkClick(String url) {
        switch (action) {
            case 0:
                // Action 0 starts the viewer from the activity's own context, with no extra flags.
                activity.startActivity(new Intent(activity, WebView_Activity.class).putExtra("URL", url));
                break;

            default:
                Context context = activity.getApplicationContext();
                Intent intent = new Intent(context, WebView_Activity.class);
                // Any other action builds the intent on the application context, adding NEW_TASK
                // and SINGLE_TOP, but still starts it through the activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("URL", url);
                activity.startActivity(intent);
                break;
        }
    }
}
