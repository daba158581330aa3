package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): initialising only remembers the
 * app id.
 */
public class MobileAds {

    private static String sAppId;

    public static void initialize(Context context, String appId) {
        sAppId = appId;
    }
}
