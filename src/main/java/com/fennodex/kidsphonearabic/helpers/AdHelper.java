/*
 * Builds the ad request used for banner and interstitial ads, and keeps one eagerly created
 * instance of the class; the request method is static, so callers reach it without that instance.
 */
package com.fennodex.kidsphonearabic.helpers;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Helper Class to help setup ads
 * <p>
 * Attributes:ourInstance
 * Methods:AdHelper()
 * getInstance()
 * getAdsRequest()
 */
public class AdHelper {
    private static final AdHelper ourInstance = new AdHelper();

    /**
     * to get the single instance of ad helper
     *
     * @return the shared instance of ad helper
     */
    public static AdHelper getInstance() {
        return ourInstance;
    }

    /**
     * Private constructor for singleton design pattern
     */
    private AdHelper() {
    }


    /**
     * To Set ads request
     *
     * @return an instance from {@link AdRequest } to use for setting ads request
     * for banner and interstitial
     */
    public static AdRequest getAdsRequest() {
        // Each call builds a fresh request; the extras bundle goes through the AdMob adapter and
        // caps ad content at the G rating, next to the child-directed tag.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
    }
}
