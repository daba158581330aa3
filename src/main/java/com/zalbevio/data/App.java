/*
 * Holds the app's process-wide state in static fields and copies most of it into SharedPreferences
 * so it survives restarts. Each persisted value follows one pattern: its setter writes the static
 * field and the preference key together. Its getter returns the field when it counts as set
 * (non-null, non-zero or true); otherwise it reads the preference but does not write the result
 * back to the field. The Android framework calls onCreate, which captures the application context
 * that every preference access and resource lookup below relies on. The user lists, count maps,
 * back stack and a few flags live only in memory and are lost when the process dies.
 */
package com.zalbevio.data;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevio.R;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.payment.util.IabHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every static accessor depends on onCreate having run first; before that mContext is null, so
 * each preference read or write and resource lookup receives a null context.
 */
public class App extends Application {


    /**
     * Shared user lists that other code reads and fills directly; each is created empty once per
     * process, is never persisted, and nothing here clears or replaces it.
     */
    public static List<UsrBean> KEY_SELECTED_LIST_ALL_FOLLOWERS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_ALL_FOLLOWING = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_ALL_FANS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_ALL_LOST_FALLOWERS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_ALL_NON_FALLOWERS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_MUTUAL_FRIENDS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_NEW_FOLLOWERS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_NEW_FOLLOWINGS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_NEW_FANS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_NEW_LOST_FOLLOWERS = new ArrayList<>();
    public static List<UsrBean> KEY_SELECTED_LIST_NEW_NON_FOLLOWERS = new ArrayList<>();
    /**
     * Memory-only, so it starts at 0 in every new process.
     */
    public static int KEY_MEDIA_COUNT = 0;

    /**
     * Kept apart from the selected lists above; nothing here links the two, so any copying between
     * them is left to callers.
     */
    public static List<UsrBean> KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWERS = new ArrayList<>();
    public static List<UsrBean> KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWING = new ArrayList<>();

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps yields keys in the order they
     * were put, unlike a plain HashMap.
     */
    public static Map<String, Integer> mapFollowers = new LinkedHashMap<>();
    public static Map<String, Integer> mapFollowing = new LinkedHashMap<>();
    public static Map<String, Integer> mapFans = new LinkedHashMap<>();
    public static Map<String, Integer> mapLostFollowers = new LinkedHashMap<>();
    public static Map<String, Integer> mapNonFollowers = new LinkedHashMap<>();

    /**
     * Holds the application context rather than an activity context, so it stays valid for the
     * life of the process.
     */
    private static Context mContext;
    /**
     * Plain in-memory list of strings; it is not persisted and is empty again after a process
     * restart.
     */
    public static List<String> fragmentBackStack = new ArrayList<>();
    /**
     * These public fields can be assigned directly, but only the matching setters also persist the
     * value; a direct write changes memory only and is lost on restart.
     */
    public static String CSRTOKEN;
    public static String COOKIES_CONTENT;

    public static String SELECTED_LANGUAGE;

    public static String LOGED_USR_PK;
    public static String LOGED_USR_USERNAME;
    public static String LOGED_USR_FULL_NAME;
    public static String LOGED_USER_AVATR_IMG;

    /**
     * Booleans default to false, which the is-methods below treat as not cached and resolve from
     * preferences instead.
     */
    public static boolean IS_USER_PRO;
    public static boolean HAVE_REGISTRED_PAYMENTS;

    /**
     * Memory-only flag with no preference behind it, so it reads false in every new process.
     */
    public static boolean IS_DEMO_CHECKED;
    public static int USED_DEMO_FREE_ACTIONS;

    public static boolean IS_ACTIVED_GO_TO_INSTA_ACC;
    public static boolean IS_DISABLED_INSTA_LIMITS;
    public static boolean NOTIFIC_REMINDER_ON;

    public static String  REQUESTED_IG_ACTIONS_TYPE;

    /**
     * Memory-only; changed only through setIsActivityVisible and never persisted.
     */
    private static boolean IS_ACTIVITY_VISIBLE;

    /**
     * Ints and longs default to 0, which their getters treat as not cached; a stored 0 and a
     * missing key both yield 0.
     */
    public static int UNFOLLOW_SERVICE_LIMIT_COUNTER;
    public static long UNFOLLOW_SERVICE_END_HOUR;
    public static int LAST_COUNTER_SELECTED_UNFOLLOWERS;
    public static int LAST_COUNTER_UNFOLLOWERS_DONE;

    public static String AD_HOME_SCR_BANNER_ID;
    public static String AD_USR_LIST_SCR_BANNER_ID;
    public static String AD_GRP_SCR_BANNER_ID;

    public static long FIRST_OPEN_APP_TIME;
    public static long LAST_OPEN_APP_TIME;
    public static int APP_BUILDS;

    public static String LAST_SELECTED_ENJOY_APP;
    public static boolean IS_RATE_APP_CONSUMED;

    public static boolean IS_HOME_FRG_DATA_LOADED;


    /**
     * Null means not loaded in this process; the getters below then parse the JSON string kept in
     * preferences.
     */
    public static List<String> SESSION_IDS_SIMPLE;
    public static List<String> SESSION_IDS_FULL;

    /**
     * Shared billing helper, null until setPaymentHelper is called; nothing here creates or
     * disposes of it.
     */
    public static IabHelper PAYMENT_HELPER;

    @Override
    public void onCreate() {

        super.onCreate();
        // Crash reporting is started through Fabric at the very start of the process, before any
        // activity runs.
        Fabric.with(this, new Crashlytics());
        // Stores getApplicationContext() rather than this; every static accessor below reaches
        // preferences and resources through it.
        mContext = getApplicationContext();

    }


    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppCtx(){

        return mContext;
    }

    /**
     * Returns whatever was last passed to setPaymentHelper, or null if it was never called.
     */
    public static IabHelper getPaymentHelper(){
        return PAYMENT_HELPER;
    }
    public static void setPaymentHelper(IabHelper payHelper){
        PAYMENT_HELPER = payHelper;
    }


    /**
     * Lookup order is cached field, then stored token, then the R.string.csrf_tk resource passed
     * as the default, so a missing key still yields the bundled token.
     */
    public static String getCSRTOKEN() {
        if(CSRTOKEN !=null){
            return CSRTOKEN;
        }else {
            return SharedPrefs.getSharedPreferencesString(getAppCtx(),
                    GenericConstants.KEY_SP_CSRTOKEN, getAppCtx().getResources().getString(R.string.csrf_tk));
        }
    }

    /**
     * Writes memory and preferences together, so a new process reads the same token back through
     * getCSRTOKEN.
     */
    public static void setCSRTOKEN(String CSRTOKEN) {
        App.CSRTOKEN = CSRTOKEN;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),
                GenericConstants.KEY_SP_CSRTOKEN, CSRTOKEN);
    }

    /**
     * Unlike the token, no default is supplied, so this returns null until cookies have been
     * stored.
     */
    public static String getCookiesContent() {
        if(COOKIES_CONTENT!=null){
            return COOKIES_CONTENT;
        } else {
            return SharedPrefs.getSharedPreferencesString(getAppCtx(),
                    GenericConstants.KEY_SP_COOKIES_CONTENT, null);
        }
    }

    public static void setCookiesContent(String cookies) {
        COOKIES_CONTENT = cookies;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),
                GenericConstants.KEY_SP_COOKIES_CONTENT, cookies);

    }

    /**
     * Returns null when neither the field nor the stored value is set, so callers must handle a
     * missing username.
     */
    public static String getLogedUsrUsername(){
        if(LOGED_USR_USERNAME!=null){
            return LOGED_USR_USERNAME;
        } else {
            // The username is stored under the key "combo1", not a key matching the field.
            return SharedPrefs.getSharedPreferencesString(getAppCtx(),
                    GenericConstants.KEY_SP_LAST_USERNAME, null);
        }

    }

    public static void setLogedUsrUsername(String mLogedUsrUsername) {
        App.LOGED_USR_USERNAME = mLogedUsrUsername;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_LAST_USERNAME, mLogedUsrUsername);
    }

    /**
     * Unlike the other string getters, a missing stored value becomes the literal "unknown", so
     * this never returns null; a result of "unknown" means no key was stored.
     */
    public static String getLogedUsrPk() {
        if(LOGED_USR_PK != null){
            return LOGED_USR_PK;
        } else {
            String logedUsrPk = SharedPrefs.getSharedPreferencesString(getAppCtx(),
                    "LOGED_USR_PK", null);
            if(logedUsrPk==null){
                logedUsrPk = "unknown";
            }
            return logedUsrPk;
        }
    }


    /**
     * Getter and setter share the literal key "LOGED_USR_PK"; changing one without the other loses
     * the stored value.
     */
    public static void setLogedUsrPk(String mLogedUsrPk) {
        App.LOGED_USR_PK = mLogedUsrPk;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), "LOGED_USR_PK", mLogedUsrPk);
    }

    public static String getLogedUsrFullName(){
        if(LOGED_USR_FULL_NAME !=null){
            return LOGED_USR_FULL_NAME;
        } else {
            return SharedPrefs.getSharedPreferencesString(getAppCtx(),
                    "LOGED_USR_FULL_NAME", null);
        }
    }
    public static void setLogedUsrFullName(String usrFullName){
        App.LOGED_USR_FULL_NAME = usrFullName;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), "LOGED_USR_FULL_NAME", usrFullName);
    }

    /**
     * The preference key "LOGED_USER_AVATAR_IMG" is spelled differently from the field; the getter
     * and setter must keep using the same literal.
     */
    public static String getLogedUserAvatrImg() {

        if(LOGED_USER_AVATR_IMG !=null){
            return LOGED_USER_AVATR_IMG;
        } else {
            return SharedPrefs.getSharedPreferencesString(getAppCtx(),
                    "LOGED_USER_AVATAR_IMG", null);
        }
    }

    public static void setLogedUserAvatrImg(String profileImgHd) {
        App.LOGED_USER_AVATR_IMG = profileImgHd;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),
                "LOGED_USER_AVATAR_IMG", profileImgHd);

    }

    /**
     * True if either the cached flag or the stored flag is true. Example: in a new process the
     * field is false and the stored value is true, so this returns true. After setIsUserPro(false)
     * both are false and it returns false.
     */
    public static boolean isUserPro() {

        if(IS_USER_PRO || SharedPrefs.getSharedPreferencesBool(getAppCtx(), "IS_USER_PRO", false)){
            return true;
        } else {
            return false;
        }
    }

    public static void setIsUserPro(boolean isUserPro) {
        App.IS_USER_PRO = isUserPro;
        SharedPrefs.setSharedPreferencesBool(getAppCtx(), "IS_USER_PRO",isUserPro);

    }

    /**
     * Same result as the OR form in isUserPro: a true field short-circuits, and otherwise the
     * stored flag decides, defaulting to false.
     */
    public static boolean isHaveRegistredPayments() {
        if(HAVE_REGISTRED_PAYMENTS){
            return HAVE_REGISTRED_PAYMENTS;
        }else {
            return SharedPrefs.getSharedPreferencesBool(getAppCtx(), "HAVE_REGISTRED_PAYMENTS", false);
        }

    }

    public static void setHaveRegistredPayments(boolean haveRegistredPayments) {
        App.HAVE_REGISTRED_PAYMENTS = haveRegistredPayments;
        SharedPrefs.setSharedPreferencesBool(getAppCtx(), "HAVE_REGISTRED_PAYMENTS",haveRegistredPayments);
    }

    /**
     * No preference backs this flag, unlike its neighbours, so it resets to false with the
     * process.
     */
    public static boolean isIsDemoChecked() {
        return IS_DEMO_CHECKED;
    }

    public static void setIsDemoChecked(boolean isDemoChecked) {
        App.IS_DEMO_CHECKED = isDemoChecked;
    }

    /**
     * The stored count is reread on every call until a setter fills the field, because the
     * fallback never caches it. Example: in a new process with 3 stored, the field stays 0 and
     * each call reads 3 from preferences.
     */
    public static int getUsedDemoFreeActions() {
        if(USED_DEMO_FREE_ACTIONS!=0){
            return USED_DEMO_FREE_ACTIONS;
        } else {
            return SharedPrefs.getSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_USED_DEMO_FREE_ACTIONS, 0);
        }
    }

    public static void setUsedDemoFreeActions(int usedDemoFreeActions) {
        App.USED_DEMO_FREE_ACTIONS = usedDemoFreeActions;
        SharedPrefs.setSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_USED_DEMO_FREE_ACTIONS,usedDemoFreeActions);
    }

    /**
     * Returns true straight from the field; a false field always defers to the stored flag, whose
     * default is false.
     */
    public static boolean isActivedGoToInstaAcc() {
        if(IS_ACTIVED_GO_TO_INSTA_ACC){
            return IS_ACTIVED_GO_TO_INSTA_ACC;
        } else {
            return SharedPrefs.getSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_IS_ACTIVED_GO_TO_INSTA_ACC, false);
        }
    }

    public static void setIsActivedGoToInstaAcc(boolean isActivedGoToInstaAcc) {
        IS_ACTIVED_GO_TO_INSTA_ACC = isActivedGoToInstaAcc;
        SharedPrefs.setSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_IS_ACTIVED_GO_TO_INSTA_ACC,isActivedGoToInstaAcc);
    }

    /**
     * Same OR rule as isUserPro, defaulting to false when the key is absent.
     */
    public static boolean isIsDisabledInstaLimits() {
        if(IS_DISABLED_INSTA_LIMITS || SharedPrefs.getSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_IS_DISABLED_INSTA_LIMITS, false)){
            return true;
        } else {
            return false;
        }
    }

    public static void setIsDisabledInstaLimits(boolean isDisabledInstaLimits) {
        IS_DISABLED_INSTA_LIMITS = isDisabledInstaLimits;
        // Persists the field just assigned, which always equals the argument.
        SharedPrefs.setSharedPreferencesBool(getAppCtx(),
                GenericConstants.KEY_SP_IS_DISABLED_INSTA_LIMITS,IS_DISABLED_INSTA_LIMITS);
    }

    /**
     * Defaults to true when nothing is stored, so reminders count as on for a fresh install. A
     * false field never overrides a stored true; setNotificReminderOn(false) writes false to both,
     * after which this returns false.
     */
    public static boolean isNotificReminderOn() {
        if(NOTIFIC_REMINDER_ON || SharedPrefs.getSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_NOTIFIC_REMINDER_ON, true)){
            return true;
        } else {
            return false;
        }
    }

    public static void setNotificReminderOn(boolean notificReminderOn) {
        NOTIFIC_REMINDER_ON = notificReminderOn;
        SharedPrefs.setSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_NOTIFIC_REMINDER_ON,NOTIFIC_REMINDER_ON);
    }

    /**
     * Memory-only; false in a new process until a caller sets it.
     */
    public static boolean isActivityVisible() {
        return IS_ACTIVITY_VISIBLE;
    }

    public static void setIsActivityVisible(boolean isActivityVisible) {
        IS_ACTIVITY_VISIBLE = isActivityVisible;
    }

    /**
     * Unlike the other getters, the cache test goes through Security.isEmptyOrNull rather than a
     * plain null check, and a missing stored value becomes a fixed placeholder instead of null.
     */
    public static String getRequestedIgActionsType() {
        if(!Security.isEmptyOrNull(REQUESTED_IG_ACTIONS_TYPE)){
            return REQUESTED_IG_ACTIONS_TYPE;
        } else {

            String requestedIgActionsType = SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_REQUESTED_IG_ACTIONS_TYPE, null);
            if(requestedIgActionsType ==null){
                // Placeholder returned when no type is stored; any caller that tests for it must
                // compare against this exact literal.
                requestedIgActionsType = "unkmown";
            }
            return requestedIgActionsType;

        }

    }

    public static void setRequestedIgActionsType(String requestedIgActionsType) {
        REQUESTED_IG_ACTIONS_TYPE = requestedIgActionsType;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_REQUESTED_IG_ACTIONS_TYPE,requestedIgActionsType);
    }

    /**
     * 0 means uncached. After setUnfollowServiceLimitCounter(0), both places hold 0, so each later
     * call falls through to preferences and still returns 0.
     */
    public static int getUnfollowServiceLimitCounter() {
        if(UNFOLLOW_SERVICE_LIMIT_COUNTER != 0){
            return UNFOLLOW_SERVICE_LIMIT_COUNTER;
        } else {
            return SharedPrefs.getSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_UNFOLLOW_SERVICE_COUNTER, 0);
        }
    }

    public static void setUnfollowServiceLimitCounter(int unfollowServiceCounter) {
        UNFOLLOW_SERVICE_LIMIT_COUNTER = unfollowServiceCounter;
        SharedPrefs.setSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_UNFOLLOW_SERVICE_COUNTER, unfollowServiceCounter);

    }

    /**
     * Same 0-as-unset rule as the int counters, backed by a long preference.
     */
    public static long getUnfollowServiceEndHour() {
        if(UNFOLLOW_SERVICE_END_HOUR != 0){
            return UNFOLLOW_SERVICE_END_HOUR;
        } else {
            return SharedPrefs.getSharedPreferencesLong(getAppCtx(), GenericConstants.KEY_SP_UNFOLLOW_SERVICE_END_HOUR, 0);
        }
    }
    public static void setUnfollowServiceEndHour(long unfServEndHour){
        UNFOLLOW_SERVICE_END_HOUR = unfServEndHour;
        SharedPrefs.setSharedPreferencesLong(getAppCtx(), GenericConstants.KEY_SP_UNFOLLOW_SERVICE_END_HOUR, unfServEndHour);
    }

    public static int getLastCounterSelectedUnfollowers() {
        if(LAST_COUNTER_SELECTED_UNFOLLOWERS != 0){
            return LAST_COUNTER_SELECTED_UNFOLLOWERS;
        } else {
            return SharedPrefs.getSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_LAST_COUNTER_UNFOLLOWERS, 0);
        }
    }

    public static void setLastCounterSelectedUnfollowers(int lastCounterSelectedUnfollowers) {
        LAST_COUNTER_SELECTED_UNFOLLOWERS = lastCounterSelectedUnfollowers;
        SharedPrefs.setSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_LAST_COUNTER_UNFOLLOWERS,lastCounterSelectedUnfollowers);
    }

    public static int getLastCounterUnfollowersDone() {
        if(LAST_COUNTER_UNFOLLOWERS_DONE !=0){
            return LAST_COUNTER_UNFOLLOWERS_DONE;
        } else {
            return SharedPrefs.getSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_LAST_COUNTER_UNFOLLOWERS_DONE, 0);
        }
    }

    public static void setLastCounterUnfollowersDone(int lastCounterUnfollowersDone) {
        LAST_COUNTER_UNFOLLOWERS_DONE = lastCounterUnfollowersDone;
        SharedPrefs.setSharedPreferencesInt(getAppCtx(),GenericConstants.KEY_SP_LAST_COUNTER_UNFOLLOWERS_DONE,lastCounterUnfollowersDone);
    }

    /**
     * Returns null when no language has been set and stored.
     */
    public static String getSelectedLanguage() {
        if(SELECTED_LANGUAGE != null){
            return SELECTED_LANGUAGE;
        } else {
            return SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_SELECTED_LANGUAGE, null);
        }
    }

    public static void setSelectedLanguage(String selectedLanguage) {
        SELECTED_LANGUAGE = selectedLanguage;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),GenericConstants.KEY_SP_SELECTED_LANGUAGE,selectedLanguage);

    }

    /**
     * Three-level lookup: cached field, then stored ID, then the R.string.banner_logged_user_id
     * resource, so a missing key falls back to the bundled banner ID.
     */
    public static String getAdHomeScrBannerId() {
        if(AD_HOME_SCR_BANNER_ID !=null){
            return AD_HOME_SCR_BANNER_ID;
        } else {
            String bannerId = SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_AD_HOME_SCR_BANNER_ID, null);
            if(bannerId ==null){
                // Uses mContext directly, which is the same object getAppCtx returns.
                bannerId = mContext.getResources().getString(R.string.banner_logged_user_id);
            }

            return bannerId;
        }
    }

    public static void setAdHomeScrBannerId(String adHomeScrBannerId) {
        AD_HOME_SCR_BANNER_ID = adHomeScrBannerId;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),GenericConstants.KEY_SP_AD_HOME_SCR_BANNER_ID,adHomeScrBannerId);
    }

    /**
     * Same three-level lookup as getAdHomeScrBannerId, falling back to R.string.banner_users_list.
     */
    public static String getAdUsrListScrBannerId() {
        if(AD_USR_LIST_SCR_BANNER_ID !=null){
            return AD_USR_LIST_SCR_BANNER_ID;
        } else {
            String bannerId = SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_AD_USR_LIST_SCR_BANNER_ID, null);
            if(bannerId==null){
                bannerId = mContext.getResources().getString(R.string.banner_users_list);
            }
            return bannerId;
        }
    }

    public static void setAdUsrListScrBannerId(String adUsrListScrBannerId) {
        AD_USR_LIST_SCR_BANNER_ID = adUsrListScrBannerId;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),GenericConstants.KEY_SP_AD_USR_LIST_SCR_BANNER_ID,adUsrListScrBannerId);
    }

    /**
     * Same three-level lookup, falling back to R.string.banner_graphs_id.
     */
    public static String getAdGrpScrBannerId() {
        if(AD_GRP_SCR_BANNER_ID !=null){
            return AD_GRP_SCR_BANNER_ID;
        } else {
            String bannerId = SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_AD_GRP_SCR_BANNER_ID, null);
            if(bannerId==null){
                bannerId = mContext.getResources().getString(R.string.banner_graphs_id);
            }
            return bannerId;
        }
    }

    public static void setAdGrpScrBannerId(String adGroupScrBannerId) {
        AD_GRP_SCR_BANNER_ID = adGroupScrBannerId;
        SharedPrefs.setSharedPreferencesString(getAppCtx(),GenericConstants.KEY_SP_AD_GRP_SCR_BANNER_ID,adGroupScrBannerId);
    }

    /**
     * Returns 0 when no time has been stored, which cannot be told apart from a stored 0.
     */
    public static long getFirstOpenAppTime() {
        if(FIRST_OPEN_APP_TIME != 0){
            return FIRST_OPEN_APP_TIME;
        } else {
            return (SharedPrefs.getSharedPreferencesLong(mContext, GenericConstants.KEY_SP_FIRST_OPEN_APP_TIME, 0));
        }
    }

    public static void setFirstOpenAppTime(long firstOpenAppTimestamp) {
        FIRST_OPEN_APP_TIME = firstOpenAppTimestamp;
        SharedPrefs.setSharedPreferencesLong(getAppCtx(),
                GenericConstants.KEY_SP_FIRST_OPEN_APP_TIME,firstOpenAppTimestamp);
    }

    public static long getLastOpenAppTime() {
        if(LAST_OPEN_APP_TIME !=0){
            return LAST_OPEN_APP_TIME;
        } else {
            return (SharedPrefs.getSharedPreferencesLong(mContext, GenericConstants.KEY_SP_LAST_OPEN_APP_TIME, 0));
        }
    }

    public static void setLastOpenAppTime(long lastOpenAppTimestamp) {
        LAST_OPEN_APP_TIME = lastOpenAppTimestamp;
        SharedPrefs.setSharedPreferencesLong(getAppCtx(),
                GenericConstants.KEY_SP_LAST_OPEN_APP_TIME,lastOpenAppTimestamp);
    }

    /**
     * Same 0-as-unset rule; a missing key and a stored 0 both return 0.
     */
    public static int getAppBuilds() {
        if(APP_BUILDS!=0){
            return APP_BUILDS;
        } else {
            return (SharedPrefs.getSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_APP_BUILDS, 0));
        }
    }

    public static void setAppBuilds(int appBuilds) {
        APP_BUILDS = appBuilds;
        SharedPrefs.setSharedPreferencesInt(getAppCtx(), GenericConstants.KEY_SP_APP_BUILDS, appBuilds);
    }

    public static String getLastSelectedEnjoyApp() {

        if (LAST_SELECTED_ENJOY_APP != null) {
            return LAST_SELECTED_ENJOY_APP;
        } else {
            return SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_LAST_SELECTED_ENJOY_APP, null);
        }

    }

    public static void setLastSelectedEnjoyApp(String lastSelectedEnjoyApp) {
        LAST_SELECTED_ENJOY_APP = lastSelectedEnjoyApp;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_LAST_SELECTED_ENJOY_APP, lastSelectedEnjoyApp);
    }


    /**
     * Declared as a boxed Boolean but only ever returns true or false, never null; under the OR
     * rule a stored true wins over a false field.
     */
    public static Boolean getIsRateAppConsumed() {
        if(IS_RATE_APP_CONSUMED || SharedPrefs.getSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_IS_RATE_APP_CONSUMED, false)){
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument must be non-null, because it is unboxed into the primitive field and null would
     * throw a NullPointerException.
     */
    public static void setIsRateAppConsumed(Boolean isRateAppConsumed) {
        IS_RATE_APP_CONSUMED = isRateAppConsumed;
        SharedPrefs.setSharedPreferencesBool(getAppCtx(), GenericConstants.KEY_SP_IS_RATE_APP_CONSUMED, isRateAppConsumed);
    }


    /**
     * Parses the stored JSON array with Gson whenever the field is null. The parsed list is
     * returned but not cached, so each call builds a new list until setSessionIdsSimple runs.
     * Returns null when the key is absent or the JSON cannot be parsed.
     */
    public static List<String> getSessionIdsSimple() {

        if (SESSION_IDS_SIMPLE != null) {
            return SESSION_IDS_SIMPLE;
        } else {

            List<String> sessionIdsSimple = null;

            String stringSessionIdsSimple = SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_SESSION_IDS, null);

            if(stringSessionIdsSimple!=null){
                try{
                    // The anonymous TypeToken subclass captures the generic List<String> type, so
                    // Gson builds a list of strings rather than untyped objects.
                    sessionIdsSimple = new Gson().fromJson(stringSessionIdsSimple, new TypeToken<List <String>>(){}.getType());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return sessionIdsSimple;

        }
    }


    /**
     * The list is cached by reference, so later changes the caller makes to it show through
     * getSessionIdsSimple but are not persisted until this is called again. Passing null stores
     * Gson's JSON null, which the getter parses back to null.
     */
    public static void setSessionIdsSimple(List<String> sessionIdsSimple){
        App.SESSION_IDS_SIMPLE = sessionIdsSimple;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_SESSION_IDS,new Gson().toJson(sessionIdsSimple));
    }


    /**
     * Works like getSessionIdsSimple but reads KEY_SP_SESSION_IDS_FULL; the local names reuse
     * "Simple" although the key is the full-list one.
     */
    public static List<String> getSessionIdsFull(){

        if (SESSION_IDS_FULL != null) {
            return SESSION_IDS_FULL;
        } else {

            List<String> sessionIdsFull = null;

            String stringSessionIdsSimple = SharedPrefs.getSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_SESSION_IDS_FULL, null);

            if(stringSessionIdsSimple!=null){
                try{
                    sessionIdsFull = new Gson().fromJson(stringSessionIdsSimple, new TypeToken<List <String>>(){}.getType());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return sessionIdsFull;
        }


    }


    /**
     * Same reference caching and JSON serialisation as setSessionIdsSimple, under the full-list
     * key.
     */
    public static void setSessionIdsFull(List<String> sessionIdsFull) {
        App.SESSION_IDS_FULL = sessionIdsFull;
        SharedPrefs.setSharedPreferencesString(getAppCtx(), GenericConstants.KEY_SP_SESSION_IDS_FULL,new Gson().toJson(sessionIdsFull));

    }
}
