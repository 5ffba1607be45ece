/*
 * Handles the billing screen's buttons by action code. Action 0 goes back, and action 1 runs the
 * country check. Any other code starts a purchase, but only after three checks pass: the billing
 * client exists and is ready, product details are loaded, and the product has subscription offers.
 * It then shows PurchaseDialogFragment for that product.
 */
package app.solritro.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;

import de.torrorex.InAppBillingV6Activity;
import de.torrorex.PurchaseDialogFragment;

/* IAB Purchase OnClick Listener Class */
public final class PurchaseClickListener implements View.OnClickListener {

    private final int action; // 0-2
    private final InAppBillingV6Activity activity;

    public PurchaseClickListener(InAppBillingV6Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                int defaultCode = InAppBillingV6Activity.defaultCode;
                activity.onBackPressed();
                return;
            case 1:
                defaultCode = InAppBillingV6Activity.defaultCode;
                activity.isInSupportedCountry();
                return;
            default:
                // The null check comes first, so isReady() is never called on a null client.
                if (activity.billingClient == null || !activity.billingClient.isReady()) {
                    Log.e("InAppBilling", "❌ BillingClient ist nicht bereit!");
                    Toast.makeText(activity, "In-App-Käufe nicht verfügbar", Toast.LENGTH_SHORT).show();
                    return;
                }

                // productDetails stays null until the product query succeeds, and is reset to null
                // when it fails.
                if (activity.productDetails == null) {
                    Log.e("InAppBilling", "❌ Produktdetails sind nicht geladen!");
                    Toast.makeText(activity, "Produktinformationen nicht verfügbar", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("InAppBilling", "🟡 Button geklickt, starte Kaufvorgang für: " + activity.productDetails.getProductId());
                ProductDetails productDetails_local = activity.productDetails;
                Log.d("InAppBilling", "🚀 startBillingFlow() wurde aufgerufen für Produkt: " + productDetails_local.getProductId());

                // Without offers the purchase is dropped with only a log entry, and no toast is
                // shown.
                if (productDetails_local.getSubscriptionOfferDetails() == null || productDetails_local.getSubscriptionOfferDetails().isEmpty()) {
                    Log.e("InAppBilling", "❌ Keine Subscription Offer Details gefunden! Kann Kauf nicht starten.");
                    return;
                }
                // The local copy keeps the dialog on the product that was checked, even if the
                // field changes later.
                PurchaseDialogFragment purchase_fragment = PurchaseDialogFragment.newInstance(productDetails_local);
                purchase_fragment.showDialog(activity.getSupportFragmentManager());
        }
    }
}
