package com.zalbevio.logic.helpers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zalbevio.data.App;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.view.widget.CmdWidgetProvider;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Session, device and language checks shared by the screens.
 */
public class Security {

    /**
     * Same order as SettingsFrg's spinner.
     */
    private static final List<String> LANGUAGES = Arrays.asList("en", "ru", "ro");

    /**
     * The key in SharedPrefs' store under which the generated device id is kept.
     */
    private static final String KEY_SP_DEVICE_ID = "KEY_SP_DEVICE_ID";

    public static boolean isEmptyOrNull(String value) {
        // Text made only of whitespace counts as empty.
        return value == null || value.trim().isEmpty();
    }

    /**
     * Made once, then kept in the settings store, so the server sees one device across logins.
     */
    public static String getDeviceUniqueKey() {
        String deviceId = SharedPrefs.getSharedPreferencesString(App.getAppCtx(), KEY_SP_DEVICE_ID, null);
        // Only a missing key makes a new id, so the id survives log-outs as long as the settings
        // store is kept.
        if (deviceId == null) {
            // 16 hex characters taken from a random UUID with its dashes removed, after the
            // "android-" prefix.
            deviceId = "android-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            SharedPrefs.setSharedPreferencesString(App.getAppCtx(), KEY_SP_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * A session is stored when the server's cookies from the last login are kept.
     */
    public static boolean isUserLoggedIn() {
        return !isEmptyOrNull(App.getCookiesContent());
    }

    public static String getselectedLanguage() {
        String language = App.getSelectedLanguage();
        // An unknown or unset language falls back to "en", so getLastSelectedLangPosition never
        // returns -1.
        return LANGUAGES.contains(language) ? language : LANGUAGES.get(0);
    }

    public static int getLastSelectedLangPosition() {
        return LANGUAGES.indexOf(getselectedLanguage());
    }

    /**
     * Applies the stored language to the application's resources and the default locale.
     */
    public static void changeAppLangForUser() {
        Locale locale = new Locale(getselectedLanguage());
        // Other code that formats with the default locale follows this change; formats that pass
        // Locale.US do not.
        Locale.setDefault(locale);
        Resources resources = App.getAppCtx().getResources();
        // Works on a copy, and the resources take the new locale only through updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isWidgetOnScreen() {
        Context context = App.getAppCtx();
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, CmdWidgetProvider.class));
        return ids != null && ids.length > 0;
    }

    public static boolean isInstagramInstalled(Intent intent) {
        // True when any installed activity can handle the given intent, whatever that intent
        // names.
        return !App.getAppCtx().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
