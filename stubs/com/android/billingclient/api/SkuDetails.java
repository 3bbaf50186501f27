/*
 * Stand-in for Google Play Billing (not served here). An item on sale; this store offers none.
 */
package com.android.billingclient.api;

public class SkuDetails {
}
