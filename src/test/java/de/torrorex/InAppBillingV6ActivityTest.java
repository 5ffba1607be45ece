/*
 * Robolectric tests for the premium purchase screen, with the SIM country set to a country where
 * premium is sold. `open()` builds the screen and drains the main looper so that queued billing
 * work completes. The purchase test goes from the buy button through the confirm dialog, then
 * completes the purchase through the billing client's test hook and checks the stored premium
 * flag. The promo test checks that an unknown code is refused without granting premium.
 */
package de.torrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.Purchase;

import net.grandcentrix.tray.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostTestRunner.class)
public class InAppBillingV6ActivityTest {

    /** The device is in Germany, a country where premium is sold, so the check stays in force. */
    @Before
    public void inSupportedCountry() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
    }

    private static InAppBillingV6Activity open() {
        InAppBillingV6Activity activity = Robolectric.buildActivity(InAppBillingV6Activity.class).setup().get();
        // Idling lets the billing work queued during startup deliver its results before the
        // buttons are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void buyShowsProductAndConfirmLaunchesFlowWhichOnlyATestCompletes() {
        InAppBillingV6Activity activity = open();
        // The buy button is visible when premium is not owned.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBuy).getVisibility());

        activity.findViewById(R.id.btnBuy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its tag after the click has been processed.
        PurchaseDialogFragment dialog = (PurchaseDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PurchaseDialogFragment");
        assertEquals("premium_abo_1m", dialog.productId);
        // A non-empty price shows that product details reached the dialog.
        assertFalse(((TextView) dialog.getView().findViewById(R.id.sku_price)).getText().toString().isEmpty());
        dialog.getView().findViewById(R.id.btnConfirmPurchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Launching the flow alone stores premium as false. The default of true means the check
        // passes only on a stored false.
        assertFalse(new AppPreferences(activity).getBoolean("premium", true));

        // `completeLaunchedPurchaseForTest` finishes the flow launched above and returns the
        // resulting purchase.
        Purchase purchase = activity.billingClient.completeLaunchedPurchaseForTest();
        shadowOf(Looper.getMainLooper()).idle();
        // After completion the purchase is acknowledged, premium is stored as true, and the
        // already-premium view is shown.
        assertTrue(purchase.isAcknowledged());
        assertTrue(new AppPreferences(activity).getBoolean("premium", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alreadypremium).getVisibility());
    }

    @Test
    public void unknownPromoCodeIsRefused() {
        InAppBillingV6Activity activity = open();
        ((EditText) activity.findViewById(R.id.edit_promocode)).setText("freepremium");
        activity.findViewById(R.id.btnCheckPromocode).performClick();

        // The refusal is reported by a toast with the invalid-code text.
        assertEquals(activity.getString(R.string.promocode_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.promoActive);
        // A refused code leaves `promoActive` unset and stores premium as false.
        assertFalse(new AppPreferences(activity).getBoolean("premium", true));
    }
}
