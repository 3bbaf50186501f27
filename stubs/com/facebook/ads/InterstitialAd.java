/*
 * Stand-in for the Facebook Audience Network ad service (not served here): a full-screen ad. There
 * is no ad network here, so nothing loads and nothing shows.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
