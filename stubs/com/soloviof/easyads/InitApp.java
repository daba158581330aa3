package com.soloviof.easyads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the easyads library's start-up (an ad service, not rebuilt): it initialises the
 * Mobile Ads stand-in with the app's ad unit id.
 */
public class InitApp {

    public static void doFirebaseInit(Activity activity, String adUnitId) {
        MobileAds.initialize(activity, adUnitId);
    }
}
