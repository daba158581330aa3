/*
 * Compares a full fetch of followers and following with the categories stored by the last fetch.
 * From them it derives fans, mutual friends, non-followers, lost followers and the "new" members
 * of each category. It publishes all lists to App's static fields, rewrites each category table
 * for the logged user and syncs the daily totals. getSyncTrakerData counts only App's lists, so it
 * reflects the latest run.
 */
package com.zalbevio.logic.presenter;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.data.model.UsrBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Works out the tracked categories from a fetch and from what the database kept of the last one.
 */
public class DataManager {

    /**
     * From every follower and following of the logged user: fills App's lists, stores users,
     * categories and the day's totals, and returns the counters. "New" means not there at the last
     * fetch; on the first fetch nothing is new.
     */
    public static TrakerDataBean getTrakerData(List<UsrBean> following, List<UsrBean> followers, int mediaCount) {
        DataBase dataBase = DataBase.getInstance(App.getAppCtx());
        // The first fetch is detected by the absence of stored totals.
        boolean hasLastFetch = dataBase.selectLastTotals().getDate() != null;
        // The previous snapshot must be read before storeCategory overwrites the tables below.
        Set<UsrBean> lastFollowers = new LinkedHashSet<>(dataBase.selectAllUsersByStatus(GenericConstants.KEY_STATUS_FOLLOWER));
        Set<UsrBean> lastFollowing = new LinkedHashSet<>(dataBase.selectAllUsersByStatus(GenericConstants.KEY_STATUS_FOLLOWING));
        Set<UsrBean> lastFans = new LinkedHashSet<>(dataBase.selectAllUsersByStatus(GenericConstants.KEY_STATUS_FAN));
        Set<UsrBean> lastNonFollowers = new LinkedHashSet<>(dataBase.selectAllUsersByStatus(GenericConstants.KEY_STATUS_NON_FOLLOWER));
        Set<UsrBean> lastLostFollowers = new LinkedHashSet<>(dataBase.selectAllUsersByStatus(GenericConstants.KEY_STATUS_LOST_FOLLOWER));

        // The sets drop duplicates and keep server order; membership, here and against the stored
        // snapshot, relies on UsrBean's equals and hashCode.
        Set<UsrBean> followersSet = new LinkedHashSet<>(followers);
        Set<UsrBean> followingSet = new LinkedHashSet<>(following);

        List<UsrBean> fans = new ArrayList<>(), mutualFriends = new ArrayList<>(), nonFollowers = new ArrayList<>();
        // For example, followers {A, B} and following {B, C} give mutual [B], fans [A] and
        // nonFollowers [C].
        for (UsrBean follower : followersSet) {
            if (followingSet.contains(follower)) mutualFriends.add(follower);
            else fans.add(follower);
        }
        for (UsrBean followed : followingSet) {
            if (!followersSet.contains(followed)) nonFollowers.add(followed);
        }
        // lost followers stay lost until they follow again
        Set<UsrBean> lostSet = new LinkedHashSet<>(lastLostFollowers);
        // For example, last followers {A, B}, last lost {D} and current followers {B} give lost
        // {D, A}.
        lostSet.addAll(lastFollowers);
        lostSet.removeAll(followersSet);
        List<UsrBean> lostFollowers = new ArrayList<>(lostSet);

        App.KEY_SELECTED_LIST_ALL_FOLLOWERS = new ArrayList<>(followersSet);
        App.KEY_SELECTED_LIST_ALL_FOLLOWING = new ArrayList<>(followingSet);
        App.KEY_SELECTED_LIST_ALL_FANS = fans;
        App.KEY_SELECTED_LIST_MUTUAL_FRIENDS = mutualFriends;
        App.KEY_SELECTED_LIST_ALL_NON_FALLOWERS = nonFollowers;
        App.KEY_SELECTED_LIST_ALL_LOST_FALLOWERS = lostFollowers;
        // Each "new" list holds the members of a current category that were absent from the same
        // stored category.
        App.KEY_SELECTED_LIST_NEW_FOLLOWERS = notIn(hasLastFetch, followersSet, lastFollowers);
        App.KEY_SELECTED_LIST_NEW_FOLLOWINGS = notIn(hasLastFetch, followingSet, lastFollowing);
        App.KEY_SELECTED_LIST_NEW_FANS = notIn(hasLastFetch, fans, lastFans);
        App.KEY_SELECTED_LIST_NEW_NON_FOLLOWERS = notIn(hasLastFetch, nonFollowers, lastNonFollowers);
        App.KEY_SELECTED_LIST_NEW_LOST_FOLLOWERS = notIn(hasLastFetch, lostFollowers, lastLostFollowers);
        App.KEY_MEDIA_COUNT = mediaCount;

        // Each table is replaced, not merged, so a user who left a category disappears from its
        // table.
        storeCategory(dataBase, App.KEY_SELECTED_LIST_ALL_FOLLOWERS, DataBase.TABLE_FOLLOWERS);
        storeCategory(dataBase, App.KEY_SELECTED_LIST_ALL_FOLLOWING, DataBase.TABLE_FOLLOWING);
        storeCategory(dataBase, fans, DataBase.TABLE_FANS);
        storeCategory(dataBase, nonFollowers, DataBase.TABLE_NON_FOLLOWERS);
        storeCategory(dataBase, lostFollowers, DataBase.TABLE_LOST_FOLLOWERS);
        // Called after all category tables are rewritten.
        dataBase.syncTotals();

        return getSyncTrakerData();
    }

    private static List<UsrBean> notIn(boolean hasLastFetch, Iterable<UsrBean> users, Set<UsrBean> lastUsers) {
        List<UsrBean> newUsers = new ArrayList<>();
        // With no earlier fetch, nothing counts as new, so the first fetch does not report every
        // user.
        if (!hasLastFetch) return newUsers;
        for (UsrBean user : users) {
            if (!lastUsers.contains(user)) newUsers.add(user);
        }
        return newUsers;
    }

    private static void storeCategory(DataBase dataBase, List<UsrBean> users, String tableName) {
        // Only the logged user's rows are deleted, so data kept for other accounts stays.
        dataBase.genericDeleteRows(tableName, DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
        dataBase.insertOrUpdatMultipleInstagramUsers(users, tableName);
    }

    /**
     * The counters of App's lists as they stand, without a request.
     */
    public static TrakerDataBean getSyncTrakerData() {
        // Every count is the size of an App list, apart from media, which is App's stored media
        // count.
        TrakerDataBean bean = new TrakerDataBean();
        bean.setAllFollowers(App.KEY_SELECTED_LIST_ALL_FOLLOWERS.size());
        bean.setAllFollowing(App.KEY_SELECTED_LIST_ALL_FOLLOWING.size());
        bean.setMedia(App.KEY_MEDIA_COUNT);
        bean.setNewFollowers(App.KEY_SELECTED_LIST_NEW_FOLLOWERS.size());
        bean.setNewFollowing(App.KEY_SELECTED_LIST_NEW_FOLLOWINGS.size());
        bean.setMutualFriends(App.KEY_SELECTED_LIST_MUTUAL_FRIENDS.size());
        bean.setAllFans(App.KEY_SELECTED_LIST_ALL_FANS.size());
        bean.setNewFans(App.KEY_SELECTED_LIST_NEW_FANS.size());
        bean.setAllLostFollowers(App.KEY_SELECTED_LIST_ALL_LOST_FALLOWERS.size());
        bean.setNewLostFollowers(App.KEY_SELECTED_LIST_NEW_LOST_FOLLOWERS.size());
        bean.setAllNonFollowers(App.KEY_SELECTED_LIST_ALL_NON_FALLOWERS.size());
        bean.setNewNonFollowers(App.KEY_SELECTED_LIST_NEW_NON_FOLLOWERS.size());
        return bean;
    }
}
