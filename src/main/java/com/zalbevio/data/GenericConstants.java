/*
 * Holds the app's shared literal values in one static class: command and topic names, logout and
 * start-position modes, extra and broadcast filter names, storage keys, widget zone and follower
 * status tags, category labels, purchase ids, rating dialog actions, menu option numbers and
 * network settings. Every member is a public static final String or primitive set from a literal,
 * so each is a compile-time constant that javac copies into any class that reads it. A changed
 * value therefore reaches those classes only after they are recompiled. No state is held or
 * changed, and no call order applies.
 */
package com.zalbevio.data;

public class GenericConstants {

    /**
     * Only the text of these command values matters to code that compares them, so renaming a
     * field leaves behaviour alone, but editing a value changes what matches.
     */
    public static final String CMD_PROMOTE_APP = "promote_app";
    public static final String CMD_PROMO_CHECKOUT = "checkut";
    public static final String CMD_PROMO_FAKE = "promo_fake";
    public static final String CMD_UPDATE_FIREBASE = "update_firebase";
    public static final String TOPIC_ALL = "all";



    /**
     * Each logout mode's value equals its field name, which keeps all four distinct.
     */
    public static final String LOGOUT_TO_SWITCH_ACCOUNT = "LOGOUT_TO_SWITCH_ACCOUNT";
    public static final String LOGOUT_TO_EXIT_CURRENT_ACCOUNT = "LOGOUT_TO_EXIT_CURRENT_ACCOUNT";
    public static final String LOGOUT_TO_EXIT_CURRENT_ALL_ACCOUNTS = "LOGOUT_TO_EXIT_CURRENT_ALL_ACCOUNTS";
    public static final String LOGOUT_TO_ADD_ACCOUNT = "LOGOUT_TO_ADD_ACCOUNT";


    /**
     * The three start-position tags also use their own field names as values.
     */
    public static final String BEGIN_FROM_TOP = "BEGIN_FROM_TOP";
    public static final String BEGIN_FROM_BUTTOM = "BEGIN_FROM_BUTTOM";
    public static final String BEGIN_FROM_MIDDLE = "BEGIN_FROM_MIDDLE";

    public static final String TODO_JUMP_PLAYSTORE = "go_to_play";

    /**
     * The two processing states differ only by the "not_" prefix, so a contains("processed") test
     * would match both; only a full equals check tells them apart.
     */
    public static final String KEY_NOT_PROCESSED_YET = "not_processed";
    public static final String KEY_ALREADY_PROCESSED = "processed";


    /**
     * This is a long set to 60, and its unit is fixed by the code that reads it, not here.
     */
    public static final long KEY_LIMIT_BY_HOUR = 60;

    public static final String KEY_EXTRA_BROWSER_LINK = "KEY_EXTRA_BROWSER_LINK";
    public static final String KEY_EXTRA_BROWSER_TITLE = "KEY_EXTRA_BROWSER_TITLE";

    public static final String KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_PROGRESS_LOG = "KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_PROGRESS_LOG";
    public static final String KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_USER_PK = "KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_USER_PK";
    public static final String KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_SUCCES_STATUS = "KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_SUCCES_STATUS";

        
    /**
     * Two filter values are upper-case words and two are dotted package-style names, so whatever
     * matches these broadcasts must use the exact value, not the field name.
     */
    public static final String KEY_FILTER_BROADCAST_OPEN_APP = "KEY_FILTER_BROADCAST_OPEN_APP";
    public static final String KEY_FILTER_BROADCAST_RECEIVE_SPECIAL_ACTIONS = "KEY_FILTER_BROADCAST_RECEIVE_SPECIAL_ACTIONS";
    public static final String KEY_FILTER_BROADCAST_UPDATE_WIDGET_DATA = "com.zalbevio.view.widget.UPDATE_WIDGET";
    public static final String KEY_FILTER_BROADCAST_CLOSE_SERVICE = "KEY_FILTER_BROADCAST_CLOSE_SERVICE";
    public static final String KEY_FILTER_BROADCAST_RESRART_UNFOLLOW_SERVICE = "com.zalbevio.view.widget.RESRART_UNFOLLOW_SERVICE";

    public static final String KEY_SELECTED_WIDGET_ZONE = "selected_widget_zone";

    /**
     * For several storage keys the value differs from the field name (for example
     * KEY_SP_IS_FIRST_TIME_BASE_FRG_CAL is "HAVE_REGISTRED_PAYMENTS"), so saved entries are found
     * by the value alone, and changing one leaves data under the old key unread.
     */
    public static final String KEY_SP_CSRTOKEN = "CSRTOKEN";
    public static final String KEY_SP_COOKIES_CONTENT = "COOKIES_CONTENT";
    /**
     * Five keys share the "combo" prefix, but each full value is distinct, so none of them
     * overwrites another.
     */
    public static final String KEY_SP_LAST_PASS = "combo2";
    public static final String KEY_SP_LAST_PS = "combo1234";
    public static final String KEY_SP_LAST_REMEMBER = "combo3";
    public static final String KEY_SP_LAST_USERNAME = "combo1";
    public static final String KEY_SP_ACCEPT_TERMS = "combo4";
    public static final String KEY_SP_IS_ACTIVED_GO_TO_INSTA_ACC = "KEY_SP_IS_ACTIVED_GO_TO_INSTA_ACC";
    public static final String KEY_SP_SESSION_IDS_FULL = "KEY_SP_SESSION_IDS_FULL";
    public static final String KEY_SP_SESSION_IDS = "KEY_SP_SESSION_IDS";
    public static final String KEY_SP_IS_DISABLED_INSTA_LIMITS = "KEY_SP_IS_DISABLED_INSTA_LIMITS";
    public static final String KEY_SP_UNFOLLOW_SERVICE_END_HOUR = "KEY_SP_UNFOLLOW_SERVICE_END_HOUR";
    public static final String KEY_SP_UNFOLLOW_SERVICE_COUNTER = "KEY_SP_UNFOLLOW_SERVICE_COUNTER";
    public static final String KEY_SP_IS_FIRST_TIME_BASE_FRG_CAL = "HAVE_REGISTRED_PAYMENTS";
    public static final String KEY_SP_IS_USER_PRO = "IS_USER_PRO";
    public static final String KEY_SP_REQUESTED_IG_ACTIONS_TYPE = "KEY_SP_REQUESTED_IG_ACTIONS_TYPE";
    public static final String KEY_SP_SELECTED_LANGUAGE = "KEY_SP_SELECTED_LANGUAGE";
    public static final String KEY_SP_FIRST_OPEN_APP_TIME = "KEY_SP_FIRST_OPEN_APP_TIME";
    public static final String KEY_SP_LAST_OPEN_APP_TIME = "KEY_SP_LAST_OPEN_APP_TIME";
    public static final String KEY_SP_IS_RATE_APP_CONSUMED = "KEY_SP_IS_RATE_APP_CONSUMED";
    public static final String KEY_SP_NOTIFIC_REMINDER_ON = "KEY_SP_NOTIFIC_REMINDER_ON";
    public static final String KEY_SP_USED_DEMO_FREE_ACTIONS = "KEY_SP_USED_DEMO_FREE_ACTIONS";
    public static final String KEY_SP_APP_BUILDS = "KEY_SP_APP_BUILDS";
    public static final String KEY_SP_LAST_SELECTED_ENJOY_APP = "KEY_SP_LAST_SELECTED_ENJOY_APP";

    /**
     * These three banner-id keys differ only in their screen part.
     */
    public static final String KEY_SP_AD_HOME_SCR_BANNER_ID = "KEY_SP_AD_HOME_SCR_BANNER_ID";
    public static final String KEY_SP_AD_GRP_SCR_BANNER_ID = "KEY_SP_AD_GRP_SCR_BANNER_ID";
    public static final String KEY_SP_AD_USR_LIST_SCR_BANNER_ID = "KEY_SP_AD_USR_LIST_SCR_BANNER_ID";

    /**
     * These two counter keys differ only by the "_DONE" suffix, so they stay separate entries.
     */
    public static final String KEY_SP_LAST_COUNTER_UNFOLLOWERS_DONE = "KEY_SP_LAST_COUNTER_UNFOLLOWERS_DONE";
    public static final String KEY_SP_LAST_COUNTER_UNFOLLOWERS = "KEY_SP_LAST_COUNTER_UNFOLLOWERS";


    /**
     * The first seven widget setting values drop the KEY_SETTINGS_ prefix, while the last four
     * repeat the full field name; either way, the value is the key.
     */
    public static final String KEY_SETTINGS_WIGET_TRANSPARENCY = "WIGET_TRANSPARENCY";
    public static final String KEY_SETTINGS_WIGET_REFRESH_RATE = "WIGET_REFRESH_RATE";
    public static final String KEY_SETTINGS_HSAS_WIGET_TITLE = "WIGET_TITLE";
    public static final String KEY_SETTINGS_WIGET_TOTAL_FANS = "TOTAL_FANS";
    public static final String KEY_SETTINGS_WIGET_NEW_FANS = "NEW_FANS";
    public static final String KEY_SETTINGS_WIGET_NEW_FOLLOWERS = "NEW_FOLLOWERS";
    public static final String KEY_SETTINGS_WIGET_TOTAL_FOLLOWERS = "TOTAL_FOLLOWERS";
    public static final String KEY_SETTINGS_WIGET_TOTAL_NON_FOLLOWERS = "KEY_SETTINGS_WIGET_TOTAL_NON_FOLLOWERS";
    public static final String KEY_SETTINGS_WIGET_NEW_NON_FOLLOWERS = "KEY_SETTINGS_WIGET_NEW_NON_FOLLOWERS";
    public static final String KEY_SETTINGS_WIGET_TOTAL_LOST_FOLLOWERS = "KEY_SETTINGS_WIGET_TOTAL_LOST_FOLLOWERS";
    public static final String KEY_SETTINGS_WIGET_NEW_LOST_FOLLOWERS = "KEY_SETTINGS_WIGET_NEW_LOST_FOLLOWERS";


    /**
     * These three widget zone tags are distinct values, so a zone is identified by an exact string
     * match.
     */
    public static final String KEY_WIDGET_ZONE_FANS = "KEY_WIDGET_ZONE_FANS";
    public static final String KEY_WIDGET_ZONE_NON_FOLLOWERS = "KEY_WIDGET_ZONE_NON_FOLLOWERS";
    public static final String KEY_WIDGET_ZONE_LOST_FOLLOWERS = "KEY_WIDGET_ZONE_LOST_FOLLOWERS";


    /**
     * The five status tags are all distinct, so one user can be given one tag at a time by
     * equality.
     */
    public static final String KEY_STATUS_NON_FOLLOWER = "KEY_STATUS_NON_FOLLOWER";
    public static final String KEY_STATUS_FAN = "KEY_STATUS_FAN";
    public static final String KEY_STATUS_FOLLOWER = "KEY_STATUS_FOLLOWER";
    public static final String KEY_STATUS_FOLLOWING = "KEY_STATUS_FOLLOWING";
    public static final String KEY_STATUS_LOST_FOLLOWER = "KEY_STATUS_LOST_FOLLOWER";


    /**
     * Category values are readable phrases with spaces and capitals, so any equality test on them
     * is case and space sensitive: "Fans" does not equal "fans".
     */
    public static final String KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS = "Non Followers";
    public static final String KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS = "Lost followers";
    public static final String KEY_SELECTED_CAT_FOLLOW_ALL_FANS = "Fans";
    public static final String KEY_SELECTED_CAT_POPULAR_FLR = "Ppular followers";
    public static final String KEY_SELECTED_CAT_POPULAR_FLN = "Popular following";
    public static final String KEY_SELECTED_CAT_SEE_PRIVATE_FLR = "Private followers";
    public static final String KEY_SELECTED_CAT_SEE_PRIVATE_FLN = "Private followeing";
    public static final String KEY_SELECTED_CAT_MUTUAL_FRIENDS = "Mutual frients";


    /**
     * The "All" group and the "New" group differ only in their first word, as with "All fans" and
     * "New fans", so a startsWith check on that word separates them.
     */
    public static final String KEY_SELECTED_CAT_ALL_FOLLOWINGS = "All followings";
    public static final String KEY_SELECTED_CAT_ALL_NON_FOLLOWERS = "All non followers";
    public static final String KEY_SELECTED_CAT_ALL_LOST_FOLLOWERS = "All lost followers";
    public static final String KEY_SELECTED_CAT_ALL_FOLLOWERS = "All followers";
    public static final String KEY_SELECTED_CAT_ALL_FANS = "All fans";

    public static final String KEY_SELECTED_CAT_NEW_NON_FOLLOWERS = "New non followers";
    public static final String KEY_SELECTED_CAT_NEW_LOST_FOLLOWERS = "New lost followers";
    public static final String KEY_SELECTED_CAT_NEW_FANS = "New fans";
    public static final String KEY_SELECTED_CAT_NEW_FOLLOWINGS = "New followings";
    public static final String KEY_SELECTED_CAT_NEW_FOLLOWERS = "New followers";

    /**
     * These two keys select between a simple list and the all-actions category.
     */
    public static final String KEY_SELECTED_CATEGORY_SIMPLE_LIST = "selected_cat";
    public static final String KEY_SELECTED_CATEGORY_ACTIONS_ALL = "selected_all";

    /**
     * Four period-based product ids plus "proapp" give five distinct values, and a lookup by id
     * succeeds only for the exact text.
     */
    public static final String KEY_IN_APP_SKU_ID_1_MO = "1_mo";
    public static final String KEY_IN_APP_SKU_ID_3_MO = "3_mo";
    public static final String KEY_IN_APP_SKU_ID_6_MO = "6_mo";
    public static final String KEY_IN_APP_SKU_ID_12_MO = "12_mo";

    public static final String KEY_IN_APP_SKU_ID = "proapp";


    /**
     * Each rating state and each yes/no action uses its field name as its value, giving eight
     * distinct strings.
     */
    public static final String RATE_US_ENOJOED_RATE = "RATE_US_ENOJOED_RATE";
    public static final String RATE_US_REQUEST_ENJOY = "RATE_US_REQUEST_ENJOY";
    public static final String RATE_US_NOT_ENJOED_RATE = "RATE_US_NOT_ENJOED_RATE";
    public static final String RATE_US_NOT_ELIGIBLE = "RATE_US_NOT_ELIGIBLE";

    public static final String ACTION_ENJOY_NO = "ACTION_ENJOY_NO";
    public static final String ACTION_ENJOY_YES = "ACTION_ENJOY_YES";

    public static final String ACTION_ENJOED_RATE_NO = "ACTION_ENJOED_RATE_NO";
    public static final String ACTION_ENJOED_RATE_YES = "ACTION_ENJOED_RATE_YES";

    public static final String ACTION_NOT_ENJOED_RATE_NO = "ACTION_NOT_ENJOED_RATE_NO";
    public static final String ACTION_NOT_ENJOED_RATE_YES = "ACTION_NOT_ENJOED_RATE_YES";

    /**
     * The menu option numbers 1 to 4 are not declared in numeric order, since
     * TRAKER_OPTION_SELECTED is 1 but comes last; because all four are distinct, a switch can give
     * each its own case.
     */
    public static final int STAR_OPTION_SELECTED = 2;
    public static final int REPORT_OPTION_SELECTED = 3;
    public static final int SETTINGS_OPTION_SELECTED = 4;
    public static final int TRAKER_OPTION_SELECTED = 1;

    /**
     * Any result handler must compare against this same request code, 123, to recognise its own
     * response.
     */
    public static final int KEY_IN_APP_RESPONSE_CODE = 123;
    public static final String KEY_SHARED_PREFS = "my_shared_prefs";
    public static final String KEY_WIGET_ID_SP = "widget_ids_shared";

    public static final String SUPPORT_EMAIL = "support@mail.example";
    public static final String KEY_TERMS_LINK = "https://terms.example/app-terms";

    /**
     * The endpoint ends in "/", so a relative path appended to it needs no leading slash to form
     * one well-joined URL.
     */
    public static final String BASE_ENDPOINT = "https://i.instagram.com/api/v1/";

    /**
     * For n items in a grid this many columns wide, the row count is (n + 2) / 3 in integer math,
     * so 7 items give 3 rows.
     */
    public static final int GRID_COLUMN_NR = 3;


    /**
     * Both timeouts are 10, and their unit is set by the code that passes them on.
     */
    public static final int CONNECTION_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 10;




}
