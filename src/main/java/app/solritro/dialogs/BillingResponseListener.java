/*
 * Receives the three Play Billing callbacks for one InAppBillingV6Activity and writes their
 * results into its fields. A product query stores the first returned product, or null on failure;
 * that is the value PurchaseClickListener checks before starting a purchase. Purchase updates pass
 * each purchase to handlePurchase. A purchase query resets subscriptionActive, handles the first
 * owned "premium_abo_1m" purchase, then shows or hides the promo controls and refreshes the
 * premium status.
 */
package app.solritro.dialogs;

import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import de.torrorex.InAppBillingV6Activity;

import java.util.List;

public final class BillingResponseListener implements ProductDetailsResponseListener, PurchasesResponseListener, PurchasesUpdatedListener {

    private final InAppBillingV6Activity activity;

    public BillingResponseListener(InAppBillingV6Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        int defaultCode = InAppBillingV6Activity.defaultCode;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && queryProductDetailsResult != null && !queryProductDetailsResult.getProductDetailsList().isEmpty()) {
            // Only the first product in the list is kept. An empty list, a null result or a non-OK
            // code all lead to null below.
            activity.productDetails = queryProductDetailsResult.getProductDetailsList().get(0);
            Log.d("InAppBilling", "✅ Produkt geladen: " + activity.productDetails.getProductId());
        } else {
            activity.productDetails = null;
            Log.e("InAppBilling", "❌ Produktabfrage fehlgeschlagen: " + billingResult.getResponseCode() + " – " + billingResult.getDebugMessage());
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int defaultCode = InAppBillingV6Activity.defaultCode;
        // A user cancel, an error code or a null list all go to the failure log, and nothing is
        // handled.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.d("InAppBilling", "Kauf-Update: " + purchase.getOrderId());
                activity.handlePurchase(purchase);
            }
        } else {
            Log.e("InAppBilling", "❌ Kauf fehlgeschlagen: " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        int defaultCode = InAppBillingV6Activity.defaultCode;
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            // The flag is reset before the loop. If no purchase matches, handlePurchase is never
            // called, it stays false, and the promo controls are shown.
            activity.subscriptionActive = false; // Standard auf false setzen

            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                        purchase.getProducts().contains("premium_abo_1m")) {
                    activity.handlePurchase(purchase);
                    // break means only the first matching purchase is handled.
                    break; }
            }

            // For example, an active subscription gives GONE, which hides the promo field and
            // check button. Otherwise they are VISIBLE. Views are changed through runOnUiThread. A
            // non-OK response skips all of this, including the premium refresh.
            var hideW = activity.subscriptionActive ? View.GONE : View.VISIBLE; // wenn aktiv verstecke, sonst zeige.
            activity.runOnUiThread(new ViewUpdateRunnable(hideW,0, activity));
            activity.updatePremiumStatus(); // *** HIER WIRD ES AKTUALISIERT ***
        }
    }
}
