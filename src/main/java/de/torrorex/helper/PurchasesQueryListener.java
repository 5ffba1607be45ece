/*
 * Filters the subscription purchases returned by the billing query and reports them to the
 * checker's callback. A non-OK response reports failure with an empty list. Otherwise a purchase
 * is kept only if it is in the PURCHASED state and, when the checker has product IDs, includes at
 * least one of them. Purchased items that are not yet acknowledged get an acknowledge request
 * during filtering, and the method does not wait for its result. The check counts as subscribed
 * when at least one purchase is kept.
 */
package de.torrorex.helper;

import app.dispatch.MultiDispatchCallback;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

    public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final SubscriptionChecker checker;

    public PurchasesQueryListener( SubscriptionChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onQueryPurchasesResponse( BillingResult result, List purchases) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            checker.callback.onCheckComplete(false, false, Collections.emptyList());
        } else {
            ArrayList verified = new ArrayList();
            Iterable purchaseList = purchases;
            Iterator purchaseIterator = (Iterator) purchaseList.iterator();
            // The outer loop runs only once, because the inner loop drains the iterator and the
            // return below leaves the method.
            while (true) {
                while (purchaseIterator.hasNext()) {
                    Object element = purchaseIterator.next();
                    Purchase purchase = (Purchase) element;
                    // Pending or unspecified purchases are dropped before acknowledging, so only
                    // completed purchases are acknowledged or reported.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }

                    if (!purchase.isAcknowledged()) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            MultiDispatchCallback callback = new MultiDispatchCallback(27);
                            // The acknowledgement runs asynchronously, and its outcome does not
                            // affect whether this purchase is reported.
                            checker.billingClient.acknowledgePurchase(params, callback);
                        }
                    }

                    // Keep only purchases that contain one of the requested product IDs
                    if (!checker.productIds.isEmpty()) {
                        List purchaseProductIds = purchase.getProducts();
                        // The search stops at the first matching ID. With requested IDs [a], a
                        // purchase with products [b, a] is kept and one with [b, c] is skipped. An
                        // empty ID list skips this filter entirely.
                        boolean sameIds = false;
                        Iterable productIdList = purchaseProductIds;
                        Iterator productIterator = (Iterator) productIdList.iterator();

                        while (productIterator.hasNext()) {
                            Object productElement = productIterator.next();
                            String subId = (String) productElement;
                            if (checker.productIds.contains(subId)) {
                                sameIds = true;
                                break;
                            }
                        }

                        if (!sameIds) {
                            continue;
                        }
                    }

                    verified.add(element);
                }

                checker.callback.onCheckComplete(true, !verified.isEmpty(), verified);
                return;
            }
        }
    }
}
