package com.soloviof.easyads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the easyads library's banner set-up (an ad service, not rebuilt): instead of an ad
 * it puts one plain "Ad" label into the placeholder, so a free user's screens show where the ad
 * sits.
 */
public class CustomizeAds {

    public static void setupAddBanner(Activity activity, LinearLayout placeholder, AdSize adSize,
                                      String bannerId, String screenName) {
        if (activity == null || placeholder == null) return;
        placeholder.removeAllViews();
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setTag(bannerId);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        placeholder.addView(banner, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
