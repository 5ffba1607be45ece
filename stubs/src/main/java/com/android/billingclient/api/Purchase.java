// Stand-in for the Play Billing library's Purchase (see BillingClient).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    final String productId;
    final String productType;
    final String purchaseToken;
    final String orderId;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, String orderId) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /**
     * Fixed at PURCHASED. The library also reports PENDING and UNSPECIFIED_STATE, which this stub
     * does not define.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
