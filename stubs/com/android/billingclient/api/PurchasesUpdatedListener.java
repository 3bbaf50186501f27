/*
 * Stand-in for Google Play Billing (not served here). A callback of the client.
 */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
