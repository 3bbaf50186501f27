/*
 * Stand-in for Google Play Billing (not served here). A callback of the client.
 */
package com.android.billingclient.api;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, java.util.List<PurchaseHistoryRecord> records);
}
