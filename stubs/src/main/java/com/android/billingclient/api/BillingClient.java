// Stand-in for the Play Billing library's BillingClient: no store can be reached here. It connects,
// knows the one subscription product, answers that nothing is bought and leaves a launched
// purchase unfinished. Only a test's own call (completeLaunchedPurchaseForTest) finishes one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    /** The one product this store sells. */
    static final String PRODUCT_ID = "premium_abo_1m";

    /** The store's purchases, one list for each application (a test gets a fresh one). */
    private static final Map<Context, List<Purchase>> owned = new WeakHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    private ProductDetails launched;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Only the listener is checked here; Play Billing's build also throws when pending
         * purchases were not enabled.
         */
        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }

    private List<Purchase> purchases() {
        synchronized (owned) {
            List<Purchase> list = owned.get(context);
            if (list == null) {
                list = new ArrayList<>();
                owned.put(context, list);
            }
            return list;
        }
    }

    private BillingResult notReady() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always succeeds: ready turns true at once, before the posted OK reaches the listener, and
     * onBillingServiceDisconnected is never called. Play Billing, by contrast, connects to the
     * Play Store service asynchronously and can fail or lose the connection.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers from a fixed catalogue of one subscription instead of the store; an unknown product
     * still gets OK with an empty list.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final BillingResult result;
        final List<ProductDetails> found = new ArrayList<>();
        if (!ready) {
            result = notReady();
        } else {
            for (QueryProductDetailsParams.Product product : params.products) {
                if (PRODUCT_ID.equals(product.productId) && ProductType.SUBS.equals(product.productType)) {
                    found.add(new ProductDetails(PRODUCT_ID, ProductType.SUBS, "Premium", "GPS BodyGuard Premium, monthly", "2,99 €", PRODUCT_ID + ":monthly"));
                }
            }
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        main.post(() -> responseListener.onProductDetailsResponse(result, new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "") : notReady();
        final List<Purchase> list = new ArrayList<>();
        if (ready) {
            for (Purchase purchase : purchases()) {
                if (purchase.productType.equals(params.productType)) list.add(purchase);
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result, list));
    }

    /** Opens no purchase screen: the flow stays unfinished until a test completes it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return notReady();
        if (params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product given");
        }
        launched = params.productDetailsParamsList.get(0).productDetails;
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
        if (!ready) {
            result = notReady();
        } else {
            for (Purchase purchase : purchases()) {
                if (purchase.purchaseToken.equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    result = new BillingResult(BillingResponseCode.OK, "");
                }
            }
        }
        final BillingResult answer = result;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    /** Test hook: the user finishes the launched purchase; returns it, or null if none was launched. */
    public Purchase completeLaunchedPurchaseForTest() {
        if (launched == null) return null;
        List<Purchase> list = purchases();
        final Purchase purchase = new Purchase(launched.getProductId(), launched.productType,
                "token-" + (list.size() + 1), "GPA.stand-in-" + (list.size() + 1));
        list.add(purchase);
        launched = null;
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        return purchase;
    }
}
