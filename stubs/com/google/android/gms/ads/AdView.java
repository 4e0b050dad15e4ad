package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner (an ad service, not rebuilt here): a plain grey area
 * where the banner would be. No ad ever comes back.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Ignores the request, so no banner ever loads, unlike Google Mobile Ads' AdView, which
     * fetches and shows one.
     */
    public void loadAd(AdRequest request) {
    }
}
