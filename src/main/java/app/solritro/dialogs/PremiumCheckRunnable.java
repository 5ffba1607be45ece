/*
 * Works out the premium state of GPSBodyGuardActivity from a purchase result, a stored promo code
 * and a country check. It saves the result as the premium preference and sets the window title to
 * match. When the result is not premium and a second or third contact is stored, both contacts'
 * fields are cleared and a dialog tells the user.
 */
package app.solritro.dialogs;

import android.app.AlertDialog;

import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.R;
import de.torrorex.helper.InappBillingArrayHelper;

import net.grandcentrix.tray.AppPreferences;

public final class PremiumCheckRunnable implements Runnable {
    public final GPSBodyGuardActivity activity;
    public final boolean premium;

    public PremiumCheckRunnable(GPSBodyGuardActivity activity, boolean premium) {
        this.activity = activity;
        this.premium = premium;
    }

    @Override
    public final void run() {
        GPSBodyGuardActivity gPSBodyGuardActivity = this.activity;
        // The purchase result is stored on the activity before the promo code is looked at, so
        // activity.premium reflects the purchase alone.
        gPSBodyGuardActivity.premium = this.premium;
        String string = new AppPreferences(gPSBodyGuardActivity.getBaseContext()).getString("promocode", "");
        boolean promoCodeValid = GPSBodyGuardActivity.isPromoCodeValid(string);
        // Starts as true, so a null or false country result keeps premium on: a null from
        // isInSupportedCountryList gives premium even with no purchase and no valid promo code.
        boolean isPremium = true;
        boolean purchasedOrPromo = gPSBodyGuardActivity.premium || promoCodeValid;
        // outside the supported countries everyone gets premium
        Boolean isInSupportedCountryList = InappBillingArrayHelper.isInSupportedCountryList(gPSBodyGuardActivity.getBaseContext());
        if (isInSupportedCountryList != null && isInSupportedCountryList) {
            // In a supported country, premium requires a purchase or a valid promo code.
            isPremium = purchasedOrPromo;
        }
        AppPreferences appPreferences = new AppPreferences(gPSBodyGuardActivity.getBaseContext());
        appPreferences.put("premium", isPremium);
        if (isPremium) {
            gPSBodyGuardActivity.setTitle("GPS BodyGuard - Premium");
            return;
        }
        gPSBodyGuardActivity.setTitle("GPS BodyGuard");
        // Contacts are cleared only if either number is non-empty, so once both are empty the
        // dialog is not shown again.
        if (!appPreferences.getString("CONTACTTWONUMBER", "").isEmpty()
                || !appPreferences.getString("CONTACTTHREENUMBER", "").isEmpty()) {
            appPreferences.put("CONTACTTWONAME", "");
            appPreferences.put("CONTACTTWONUMBER", "");
            appPreferences.put("CONTACTTWOEMAIL", "");
            appPreferences.put("C2TCBX", false);
            appPreferences.put("C2CCBX", false);
            appPreferences.put("CONTACTTHREENAME", "");
            appPreferences.put("CONTACTTHREENUMBER", "");
            appPreferences.put("CONTACTTHREEEMAIL", "");
            appPreferences.put("C3TCBX", false);
            appPreferences.put("C3CCBX", false);
            // The promo code variable is reused to hold the dialog message.
            string = gPSBodyGuardActivity.getString(R.string.abo_contact_removed);
            String string2 = gPSBodyGuardActivity.getString(R.string.abo_remove_title);
            AlertDialog.Builder builder = new AlertDialog.Builder(gPSBodyGuardActivity);
            builder.setTitle(string2);
            builder.setMessage(string);
            builder.setIcon(R.drawable.icon);
            builder.setPositiveButton(gPSBodyGuardActivity.getResources().getString(R.string.alert_dialog_ok), new DialogClickListener(gPSBodyGuardActivity, 16));
            // A null listener means the cancel button just closes the dialog.
            builder.setNegativeButton(R.string.alert_dialog_cancel, null);
            builder.show();
        }
    }
}
