/*
 * Static helpers that read or write one typed value by key in a single private preferences store.
 * Reads return the caller's default when the key is absent. Writes and deletions go through apply,
 * which updates the in-memory store at once, writes to disk in the background and returns no
 * result.
 */
package com.zalbevio.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the GenericConstants.KEY_SHARED_PREFS store.
 */
public class SharedPrefs {

    /**
     * Looked up afresh on each call, but Context.getSharedPreferences returns the same instance
     * for a name within a process, so a value written with apply is seen by the next read.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(GenericConstants.KEY_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setSharedPreferencesString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getSharedPreferencesBool(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setSharedPreferencesBool(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getSharedPreferencesInt(Context context, String key, int defValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning defValue.
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setSharedPreferencesInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getSharedPreferencesLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void setSharedPreferencesLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Removing a key that is absent changes nothing, and later reads of the key return the
     * caller's default.
     */
    public static void deleteSharedPrederences(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
