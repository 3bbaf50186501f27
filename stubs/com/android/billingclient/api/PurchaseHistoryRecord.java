/*
 * Stand-in for Google Play Billing (not served here). A past purchase in the history.
 */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {

    private final String sku;

    public PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
