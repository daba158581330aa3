package com.zalbevio.logic.helpers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats numbers, dates and widget settings, and maps category names to App's lists.
 */
public class DataFormatConverter {

    /**
     * The rate-us questions start after this many days of use.
     */
    private static final int RATE_US_MIN_DAYS = 2;

    /**
     * Both widget seek bars go from 0 to 99 in steps of 11.
     */
    private static final int SEEK_STEP = 11;
    /**
     * 99 / 11 = 9, the last index of REFRESH_MINUTES, so these two values and that table must
     * change together.
     */
    private static final int SEEK_MAX = 99;

    /**
     * Refresh period in minutes for each refresh step; step 0 means no refresh.
     */
    private static final int[] REFRESH_MINUTES = {0, 30, 60, 120, 180, 240, 360, 480, 720, 1440};

    /**
     * Replaces any arguments the fragment already had and returns the same fragment.
     */
    public static <T extends Fragment> T getFrgInstanceWithString(T fragment, String key, String value) {
        Bundle args = new Bundle();
        args.putString(key, value);
        fragment.setArguments(args);
        return fragment;
    }

    public static String getFormatedNumber(int number) {
        // Locale.US fixes the separator to a comma, so 1234567 gives "1,234,567" in every app
        // language.
        return String.format(Locale.US, "%,d", number);
    }

    /**
     * Short form for small places: 329, 1.4K, 12K, 2.5M.
     */
    public static String getPrettyDecimal(int number) {
        // Anything from -999 to 999 is shown as it is.
        if (Math.abs(number) < 1000) return String.valueOf(number);
        double value = number / 1000.0;
        String suffix = "K";
        if (Math.abs(number) >= 1000000) {
            value = number / 1000000.0;
            suffix = "M";
        }
        // Below 10 the value keeps one decimal, cut down rather than rounded: 1450 gives "1.4K"
        // and 9999 gives "9.9K". From 10 up the fraction is dropped: 999999 gives "999K".
        String text = Math.abs(value) < 10 ? String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10)
                : String.valueOf((int) value);
        // Drops a trailing ".0", so 2000 gives "2K" rather than "2.0K".
        return text.replace(".0", "") + suffix;
    }

    public static int parseStringNumber(String number) {
        try {
            // Null, blank or non-numeric text gives 0, the same as a real "0".
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The day key of the daily totals.
     */
    public static String getCurrentPretyDate() {
        // Locale.US keeps the month name in English after changeAppLangForUser, so the day key
        // stays the same across language changes.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    public static String getCurrentPretyDateWithHour() {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date());
    }

    public static int getDaysAgo(long timestamp) {
        // An unset (zero or negative) time counts as 0 days. Days are cut down to whole days, so
        // 47 hours gives 1.
        if (timestamp <= 0) return 0;
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp);
    }

    /**
     * Which rate-us step HomeDataFrg shows: none once answered to the end or before
     * RATE_US_MIN_DAYS of use, else the enjoy question, then the rate question that follows its
     * answer.
     */
    public static String getRateUsStatus() {
        if (App.getIsRateAppConsumed()) return GenericConstants.RATE_US_NOT_ELIGIBLE;
        String lastAnswer = App.getLastSelectedEnjoyApp();
        // This check comes before the day count. An answer to the enjoy question is returned as it
        // is, so the rate question keeps showing until the rating is consumed.
        if (GenericConstants.RATE_US_ENOJOED_RATE.equals(lastAnswer) || GenericConstants.RATE_US_NOT_ENJOED_RATE.equals(lastAnswer)) {
            return lastAnswer;
        }
        long firstOpen = App.getFirstOpenAppTime();
        // A first-open time of 0 is never eligible. Two days means 48 full hours since the first
        // open.
        if (firstOpen > 0 && getDaysAgo(firstOpen) >= RATE_US_MIN_DAYS) return GenericConstants.RATE_US_REQUEST_ENJOY;
        return GenericConstants.RATE_US_NOT_ELIGIBLE;
    }

    /**
     * AllActionsFrg's category to the App list it acts on; empty for any other name.
     */
    public static List<UsrBean> getListUsersByType(String category) {
        if (category == null) return new ArrayList<>();
        switch (category) {
            case GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS:
                // These return App's own lists, not copies, so changing a returned list changes
                // App's list.
                return App.KEY_SELECTED_LIST_ALL_FANS;
            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS:
                return App.KEY_SELECTED_LIST_ALL_NON_FALLOWERS;
            case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS:
                return App.KEY_SELECTED_LIST_ALL_LOST_FALLOWERS;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Leaves out the users whose checkbox was cleared.
     */
    public static List<UsrBean> getFilteredByIgnoredUsers(List<UsrBean> usrBeans) {
        List<UsrBean> kept = new ArrayList<>();
        for (UsrBean bean : usrBeans) {
            if (!bean.isExcluded()) kept.add(bean);
        }
        return kept;
    }

    public static int getSeekStepValue(int position) {
        // Snaps to the nearest multiple of 11: 16 gives 11 and 17 gives 22. The clamp keeps any
        // position inside 0..99, so the index in getRefreshMinutes stays within the table.
        int snapped = Math.round(position / (float) SEEK_STEP) * SEEK_STEP;
        return Math.max(0, Math.min(SEEK_MAX, snapped));
    }

    private static int getRefreshMinutes(int position) {
        // The index runs from 0 to 9. For example, position 44 snaps to 44, giving index 4, which
        // is 180 minutes.
        return REFRESH_MINUTES[getSeekStepValue(position) / SEEK_STEP];
    }

    public static long getWidgetRefreshRate(int position) {
        return TimeUnit.MINUTES.toMillis(getRefreshMinutes(position));
    }

    public static String getTxtForRefresh(int position) {
        int minutes = getRefreshMinutes(position);
        if (minutes == 0) {
            return App.getAppCtx().getResources().getString(R.string.txt_widget_refresh_disabled);
        } else if (minutes < 60) {
            // Only the 30-minute step reaches this branch.
            return App.getAppCtx().getResources().getString(R.string.txt_widget_refresh_minutes, minutes);
        }
        // Every entry from 60 up is a whole number of hours, so this division loses nothing.
        return App.getAppCtx().getResources().getString(R.string.txt_widget_refresh_hours, minutes / 60);
    }

    public static String getTxtForTransparency(int transparency) {
        return transparency + "%";
    }

    /**
     * The widget's dark background, as transparent as the percentage asks.
     */
    public static int getWidgetColor(int transparency) {
        // The percentage is clamped to 0..100. For example, 0 gives alpha 255 (opaque), 100 gives
        // 0, and 30 gives round(178.5) = 179.
        int alpha = Math.round(255 * (100 - Math.max(0, Math.min(100, transparency))) / 100f);
        return Color.argb(alpha, 0, 0, 0);
    }

    /**
     * The zones keep a solid frame until the widget is mostly see-through, then a clear one.
     */
    public static int getWidgeDrawable(int transparency) {
        // From 50 percent up the widget counts as mostly see-through.
        return transparency < 50 ? R.drawable.bg_widget_zone_solid : R.drawable.bg_widget_zone_clear;
    }

    /**
     * The inverse of List.toString: "[12, 15]" gives ["12", "15"]; null or "[]" an empty list.
     */
    public static List<String> undoLisToString(String listText) {
        List<String> values = new ArrayList<>();
        if (listText == null) return values;
        String inner = listText.trim();
        // Each bracket is optional, so "12, 15" parses the same as "[12, 15]".
        if (inner.startsWith("[")) inner = inner.substring(1);
        if (inner.endsWith("]")) inner = inner.substring(0, inner.length() - 1);
        if (inner.trim().isEmpty()) return values;
        // Splits on ", " exactly as List.toString joins. An element that itself contains ", "
        // comes back as two, and "[12,15]" comes back as one element.
        for (String value : inner.split(", ")) {
            values.add(value);
        }
        return values;
    }
}
