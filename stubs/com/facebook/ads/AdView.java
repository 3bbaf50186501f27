/*
 * Stand-in for the Facebook Audience Network ad service (not served here): a banner view. There is
 * no ad network here, so nothing loads and the view stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // no ad loads, so the banner takes no room
        setMeasuredDimension(0, 0);
    }
}
