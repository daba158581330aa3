/*
 * Holds one set of account totals (following, followers, lost followers, fans and non-followers)
 * tagged with a date kept as a String that is never parsed or checked here. Unlike the response
 * beans it carries no @SerializedName keys, so Gson, if it handles this class, maps it by the Java
 * field names, and renaming a field changes that mapping.
 */
package com.zalbevio.data.model;

public class TotalBean {
    private String date;
    private int totalFollowing;
    private int totalFollowers;
    private int totalLostFollowers;
    private int totalFans;
    private int totalNonFollowers;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalLostFollowers() {
        return totalLostFollowers;
    }

    public void setTotalLostFollowers(int totalLostFollowers) {
        this.totalLostFollowers = totalLostFollowers;
    }

    public int getTotalFans() {
        return totalFans;
    }

    public void setTotalFans(int totalFans) {
        this.totalFans = totalFans;
    }

    public int getTotalFollowing() {
        return totalFollowing;
    }

    public void setTotalFollowing(int totalFollowing) {
        this.totalFollowing = totalFollowing;
    }


    public int getTotalFollowers() {
        return totalFollowers;
    }

    public void setTotalFollowers(int totalFollowers) {
        this.totalFollowers = totalFollowers;
    }

    public int getTotalNonFollowers() {
        return totalNonFollowers;
    }

    public void setTotalNonFollowers(int totalNonFollowers) {
        this.totalNonFollowers = totalNonFollowers;
    }
}
