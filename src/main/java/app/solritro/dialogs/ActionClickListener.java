/*
 * Handles three kinds of click, picked by action, with first and second holding what each kind
 * needs. Action 0 removes the ICE activity's PDF, clears its stored URI and hides the Button
 * passed as second. Action 1 checks a typed promo code against six fixed substrings, saves it to
 * the tray preferences passed as second and updates the billing activity's premium state. Any
 * other action passes the click on to a Kotlin function, with second as its argument. The casts in
 * each case expect those types, so a mismatch throws ClassCastException when the click happens.
 */
package app.solritro.dialogs;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.torrorex.ICE_Activity;
import de.torrorex.InAppBillingV6Activity;
import de.torrorex.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;

public final class ActionClickListener implements View.OnClickListener {

    private final int action; // 0-2
    private final Object first; // Activity oder Function
    private final Object second; // Button, Preferences or View
    public ActionClickListener(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // deletePdfBtn
                ICE_Activity activity_ice = (ICE_Activity) first;
                activity_ice.deletePdf();
                // After deletePdf, the in-memory URI, the text field and the saved "ICE_PDF_URI"
                // preference are all reset, so the screen and the stored setting agree that no PDF
                // is attached.
                activity_ice.pdfUri = null;
                activity_ice.pdfFileField.setText("");
                activity_ice.saveStringPref("ICE_PDF_URI", "");
                ((Button) second).setVisibility(View.GONE);
                Toast.makeText(activity_ice, R.string.ICE_PDF_deleted, Toast.LENGTH_SHORT).show();
                break;
            case 1: // promocodeCheckBtn
                InAppBillingV6Activity activity_iab = (InAppBillingV6Activity) first;
                // Input is trimmed and lowercased before any check, for example " XmasGift "
                // becomes "xmasgift".
                activity_iab.promocode = activity_iab.promocodeField.getText().toString().trim().toLowerCase();
                Preferences preferencesPromo = (AppPreferences) second;
                // The code is saved under "promocode" before validation, so invalid codes are
                // stored as well.
                preferencesPromo.put("promocode", activity_iab.promocode);
                // This uses contains, not equals, and each constant is lowercased, so any code
                // holding one of the six substrings counts. For example "xmasgift" contains "xmas"
                // and becomes active.
                activity_iab.promoActive = activity_iab.promocode.contains("SOSGPSBG".toLowerCase()) ||
                                            activity_iab.promocode.contains("computerbild".toLowerCase()) ||
                                            activity_iab.promocode.contains("xmas".toLowerCase()) ||
                                            activity_iab.promocode.contains("wasserverbandweser".toLowerCase()) ||
                                            activity_iab.promocode.contains("deutschebahn".toLowerCase()) ||
                                            activity_iab.promocode.contains("dbfamily".toLowerCase());

                Preferences preferences_package = new AppPreferences(activity_iab.getBaseContext());
                String savedPromo = preferences_package.getString("last_valid_promocode", "");

                // 1st case: invalid code and promo not active, end upgrade
                if (!activity_iab.promoActive) {
                    Toast.makeText(activity_iab, R.string.promocode_invalid, Toast.LENGTH_SHORT).show();
                    activity_iab.promoActive = false;
                    activity_iab.updatePremiumStatus();
                    return; }
                // 2nd case: code already validated and used
                else if (activity_iab.promocode.equals(savedPromo)) {
                    Toast.makeText(activity_iab, R.string.premiumpurchasedsucessful_extended, Toast.LENGTH_SHORT).show();
                    activity_iab.promoActive = true;
                    activity_iab.updatePremiumStatus();
                    return; }
                // 3rd case: new, unused, valid code: upgrade user
                else {
                    // The code is saved before redeeming, so entering it again later takes the
                    // branch above.
                    preferencesPromo.put("last_valid_promocode", activity_iab.promocode);
                    activity_iab.showPremiumMessage(activity_iab.getString(R.string.premiumpurchasedsucessful_extended));
                    InAppBillingV6Activity.redeemPromoCode(activity_iab.promocode);
                    activity_iab.promoActive = true;
                    activity_iab.updatePremiumStatus();
                    // The no-argument Handler is bound to the current thread's looper. The posted
                    // task runs there 10000 ms (10 s) later.
                    new Handler().postDelayed(new androidx.activity.b_2(activity_iab, 13) , 10000);
                    return;
                }
            // Every branch of case 1 returns, so control never falls into this default.
            default:
                ((Function1<? super View, Unit>) first).invoke((View) second);
                break;
        }
    }
}
