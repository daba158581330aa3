/*
 * Groups the tracker's counters for one account: totals for followers, following and media, and
 * for fans, lost followers and non-followers both an all count and a new count. Every counter is a
 * plain int with no serialization keys and no checks, so each starts at 0 and its setter accepts
 * any value, negatives included. Nothing here keeps the new and all values consistent with each
 * other, so whatever code fills the bean must do that itself.
 */
package com.zalbevio.data.model;

public class TrakerDataBean {

    private int allFollowers;
    private int allFollowing;
    private int media;

    /**
     * New counts exist for followers and following, while media has no new counterpart.
     */
    private int newFollowers;
    private int newFollowing;

    /**
     * mutualFriends also stands alone, unlike the fan, lost and non-follower counts, which come as
     * new and all pairs.
     */
    private int mutualFriends;
    private int newFans;
    private int allFans;

    private int allLostFollowers;
    private int newLostFollowers;

    private int allNonFollowers;
    private int newNonFollowers;




    public int getAllFollowers() {
        return allFollowers;
    }

    public void setAllFollowers(int allFollowers) {
        this.allFollowers = allFollowers;
    }

    public int getMutualFriends() {
        return mutualFriends;
    }

    public void setMutualFriends(int mutualFriends) {
        this.mutualFriends = mutualFriends;
    }

    public int getAllFans() {
        return allFans;
    }

    public void setAllFans(int allFans) {
        this.allFans = allFans;
    }

    public int getNewFans() {
        return newFans;
    }

    public void setNewFans(int newFans) {
        this.newFans = newFans;
    }

    public int getNewFollowers() {
        return newFollowers;
    }

    public void setNewFollowers(int newFollowers) {
        this.newFollowers = newFollowers;
    }

    public int getAllFollowing() {
        return allFollowing;
    }

    public void setAllFollowing(int allFollowing) {
        this.allFollowing = allFollowing;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public int getNewFollowing() {
        return newFollowing;
    }

    public void setNewFollowing(int newFollowing) {
        this.newFollowing = newFollowing;
    }

    public int getNewLostFollowers() {
        return newLostFollowers;
    }

    public void setNewLostFollowers(int newLostFollowers) {
        this.newLostFollowers = newLostFollowers;
    }

    public int getAllLostFollowers() {
        return allLostFollowers;
    }

    public void setAllLostFollowers(int allLostFollowers) {
        this.allLostFollowers = allLostFollowers;
    }

    public int getNewNonFollowers() {
        return newNonFollowers;
    }

    public void setNewNonFollowers(int newNonFollowers) {
        this.newNonFollowers = newNonFollowers;
    }

    public int getAllNonFollowers() {
        return allNonFollowers;
    }

    public void setAllNonFollowers(int allNonFollowers) {
        this.allNonFollowers = allNonFollowers;
    }
}
