package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads' AdMob adapter (an ad service, not rebuilt here). The app only
 * names it as the key of its network extras.
 */
public class AdMobAdapter {
}
