/*
 * Keeps the app's local SQLite data behind one shared helper: saved accounts with their passwords,
 * cached user profiles, five per-account membership lists, daily count snapshots, device settings
 * and a queue of pending actions. Almost every method opens its own transaction, catches and
 * prints any exception, and ends through safeEndTransaction, so a failure rolls the whole call
 * back and the caller gets an empty or default result instead of an exception. Rows are scoped to
 * the current account by binding App.getLogedUsrPk() to the fk_loged_user_pk column.
 * insertOrUpdatMultipleInstagramUsers writes the lists, syncTotals counts them into the totals
 * table, and selectAllUsersByStatus reads them back joined with profiles. Queued actions go from
 * not processed to processed through selectNextUserToAction and updateUserToActionStatus, and
 * deleteAllUserToActionDone then removes them.
 */
package com.zalbevio.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalbevio.data.model.TotalBean;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.Security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Singleton SQLiteOpenHelper: the constructor is private, so callers must go through getInstance.
 */
public class DataBase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and kept for the life of the process; the synchronized
     * getInstance guards it.
     */
    private static DataBase sInstance;
    /**
     * Taken from App once, when the class is first loaded; selectAllDeviceSetting passes it to
     * SharedPrefs.
     */
    public static Context mAppContext = App.getAppCtx();
    /**
     * Raising this number makes the framework call onUpgrade on existing installs. Only an upgrade
     * from 6 keeps data; any other older version drops and recreates every table.
     */
    public static final int DATABASE_VERSION = 7;
    /**
     * Changing this name makes the helper open a different, new database file.
     */
    private static final String DATABASE_NAME = "sys_db";

    /**
     * The SQL uses these string values, not the constant names. Renaming a value is a schema
     * change and needs an upgrade step.
     */
    public static final String TABLE_LOGGED_USER = "loged_user_tab";
    public static final String TABLE_INSTAGRAM_USERS = "instagram_users_tab";
    public static final String TABLE_SETTINGS = "user_settings_tab";
    public static final String TABLE_FOLLOWERS = "user_followers_tab";
    public static final String TABLE_FOLLOWING = "user_following_tab";
    public static final String TABLE_NON_FOLLOWERS = "user_non_followers_tab";
    public static final String TABLE_LOST_FOLLOWERS = "user_lost_followers_tab";
    public static final String TABLE_FANS = "user_fan_tab";
    public static final String TABLE_TODO_ACTIONS = "todo_actions_tab";
    public static final String TABLE_TOTALS = "user_totals_tab";

    // Common fields
    public static final String ID = "id";
    /**
     * pk is stored as TEXT. Paired with fk_loged_user_pk, it scopes a user row to the account that
     * loaded it.
     */
    public static final String KEY_USER_PK = "pk";
    public static final String KEY_USER_USERNAME = "username";
    public static final String KEY_USER_FULL_NAME = "full_name";
    public static final String KEY_USER_PICTURE_URL = "icon_url";
    /**
     * Stored as the text "1" or "0"; selectAllUsersByStatus turns only "1" back into true.
     */
    public static final String KEY_USER_PRIVATCY_STATUS = "is_private";
    public static final String KEY_FK_LOGGED_USER_PK = "fk_loged_user_pk";
    /**
     * Filled by the column DEFAULT with local time at insert. No update in this class writes it,
     * so it keeps the time of the first insert, and the ordering in selectLoggedUsersForAccSwitch
     * and selectTotalsAnalitycs rests on that.
     */
    public static final String KEY_LOG_TIME = "time_created";

    // Users fields
    public static final String KEY_USER_PASS = "pass";

    // Settings fields
    public static final String KEY_SETTINGS_KEY = "key";
    public static final String KEY_SETTINGS_VALUE = "value";

    // Totals fields
    public static final String KEY_ID_DATE = "id_date";
    /**
     * syncTotals copies these counts from the five membership tables.
     */
    public static final String KEY_TOTAL_FOLLOWERS = "total_followers";
    public static final String KEY_TOTAL_FOLLWING = "total_following";
    public static final String KEY_TOTAL_FANS = "total_fans";
    public static final String KEY_TOTAL_LOST_FOLLOWERS = "total_lost_followers";
    public static final String KEY_TOTAL_NON_FOLLOWERS = "total_non_followers";

    // TODO ACTIONS fields
    public static final String KEY_ACTION_TYPE = "action_type";
    /**
     * Holds GenericConstants.KEY_NOT_PROCESSED_YET when a row is queued and KEY_ALREADY_PROCESSED
     * after updateUserToActionStatus.
     */
    public static final String KEY_ACTION_STATUS = "action_status";
    public static final String USER_TO_ACTION_PK = "user_to_act_pk";

    // Table Create Statements
    private static final String CREATE_TABLE_LOGGED_USER = "CREATE TABLE " + TABLE_LOGGED_USER
            + "(" + KEY_USER_PK + " TEXT PRIMARY KEY," + KEY_USER_USERNAME
            + " TEXT," + KEY_USER_FULL_NAME
            + " TEXT," + KEY_USER_PICTURE_URL
            + " TEXT," + KEY_USER_PASS
            + " TEXT," + KEY_LOG_TIME + "  DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')) )";

    /**
     * pk has no unique constraint here. One row per pk and account comes only from the
     * update-then-insert in insertOrUpdatMultipleInstagramUsers, and no query in this class reads
     * the AUTOINCREMENT id.
     */
    private static final String CREATE_TABLE_INSTAGRAM_USERS = "CREATE TABLE " + TABLE_INSTAGRAM_USERS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_PK
            + " TEXT," + KEY_USER_USERNAME
            + " TEXT," + KEY_USER_FULL_NAME
            + " TEXT," + KEY_USER_PICTURE_URL
            + " TEXT," + KEY_USER_PRIVATCY_STATUS
            + " TEXT," + KEY_FK_LOGGED_USER_PK
            + " TEXT," + KEY_LOG_TIME + "  DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')) )";

    /**
     * key is the primary key and the table has no account column, so one set of settings is shared
     * by all accounts.
     */
    private static final String CREATE_TABLE_SETTINGS = "CREATE TABLE " + TABLE_SETTINGS
            + "(" + KEY_SETTINGS_KEY + " TEXT PRIMARY KEY," + KEY_SETTINGS_VALUE
            + " TEXT," + KEY_LOG_TIME + "  DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')) )";

    /**
     * All five membership tables have this shape: a user pk and its owning account. Profile data
     * comes from joining them to TABLE_INSTAGRAM_USERS on pk.
     */
    private static final String CREATE_TABLE_FOLLOWERS = "CREATE TABLE " + TABLE_FOLLOWERS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_PK
            + " TEXT," + KEY_FK_LOGGED_USER_PK + " TEXT)";

    private static final String CREATE_TABLE_FOLLOWING = "CREATE TABLE " + TABLE_FOLLOWING
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_PK
            + " TEXT," + KEY_FK_LOGGED_USER_PK + " TEXT)";

    /**
     * deleteMultipleUnFollowers clears rows from either this table or TABLE_NON_FOLLOWERS,
     * depending on its flag.
     */
    private static final String CREATE_TABLE_LOST_FOLLOWERS = "CREATE TABLE " + TABLE_LOST_FOLLOWERS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_PK
            + " TEXT," + KEY_FK_LOGGED_USER_PK + " TEXT)";

    private static final String CREATE_TABLE_NON_FOLLOWERS = "CREATE TABLE " + TABLE_NON_FOLLOWERS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_PK
            + " TEXT," + KEY_FK_LOGGED_USER_PK + " TEXT)";

    private static final String CREATE_TABLE_FANS = "CREATE TABLE " + TABLE_FANS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_PK
            + " TEXT," + KEY_FK_LOGGED_USER_PK + " TEXT)";

    /**
     * The composite primary key (id_date, fk_loged_user_pk) allows one snapshot per date per
     * account, which is why syncTotals deletes before it inserts. The column order must match the
     * v6 table's, because the onUpgrade copy uses SELECT *.
     */
    private static final String CREATE_TABLE_TOTALS = "CREATE TABLE " + TABLE_TOTALS
            + "(" + KEY_ID_DATE + " TEXT," + KEY_TOTAL_FOLLOWERS + " INTEGER," + KEY_TOTAL_FOLLWING
            + " INTEGER,"  + KEY_TOTAL_FANS
            + " INTEGER," + KEY_TOTAL_LOST_FOLLOWERS + " INTEGER," + KEY_TOTAL_NON_FOLLOWERS +  " INTEGER,"
            + KEY_FK_LOGGED_USER_PK + " TEXT," + KEY_LOG_TIME + "  DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')),"
            + " PRIMARY KEY(" + KEY_ID_DATE + "," + KEY_FK_LOGGED_USER_PK + ") )";

    /**
     * No constraint keeps target pks unique. insertOrUpdateUsersToAction keeps one row per target
     * pk and account through its update-then-insert.
     */
    private static final String CREATE_TABLE_TODO_ACTIONS = "CREATE TABLE " + TABLE_TODO_ACTIONS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_USER_USERNAME
            + " TEXT," + USER_TO_ACTION_PK + " TEXT," + KEY_ACTION_TYPE
            + " TEXT," + KEY_ACTION_STATUS + " TEXT,"+ KEY_FK_LOGGED_USER_PK + " TEXT," + KEY_LOG_TIME
                + "  DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')) )";

    /**
     * Shared " =? " fragment. Each use adds one placeholder, so the bind array needs one value per
     * use, in the same order.
     */
    private String equalsArg = " =? ";

    private DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads cannot both see null and build two helpers. The application
     * context is stored so the singleton does not keep a shorter-lived context alive, and any
     * context passed after the first call is ignored.
     */
    public static synchronized DataBase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataBase(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The framework calls this only when the database file does not exist yet, and onUpgrade
     * reuses it after dropping everything. The tables declare no foreign keys, so the creation
     * order does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // creating required tables
        sqLiteDatabase.execSQL(CREATE_TABLE_LOGGED_USER);
        sqLiteDatabase.execSQL(CREATE_TABLE_INSTAGRAM_USERS);
        sqLiteDatabase.execSQL(CREATE_TABLE_SETTINGS);
        sqLiteDatabase.execSQL(CREATE_TABLE_FOLLOWERS);
        sqLiteDatabase.execSQL(CREATE_TABLE_FOLLOWING);
        sqLiteDatabase.execSQL(CREATE_TABLE_LOST_FOLLOWERS);
        sqLiteDatabase.execSQL(CREATE_TABLE_NON_FOLLOWERS);
        sqLiteDatabase.execSQL(CREATE_TABLE_FANS);
        sqLiteDatabase.execSQL(CREATE_TABLE_TOTALS);
        sqLiteDatabase.execSQL(CREATE_TABLE_TODO_ACTIONS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only a step from 6 is migrated in place: rename, recreate, copy, drop. For any other old
        // version, including a jump past 6 such as 5 to 7, the code below drops all ten tables, so
        // saved accounts, settings and history are lost.
        if (oldVersion == 6) {
            // version 7 keys the daily totals by date and account; every row of every table stays
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_TOTALS + " RENAME TO " + TABLE_TOTALS + "_v6");
            sqLiteDatabase.execSQL(CREATE_TABLE_TOTALS);
            // SELECT * copies columns by position, so this only works while the new create
            // statement lists the same columns in the same order as the v6 table.
            sqLiteDatabase.execSQL("INSERT INTO " + TABLE_TOTALS + " SELECT * FROM " + TABLE_TOTALS + "_v6");
            sqLiteDatabase.execSQL("DROP TABLE " + TABLE_TOTALS + "_v6");
            // Returning here skips the drop-all path below.
            return;
        }
        // on upgrade drop older tables
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGGED_USER);
        // IF EXISTS lets an install that lacks some of these tables still upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_INSTAGRAM_USERS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FOLLOWERS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FOLLOWING);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_LOST_FOLLOWERS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NON_FOLLOWERS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_FANS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TOTALS);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TODO_ACTIONS);

        // create new tables
        onCreate(sqLiteDatabase);
    }

    /**
     * Upserts one saved account by pk: it updates first and inserts only when no row matched. The
     * pk is added to values only for the insert, because the update's WHERE already fixes it.
     * time_created stays at the first insert. A failure is printed and rolled back, and the caller
     * gets no signal of it.
     */
    public void insertOrUpdateLoggedUser(UsrBean bean) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_USER_USERNAME, bean.getuName());
            values.put(KEY_USER_FULL_NAME, bean.getFullUserName());
            values.put(KEY_USER_PICTURE_URL, bean.getAvatarUrl());
            values.put(KEY_USER_PASS, bean.getPass());

            // updating row if exists
            int rowsAffecterd = db.update(TABLE_LOGGED_USER,  values, KEY_USER_PK + equalsArg,
                    new String[]{bean.getPk()});
            // if not exists will insert it
            if (rowsAffecterd == 0) {
                values.put(KEY_USER_PK, bean.getPk());
                db.insert(TABLE_LOGGED_USER, null, values);
            }
            // Marks the transaction to commit. Without this call, safeEndTransaction rolls back
            // everything done above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Lists the other saved accounts that can be switched to: rows with a non-empty password,
     * excluding the current account, newest first by time_created. Returns an empty list when
     * nothing matches or on any failure.
     */
    public List<UsrBean> selectLoggedUsersForAccSwitch() {
        List<UsrBean> usrBeanList = new ArrayList<UsrBean>();
        final SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            // A null current pk becomes an empty string so the bind argument is never null. In
            // that case only a row with an empty pk would be excluded.
            String logedUsrPk = App.getLogedUsrPk() != null ? App.getLogedUsrPk() : "";
            // Select user from database
            Cursor cursorUserBeans = db.query(TABLE_LOGGED_USER, new String[]{KEY_USER_PK, KEY_USER_USERNAME, KEY_USER_FULL_NAME,
                            KEY_USER_PICTURE_URL, KEY_USER_PASS}, KEY_USER_PASS + " IS NOT NULL AND " + KEY_USER_PASS +" !='' AND "
                            + KEY_USER_PK + "!=? ",
                    new String[]{logedUsrPk}, null, null, KEY_LOG_TIME + " DESC",
                    null);
            if (cursorUserBeans != null) {
                // On an empty cursor, moveToFirst leaves the position past the end, so isAfterLast
                // is true at once and the loop body never runs.
                cursorUserBeans.moveToFirst();
                while (!cursorUserBeans.isAfterLast()) {
                    UsrBean bean = new UsrBean();
                    // The column indexes follow the projection order above.
                    bean.setPk(cursorUserBeans.getString(0));
                    bean.setuName(cursorUserBeans.getString(1));
                    bean.setFullUserName(cursorUserBeans.getString(2));
                    bean.setAvatarUrl(cursorUserBeans.getString(3));
                    bean.setPass(cursorUserBeans.getString(4));
                    usrBeanList.add(bean);
                    cursorUserBeans.moveToNext();
                }
                cursorUserBeans.close();
            }
            db.setTransactionSuccessful();
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
        return usrBeanList;
    }

    /**
     * For each bean, this upserts its profile into TABLE_INSTAGRAM_USERS for the current account,
     * then replaces its row in tableName. tableName goes into the SQL text, so it must name a
     * table with pk and fk_loged_user_pk columns. The whole list is one transaction, so an
     * exception on any bean also rolls back every earlier bean. Pks that are not in the list are
     * left in tableName.
     */
    public void insertOrUpdatMultipleInstagramUsers(List<UsrBean> userBeanList, String tableName) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UsrBean bean : userBeanList) {
                ContentValues values = new ContentValues();
                values.put(KEY_USER_USERNAME, bean.getuName());
                values.put(KEY_USER_FULL_NAME, bean.getFullUserName());
                values.put(KEY_USER_PICTURE_URL, bean.getAvatarUrl());
                values.put(KEY_USER_PRIVATCY_STATUS, bean.getIsPrivate() ? "1" : "0");
                values.put(KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());

                // updating row if exists
                int rowsAffecterd = db.update(TABLE_INSTAGRAM_USERS, values, KEY_USER_PK + equalsArg
                            + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                        new String[]{bean.getPk(), App.getLogedUsrPk()});
                // if not exists will insert it
                if (rowsAffecterd == 0) {
                    values.put(KEY_USER_PK, bean.getPk());
                    db.insert(TABLE_INSTAGRAM_USERS, null, values);
                }
                // Deleting before inserting keeps one membership row per pk and account. With only
                // the insert, repeated syncs would duplicate rows and inflate the COUNT(*) in
                // syncTotals.
                db.delete(tableName, KEY_USER_PK + equalsArg + " AND " + KEY_FK_LOGGED_USER_PK + " = ? ",
                        new String[]{bean.getPk(), App.getLogedUsrPk()});
                ContentValues contentValues = new ContentValues();
                contentValues.put(KEY_USER_PK, bean.getPk());
                contentValues.put(KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                db.insert(tableName, null, contentValues);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Maps statusKey to one membership table and joins it with TABLE_INSTAGRAM_USERS on pk,
     * filtered to the current account on the profile side. An unmatched key leaves userStatus at
     * -1, so no query runs and the list is empty. A null key throws in the String switch; the
     * catch handles it and the list is again empty.
     */
    public List<UsrBean> selectAllUsersByStatus(String statusKey) {
        List<UsrBean> userBeans = new ArrayList<UsrBean>();
        final SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        Cursor cursorUserBeans = null;
        int userStatus = -1;
        try {

            // 0 followers, 1 following, 2 fans, 3 lost followers, 4 non followers
            switch (statusKey) {
                // Case labels in a String switch must be compile-time constants.
                case GenericConstants.KEY_STATUS_FOLLOWER:
                    userStatus = 0;
                    break;
                case GenericConstants.KEY_STATUS_FOLLOWING:
                    userStatus = 1;
                    break;
                case GenericConstants.KEY_STATUS_FAN:
                    userStatus = 2;
                    break;
                case GenericConstants.KEY_STATUS_LOST_FOLLOWER:
                    userStatus = 3;
                    break;
                case GenericConstants.KEY_STATUS_NON_FOLLOWER:
                    userStatus = 4;
                    break;
            }

            // Select users from database
            switch (userStatus) {
                case 0:
                    // Implicit join: rows of TABLE_FOLLOWERS whose pk equals a profile pk of the
                    // current account. The five cases differ only in the membership table they
                    // name.
                    cursorUserBeans = db.rawQuery("SELECT "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_USERNAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_FULL_NAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PICTURE_URL + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PRIVATCY_STATUS + " "
                            + "FROM " + TABLE_INSTAGRAM_USERS + "," + TABLE_FOLLOWERS
                            + " WHERE "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK
                                + " = " + TABLE_FOLLOWERS + "." + KEY_USER_PK
                                + " AND "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_FK_LOGGED_USER_PK + equalsArg, new String[]{App.getLogedUsrPk()});
                    break;
                case 1:
                    // Same query as case 0, against TABLE_FOLLOWING.
                    cursorUserBeans = db.rawQuery("SELECT "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_USERNAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_FULL_NAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PICTURE_URL + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PRIVATCY_STATUS + " "
                            + "FROM " + TABLE_INSTAGRAM_USERS + "," + TABLE_FOLLOWING
                            + " WHERE "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK
                                + " = " + TABLE_FOLLOWING + "." + KEY_USER_PK
                                + " AND "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_FK_LOGGED_USER_PK + equalsArg, new String[]{App.getLogedUsrPk()});
                    break;
                case 2:
                    cursorUserBeans = db.rawQuery("SELECT "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_USERNAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_FULL_NAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PICTURE_URL + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PRIVATCY_STATUS + " "
                            + "FROM " + TABLE_INSTAGRAM_USERS + "," + TABLE_FANS
                            + " WHERE "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK
                                + " = " + TABLE_FANS + "." + KEY_USER_PK
                                + " AND "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_FK_LOGGED_USER_PK + equalsArg, new String[]{App.getLogedUsrPk()});
                    break;
                case 3:
                    cursorUserBeans = db.rawQuery("SELECT "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_USERNAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_FULL_NAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PICTURE_URL + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PRIVATCY_STATUS + " "
                            + "FROM " + TABLE_INSTAGRAM_USERS + "," + TABLE_LOST_FOLLOWERS
                            + " WHERE "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK
                                + " = " + TABLE_LOST_FOLLOWERS + "." + KEY_USER_PK
                                + " AND "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_FK_LOGGED_USER_PK + equalsArg, new String[]{App.getLogedUsrPk()});
                    break;
                case 4:
                    cursorUserBeans = db.rawQuery("SELECT "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_USERNAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_FULL_NAME + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PICTURE_URL + ","
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PRIVATCY_STATUS + " "
                            + "FROM " + TABLE_INSTAGRAM_USERS + "," + TABLE_NON_FOLLOWERS
                            + " WHERE "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_USER_PK
                                + " = " + TABLE_NON_FOLLOWERS + "." + KEY_USER_PK
                                + " AND "
                            + TABLE_INSTAGRAM_USERS + "." + KEY_FK_LOGGED_USER_PK + equalsArg, new String[]{App.getLogedUsrPk()});
                    break;
            }
            // The cursor stays null only when userStatus matched no case.
            if (cursorUserBeans != null) {
                cursorUserBeans.moveToFirst();
                while (!cursorUserBeans.isAfterLast()) {
                    UsrBean bean = new UsrBean();
                    bean.setPk(cursorUserBeans.getString(0));
                    bean.setuName(cursorUserBeans.getString(1));
                    bean.setFullUserName(cursorUserBeans.getString(2));
                    bean.setAvatarUrl(cursorUserBeans.getString(3));
                    // Only the text "1" becomes true; the writer stores "1" or "0".
                    bean.setIsPrivate(cursorUserBeans.getString(4).equals("1") ? true : false);
                    userBeans.add(bean);

                    cursorUserBeans.moveToNext();
                }
                cursorUserBeans.close();
            }
            db.setTransactionSuccessful();
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
        return userBeans;
    }

    /**
     * Counts the current account's rows in each of the five membership tables with one query and
     * stores them as today's snapshot. For example, with counts 120, 80, 15, 3 and 40 on the date
     * from getCurrentPretyDate, any earlier row for that date and account is deleted and one row
     * with those counts is inserted. Running it again the same day replaces the values and moves
     * time_created to now. It catches Throwable, so even errors are rolled back silently.
     */
    public void syncTotals() {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
                // Five scalar subqueries with one ? each; the five bind values below line up with
                // them in order.
                Cursor cursorTotals = db.rawQuery(
                        "SELECT "
                                + "( SELECT COUNT(*) "
                                + " FROM   " + TABLE_FOLLOWERS
                                + " WHERE " + TABLE_FOLLOWERS + "." + KEY_FK_LOGGED_USER_PK  + equalsArg + " ) AS countFollowers,"
                                + "( SELECT COUNT(*) "
                                + " FROM   " + TABLE_FOLLOWING
                                + " WHERE " + TABLE_FOLLOWING + "." + KEY_FK_LOGGED_USER_PK  + equalsArg + " ) AS countFollowing,"
                                + "( SELECT COUNT(*) "
                                + " FROM   " + TABLE_FANS
                                + " WHERE " + TABLE_FANS + "." + KEY_FK_LOGGED_USER_PK  + equalsArg
                                + " ) AS countFans,"
                                + "( SELECT COUNT(*) "
                                + " FROM   " + TABLE_LOST_FOLLOWERS
                                + " WHERE " + TABLE_LOST_FOLLOWERS + "." + KEY_FK_LOGGED_USER_PK  + equalsArg
                                + " ) AS countLostFollowers,"
                                + "( SELECT COUNT(*) "
                                + " FROM   " + TABLE_NON_FOLLOWERS
                                + " WHERE " + TABLE_NON_FOLLOWERS + "." + KEY_FK_LOGGED_USER_PK  + equalsArg
                                + " ) AS countNonFollowers"
                        , new String[]{App.getLogedUsrPk(), App.getLogedUsrPk(),
                            App.getLogedUsrPk(), App.getLogedUsrPk(), App.getLogedUsrPk()});
                if (cursorTotals != null) {
                    // A SELECT made only of scalar subqueries returns exactly one row, so this
                    // check only guards against an unexpected empty cursor.
                    if (cursorTotals.moveToFirst()) {
                        String currentDate = DataFormatConverter.getCurrentPretyDate();
                        // Delete first because (id_date, fk_loged_user_pk) is the primary key; a
                        // second row for the same day and account would be rejected.
                        db.delete(TABLE_TOTALS, KEY_ID_DATE + " = ? AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                                new String[]{currentDate, App.getLogedUsrPk()});
                        ContentValues newTotal = new ContentValues();
                        newTotal.put(KEY_ID_DATE, currentDate);
                        // The getInt indexes follow the subquery order: followers, following,
                        // fans, lost followers, non-followers.
                        newTotal.put(KEY_TOTAL_FOLLOWERS, cursorTotals.getInt(0));
                        newTotal.put(KEY_TOTAL_FOLLWING, cursorTotals.getInt(1));
                        newTotal.put(KEY_TOTAL_FANS, cursorTotals.getInt(2));
                        newTotal.put(KEY_TOTAL_LOST_FOLLOWERS, cursorTotals.getInt(3));
                        newTotal.put(KEY_TOTAL_NON_FOLLOWERS, cursorTotals.getInt(4));
                        newTotal.put(KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        db.insert(TABLE_TOTALS, null, newTotal);
                    }
                    cursorTotals.close();
                }
            db.setTransactionSuccessful();

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Returns the current account's snapshots, oldest first by time_created. LinkedHashSet
     * iterates in the order rows were added, so it keeps the cursor order.
     */
    public LinkedHashSet<TotalBean> selectTotalsAnalitycs() {
        final SQLiteDatabase db = getReadableDatabase();
        LinkedHashSet<TotalBean> totalBean = new LinkedHashSet<TotalBean>();

        db.beginTransaction();
        try {
                // Ascending time_created puts a day that was re-synced today last, which matches
                // its date because syncTotals only writes the current date.
                Cursor cursorTotalBeans = db.query(TABLE_TOTALS, new String[] {KEY_ID_DATE, KEY_TOTAL_FOLLOWERS, KEY_TOTAL_FOLLWING,
                        KEY_TOTAL_FANS, KEY_TOTAL_LOST_FOLLOWERS, KEY_TOTAL_NON_FOLLOWERS}, KEY_FK_LOGGED_USER_PK + equalsArg, new String[] {
                        App.getLogedUsrPk()}, null, null, KEY_LOG_TIME + " ASC", null);
                if (cursorTotalBeans != null) {
                    cursorTotalBeans.moveToFirst();
                    while (!cursorTotalBeans.isAfterLast()) {
                        TotalBean bean = new TotalBean();
                        bean.setDate(cursorTotalBeans.getString(0));
                        bean.setTotalFollowers(cursorTotalBeans.getInt(1));
                        bean.setTotalFollowing(cursorTotalBeans.getInt(2));
                        bean.setTotalFans(cursorTotalBeans.getInt(3));
                        bean.setTotalLostFollowers(cursorTotalBeans.getInt(4));
                        bean.setTotalNonFollowers(cursorTotalBeans.getInt(5));
                        totalBean.add(bean);
                        cursorTotalBeans.moveToNext();
                    }
                    cursorTotalBeans.close();
                }

                db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }

        return totalBean;
    }

    /**
     * Reads the current account's snapshots and keeps only the row at the last cursor position. It
     * never returns null: with no rows, the caller gets a TotalBean with its default field values.
     */
    public TotalBean selectLastTotals() {
        final SQLiteDatabase db = getReadableDatabase();
        TotalBean totalBean = new TotalBean();

        db.beginTransaction();
        try {
            Cursor cursorTotalBeans = db.query(TABLE_TOTALS,
                    new String[]{KEY_ID_DATE, KEY_TOTAL_FOLLOWERS, KEY_TOTAL_FOLLWING,
                            KEY_TOTAL_FANS, KEY_TOTAL_LOST_FOLLOWERS, KEY_TOTAL_NON_FOLLOWERS},
                    KEY_FK_LOGGED_USER_PK + equalsArg, new String[]{
                            App.getLogedUsrPk()}, null, null, null, null);

            if (cursorTotalBeans != null) {
                // getCount() - 1 is -1 when there are no rows. moveToPosition(-1) returns false,
                // so no field is set.
                if (cursorTotalBeans.moveToPosition(cursorTotalBeans.getCount() - 1)) {// moveToLast
                    totalBean.setDate(cursorTotalBeans.getString(0));
                    totalBean.setTotalFollowers(cursorTotalBeans.getInt(1));
                    totalBean.setTotalFollowing(cursorTotalBeans.getInt(2));
                    totalBean.setTotalFans(cursorTotalBeans.getInt(3));
                    totalBean.setTotalLostFollowers(cursorTotalBeans.getInt(4));
                    totalBean.setTotalNonFollowers(cursorTotalBeans.getInt(5));
                }
                cursorTotalBeans.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }

        return totalBean;
    }

    /**
     * Upserts each map entry by key in one transaction; an empty map writes nothing. Settings have
     * no account column, so a write applies to every account.
     */
    public void insertOrUpdateMultipleDeviceSettings(Map<String, String> settingsMap) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Map.Entry<String, String> entry : settingsMap.entrySet()) {
                ContentValues values = new ContentValues();
                values.put(KEY_SETTINGS_VALUE, entry.getValue());
                // updating row if exists
                int rowsAffecterd = db.update(TABLE_SETTINGS, values, KEY_SETTINGS_KEY + equalsArg,
                        new String[]{entry.getKey()});
                // if not exists will insert it
                if (rowsAffecterd == 0) {
                    // The key is added only for the insert, because the update's WHERE already
                    // matched on it.
                    values.put(KEY_SETTINGS_KEY, entry.getKey());
                    db.insert(TABLE_SETTINGS, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Returns all settings only when SharedPrefs holds a non-empty last username; otherwise, and
     * on any failure, the map is empty. setTransactionSuccessful is never called, so the read
     * transaction ends by rolling back, which loses nothing because nothing was written.
     */
    public Map<String, String> selectAllDeviceSetting() {
        Map<String, String> settingsMap = new HashMap<>();
        final SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            if (!Security.isEmptyOrNull(SharedPrefs.getSharedPreferencesString(mAppContext,
                    GenericConstants.KEY_SP_LAST_USERNAME, null))) {
                // A null projection returns every column in table order (key, value,
                // time_created), which is why indexes 0 and 1 hold key and value.
                Cursor cursorSettings = db.query(TABLE_SETTINGS, null, null, null, null, null, null, null);
                if (cursorSettings != null) {
                    cursorSettings.moveToFirst();
                    while (!cursorSettings.isAfterLast()) {
                        settingsMap.put(cursorSettings.getString(0), cursorSettings.getString(1));
                        cursorSettings.moveToNext();
                    }
                    cursorSettings.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
        return settingsMap;
    }

    /**
     * Queues each bean under actionType for the current account, upserting by target pk. An
     * existing row gets the new type and username, and its status goes back to not processed, so a
     * user who was already processed becomes pending again. For example, queuing pk "42" twice
     * leaves one row, not two.
     */
    public void insertOrUpdateUsersToAction(List<UsrBean> userBeanList, String actionType) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UsrBean bean : userBeanList) {
                ContentValues values = new ContentValues();
                values.put(KEY_USER_USERNAME, bean.getuName());
                values.put(USER_TO_ACTION_PK, bean.getPk());
                values.put(KEY_ACTION_TYPE, actionType);
                values.put(KEY_ACTION_STATUS, GenericConstants.KEY_NOT_PROCESSED_YET);
                values.put(KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                // updating row if exists
                int rowsAffecterd = db.update(TABLE_TODO_ACTIONS, values, USER_TO_ACTION_PK + equalsArg
                                + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                        new String[]{bean.getPk(), App.getLogedUsrPk()});
                // if not exists will insert it
                if (rowsAffecterd == 0) {
                    // values already hold the target pk in user_to_act_pk, so nothing needs adding
                    // before the insert.
                    db.insert(TABLE_TODO_ACTIONS, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Returns every processed queue row as pk and username. The query has no account filter, so
     * rows of all accounts are included.
     */
    public List<UsrBean> selectAllProcessedUnfollowers() {
        final SQLiteDatabase db = getReadableDatabase();
        List<UsrBean> userBeans = new ArrayList<>();
        db.beginTransaction();
        try {
            Cursor cursorUnProcessedTotalBeans = db.query(TABLE_TODO_ACTIONS,
                    new String[] {USER_TO_ACTION_PK, KEY_USER_USERNAME}, KEY_ACTION_STATUS + " =? ",
                    new String[]{GenericConstants.KEY_ALREADY_PROCESSED}, null, null,
                    null, null);

            if (cursorUnProcessedTotalBeans != null) {
                cursorUnProcessedTotalBeans.moveToFirst();
                while (!cursorUnProcessedTotalBeans.isAfterLast()) {
                    UsrBean bean = new UsrBean();
                    bean.setPk(cursorUnProcessedTotalBeans.getString(0));
                    bean.setuName(cursorUnProcessedTotalBeans.getString(1));
                    userBeans.add(bean);
                    cursorUnProcessedTotalBeans.moveToNext();
                }
                cursorUnProcessedTotalBeans.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
        return userBeans;
    }

    /**
     * Returns one pending target of the current account, or null when there is none. The limit "1"
     * comes with no ordering, so SQLite decides which pending row is returned. Until
     * updateUserToActionStatus marks that target, the same row can keep coming back.
     */
    public UsrBean selectNextUserToAction() {
        final SQLiteDatabase db = getReadableDatabase();
        UsrBean bean = null;
        db.beginTransaction();
        try {
            Cursor cursorUnProcessedTotalBeans = db.query(TABLE_TODO_ACTIONS,
                    new String[] {USER_TO_ACTION_PK, KEY_USER_USERNAME}, KEY_ACTION_STATUS + " =? AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                    new String[]{GenericConstants.KEY_NOT_PROCESSED_YET, App.getLogedUsrPk()}, null, null,
                    null, "1");

            if (cursorUnProcessedTotalBeans != null) {
                if (cursorUnProcessedTotalBeans.moveToFirst()) {
                    bean = new UsrBean();
                    bean.setPk(cursorUnProcessedTotalBeans.getString(0));
                    bean.setuName(cursorUnProcessedTotalBeans.getString(1));
                }
                cursorUnProcessedTotalBeans.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
        return bean;
    }

    /**
     * Marks the queue row for this target pk and the current account as processed, which takes it
     * out of selectNextUserToAction's results. A pk with no row updates nothing. This method
     * catches Throwable.
     */
    public void updateUserToActionStatus(String userToActionPk) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_ACTION_STATUS, GenericConstants.KEY_ALREADY_PROCESSED);
            // updating row
            db.update(TABLE_TODO_ACTIONS, values, USER_TO_ACTION_PK + equalsArg + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                    new String[]{userToActionPk, App.getLogedUsrPk()});
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Deletes processed rows of every account, since no account filter is used; pending rows stay.
     */
    public void deleteAllUserToActionDone() {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_TODO_ACTIONS, KEY_ACTION_STATUS + "=?",
                    new String[]{GenericConstants.KEY_ALREADY_PROCESSED});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Ends the current transaction and only prints a failure, so a cleanup error does not replace
     * the caller's result. The transaction commits only if setTransactionSuccessful was called
     * first.
     */
    private void safeEndTransaction(SQLiteDatabase db) {
        try {
            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the current account's rows from eight tables in one transaction and returns true on
     * success. On failure it returns false, and the finally block ends the transaction without the
     * success mark, rolling back every delete. TABLE_LOGGED_USER and TABLE_SETTINGS are left
     * untouched.
     */
    public boolean cleanSessionUserCache() {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Clean all user data
            db.delete(TABLE_INSTAGRAM_USERS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_TOTALS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_FOLLOWERS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_FOLLOWING, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_FANS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_LOST_FOLLOWERS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_NON_FOLLOWERS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.delete(TABLE_TODO_ACTIONS, KEY_FK_LOGGED_USER_PK + "=?",
                    new String[]{App.getLogedUsrPk()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Removes each bean's pk from the current account's fans list only; its profile row in
     * TABLE_INSTAGRAM_USERS stays. All the deletes commit together.
     */
    public void deleteMultipleFans(List<UsrBean> usrBeanList) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UsrBean bean : usrBeanList) {
                db.delete(TABLE_FANS,  KEY_USER_PK + equalsArg
                        + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                        new String[] { bean.getPk(), App.getLogedUsrPk() });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * For each bean, deletes its profile row for the current account, plus its row in
     * TABLE_NON_FOLLOWERS when the flag is true or in TABLE_LOST_FOLLOWERS otherwise. Other
     * membership tables keep the pk, so a later join from them finds no profile for it.
     */
    public void deleteMultipleUnFollowers(List<UsrBean> usrBeanList, boolean isNonFollersDeletion) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (UsrBean bean : usrBeanList) {
                db.delete(TABLE_INSTAGRAM_USERS,  KEY_USER_PK + equalsArg
                                + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                        new String[] { bean.getPk(), App.getLogedUsrPk() });
                if (isNonFollersDeletion) {
                    db.delete(TABLE_NON_FOLLOWERS, KEY_USER_PK + equalsArg
                            + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                            new String[]{bean.getPk(), App.getLogedUsrPk()});
                } else {
                    db.delete(TABLE_LOST_FOLLOWERS, KEY_USER_PK + equalsArg
                            + " AND " + KEY_FK_LOGGED_USER_PK + equalsArg,
                            new String[]{bean.getPk(), App.getLogedUsrPk()});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Deletes rows where columnName equals value. Only value is bound; tableName and columnName go
     * straight into the SQL text, so they must be names such as the constants above. This method
     * catches Throwable.
     */
    public void genericDeleteRows(String tableName, String columnName, String value) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(tableName,  columnName + equalsArg, new String[] { value });
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * A null WHERE clause deletes every row of tableName, for all accounts.
     */
    public void genericDeleteAllRows(String tableName) {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(tableName, null, null);
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            safeEndTransaction(db);
        }
    }

}
