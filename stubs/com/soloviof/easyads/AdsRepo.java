package com.soloviof.easyads;

import android.content.Context;

/**
 * Stand-in for the easyads library's banner id store (an ad service, not rebuilt). With no remote
 * configuration to ask, each screen gets the default id its caller passes.
 */
public class AdsRepo {

    public static String getBannerId1(Context context, int appBuilds, String defaultId) {
        return defaultId;
    }

    public static String getBannerId2(Context context, int appBuilds, String defaultId) {
        return defaultId;
    }

    public static String getBannerId3(Context context, int appBuilds, String defaultId) {
        return defaultId;
    }
}
