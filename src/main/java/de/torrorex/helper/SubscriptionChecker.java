/*
 * Checks whether the user holds a subscription for any of a given set of product IDs, using one
 * BillingClient per checker. When the client is connected, check queries purchases directly.
 * Otherwise it connects first and lets BillingSetupListener run the query, and
 * PurchasesQueryListener reports the outcome to callback. The client, ID list and callback are
 * public fields that those listeners read. dispose closes the connection only when the client is
 * ready.
 */
package de.torrorex.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks if a subscription with one of the product IDs {@code subIds} is purchased
 */
 public class SubscriptionChecker implements PurchasesUpdatedListener {
    public final BillingClient billingClient;
    public final ArrayList productIds;
    public  final Callback callback;



    public SubscriptionChecker(@NonNull Context context, @NonNull List<String> subIds, @NonNull Callback callback) {
        this.callback = callback;
        // The IDs are copied, so later changes to the caller's list do not alter the filter.
        productIds = new ArrayList<>(subIds);
        billingClient =
                BillingClient.newBuilder(context)
                        .setListener(this)
                        .enablePendingPurchases(
                                PendingPurchasesParams.newBuilder()
                                        .enableOneTimeProducts()
                                        .build())
                        .enableAutoServiceReconnection()
                        .build();
    }

    /**
     * Each call starts one asynchronous round. The result comes back only through callback, either
     * from the setup listener on a failed connection or from the query listener.
     */
    public void check() {
        if (billingClient.isReady()) {
            QueryPurchasesParams params =
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build();
            PurchasesQueryListener listener = new PurchasesQueryListener(this);
            billingClient.queryPurchasesAsync(params, listener);
        } else {
            BillingClientStateListener listener = new BillingSetupListener(this);
            billingClient.startConnection(listener);
        }
    }

    public void dispose() {
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
        // Nothing we do here
    }

    public interface Callback {
        void onCheckComplete(boolean success, boolean subscribed, @NonNull List<Purchase> purchases);
    }
}
