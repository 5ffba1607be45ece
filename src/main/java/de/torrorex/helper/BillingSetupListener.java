/*
 * Continues a subscription check once the billing connection opened by SubscriptionChecker.check
 * finishes setup. After an OK setup it queries subscription purchases on the checker's client and
 * passes the result to PurchasesQueryListener. After any other setup response it reports a failed
 * check with no purchases straight to the checker's callback.
 */
package de.torrorex.helper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

public final class BillingSetupListener implements BillingClientStateListener {
    public final SubscriptionChecker checker;

     public BillingSetupListener( SubscriptionChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onBillingSetupFinished( BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            QueryPurchasesParams params =
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build();
            PurchasesQueryListener listener = new PurchasesQueryListener(checker);
             BillingClient client = checker.billingClient;
            client.queryPurchasesAsync(params, listener);
            return;
        }

        // A non-OK setup ends the check here with success and subscribed both false, so the caller
        // still gets an answer.
        List<Purchase> purchases = Collections.emptyList();
        checker.callback.onCheckComplete(false, false, purchases);
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // Nothing
    }

}
