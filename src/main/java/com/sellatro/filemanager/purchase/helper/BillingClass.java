/*
 * Wraps Google Play Billing around one in-app product that removes ads, and exposes the result
 * through the static isAdsRemoved flag. The expected order is: construct with an Activity,
 * optionally attach a response listener, then call initializeClient. When the connection succeeds,
 * the listener is told and the purchase history is queried, so earlier buys of the ad-removal item
 * set the flag. The static buyItem uses the shared static client, so initializeClient must have
 * run before it. Purchase results come back to onPurchasesUpdated, which sets the flag,
 * acknowledges the purchase and reports each purchase to the listener.
 */
package com.sellatro.filemanager.purchase.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingClass implements PurchasesUpdatedListener, BillingClientStateListener,
        SkuDetailsResponseListener, ConsumeResponseListener, PurchaseHistoryResponseListener {
    /**
     * Shared across the app and only ever assigned true here, either from purchase history or from
     * a new completed purchase.
     */
    public static boolean isAdsRemoved;
    public static final String adRemoveItemId = "sellatro.ads";
    private BillingClassResponseListener billingClassResponseListener;
    /**
     * Static so the static buyItem can reach it; each call to initializeClient replaces it with a
     * new client bound to that instance.
     */
    private static BillingClient billingClient;
    private Activity mContext;

    public BillingClass setBillingClassResponseListener(BillingClassResponseListener billingClassResponseListener) {
        this.billingClassResponseListener = billingClassResponseListener;
        return this;
    }

    /**
     * Looks up the details of the single given id as an INAPP product, then launches the purchase
     * flow with the first match. Any failure only shows a toast, and the outcome of the purchase
     * arrives later in onPurchasesUpdated.
     */
    public static void buyItem(String itemId, final Activity mContext) {
        List<String> skuList = new ArrayList<>();
        skuList.add(itemId);

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // The non-empty check guards list.get(0); an OK code with no matching product
                // falls to the else toast.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                    BillingResult responseCode = billingClient.launchBillingFlow(mContext, billingFlowParams);
                    if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Toast.makeText(mContext, "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "Something Went Wrong +" + billingResult.getResponseCode(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public BillingClass(Activity mContext) {
        this.mContext = mContext;
    }

    public BillingClass initializeClient() {
        // setListener(this) routes every purchase update to onPurchasesUpdated of this instance.
        billingClient = BillingClient.newBuilder(mContext).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
        return this;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (billingClassResponseListener != null) {
                billingClassResponseListener.onConnectionStarted(billingResult.getResponseCode());
            }
            // The history lookup lets a reinstall or a new session recover an earlier purchase;
            // its results arrive in onPurchaseHistoryResponse.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, this);
        } else {
            if (billingClassResponseListener != null) {
                billingClassResponseListener.onConnectionFailedToStart(billingResult.getResponseCode());
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            // Every record's id is logged, but only a match on adRemoveItemId changes state.
            for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                Log.e("Item id", purchaseHistoryRecord.getSku());
                if (purchaseHistoryRecord.getSku().equals(adRemoveItemId)) {
                    isAdsRemoved = true;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // When the list is null or empty, the listener is not notified at all. Otherwise it is
        // notified for each purchase, whatever the response code or state.
        if (list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                // All three conditions must hold, so a pending purchase or a non-OK result never
                // sets the flag or triggers an acknowledgement.
                if (purchase.getSku().equals(adRemoveItemId)
                        && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    isAdsRemoved = true;
                    acknowledgeIfNeeded(purchase);
                }
                if (billingClassResponseListener != null) {
                    billingClassResponseListener.onItemPurchased(billingResult.getResponseCode(), purchase.getSku());
                }
            }
        }

    }

    /**
     * Sends an acknowledgement only for a purchase not yet acknowledged, and ignores the response.
     */
    private void acknowledgeIfNeeded(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            });
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {

    }

    /**
     * Each int code passed to these callbacks is a BillingClient.BillingResponseCode value taken
     * directly from the BillingResult.
     */
    public interface BillingClassResponseListener {
        void onConnectionStarted(int code);

        void onConnectionFailedToStart(int code);

        void onItemPurchased(int code, String itemId);
    }
}
