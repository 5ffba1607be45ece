/*
 * Starts the main activity as a returning user whose subscription check finds no paid purchase.
 * That check empties contacts two and three in the Tray preferences and shows a dialog titled
 * abo_remove_title; its positive button opens InAppBillingV6Activity. A second purchase query,
 * made after the billing connection has ended, must leave a restored contact two untouched.
 * HostTestRunner runs the test, and the SIM country and one camera are configured before the
 * activity is built.
 */
package de.torrorex.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;

import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.HostTestRunner;
import de.torrorex.InAppBillingV6Activity;
import de.torrorex.R;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(HostTestRunner.class)
public class SubscriptionCheckerTest {

    @Test
    public void unpaidCheckWipesContactsTwoAndThreeAndOffersPurchase() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // a user who agreed to the licence and the disclosure, after the intro
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agreed", true)
                .putInt("pref_disclosure_accepted_version", 1).putString("version", "1.0").commit();
        AppPreferences preferences = new AppPreferences(app);
        preferences.put("firstStart", false);
        preferences.put("CONTACTTWONUMBER", "0170111");
        preferences.put("CONTACTTHREENUMBER", "0170222");

        // setup() runs the activity's whole start, and that start creates the SubscriptionChecker
        // read further down.
        GPSBodyGuardActivity activity = Robolectric.buildActivity(GPSBodyGuardActivity.class).setup().get();
        // Lets posted main-thread work, such as the check's outcome, run before the contacts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Wiped contacts are stored as empty strings and not removed; a removed key would return
        // the null default instead.
        assertEquals("", preferences.getString("CONTACTTWONUMBER", null));
        assertEquals("", preferences.getString("CONTACTTHREENUMBER", null));
        AlertDialog dialog = null;
        // Searches every shown dialog for the matching title, so other dialogs shown at start do
        // not matter. If none matches, dialog stays null and the click below throws
        // NullPointerException.
        for (android.app.Dialog shown : ShadowAlertDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && activity.getString(R.string.abo_remove_title)
                    .equals(shadowOf((AlertDialog) shown).getTitle().toString())) {
                dialog = (AlertDialog) shown;
            }
        }
        // The positive button's handler is expected to start the purchase screen, which is read
        // once the looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppBillingV6Activity.class.getName(), next.getComponent().getClassName());

        // a check that fails, the store out of reach, leaves the contacts as they are
        preferences.put("CONTACTTWONUMBER", "0170111");
        SubscriptionChecker checker = activity.subscriptionChecker;
        // Ending the connection first makes the query below answer with an error instead of
        // purchases.
        checker.billingClient.endConnection();
        // A new PurchasesQueryListener wraps the activity's own checker, so the failed answer
        // passes through the same handling as a real check.
        checker.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build(), new PurchasesQueryListener(checker));
        shadowOf(Looper.getMainLooper()).idle();
        // An error answer must not count as unpaid, so contact two keeps the value restored just
        // before the query.
        assertEquals("0170111", preferences.getString("CONTACTTWONUMBER", null));
    }
}
