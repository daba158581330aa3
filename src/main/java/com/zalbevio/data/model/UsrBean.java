/*
 * Describes one account, used by every response in this package that lists or returns users, and
 * it also carries state the app sets locally. Fields with @SerializedName are filled by Gson from
 * the server's keys; pass, requiredSpecialAction, excluded, hasErrorStatus, hasRequestedStatus and
 * localAdapterState have no annotation, so Gson could match them only by those Java names.
 * Identity rests on pk alone: equals and hashCode ignore every other field, so beans from
 * different responses, or one made with UsrBean(String), count as the same user in sets, maps and
 * list lookups whenever their pk strings match.
 */
package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;

public class UsrBean{
    @SerializedName("full_name")
    private String fullUserName;
    @SerializedName("follower_count")
    private int followersCount;
    @SerializedName("following_count")
    private int followingCount;
    @SerializedName("media_count")
    private int mediaCount;
    @SerializedName("usertags_count")
    private int tagsCount;
    @SerializedName("username")
    private String uName;
    private String pass;
    @SerializedName("is_private")
    private boolean statusPrivate;
    @SerializedName("is_verified")
    private boolean verified;
    /**
     * Kept as a String, so equals and hashCode compare it by text: "0042" and "42" count as
     * different users.
     */
    @SerializedName("pk")
    private String pk;
    @SerializedName("fbuid")
    private String fcbId;
    @SerializedName("is_favorite")
    private boolean favorite;
    @SerializedName("profile_pic_id")
    private String avatarMediaId;
    @SerializedName("profile_pic_url")
    private String avatarUrl;
    @SerializedName("allow_contacts_sync")
    private boolean allowContactsSync;
    @SerializedName("has_anonymous_profile_picture")
    private boolean anonymousPicture;
    /**
     * These fields have no server key and hold null, false or 0 until the app sets them.
     */
    private String requiredSpecialAction;
    private boolean excluded;
    private boolean hasErrorStatus;
    private boolean hasRequestedStatus;
    private int localAdapterState;

    /**
     * Makes a bean that holds only pk, which is enough for equals to match a fully parsed bean:
     * new UsrBean("42") equals a listed user whose pk is "42", whatever its counts.
     */
    public UsrBean(String pk) {
        this.pk = pk;
    }

    /**
     * Leaves every field at its default; Gson can use this no-argument constructor to create the
     * instance before filling the fields.
     */
    public UsrBean() {
    }

    public int getLocalAdapterState() {
        return localAdapterState;
    }

    public void setLocalAdapterState(int localAdapterState) {
        this.localAdapterState = localAdapterState;
    }

    public int getTagsCount() {
        return tagsCount;
    }

    public void setTagsCount(int tagsCount) {
        this.tagsCount = tagsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public boolean getIsPrivate() {
        return statusPrivate;
    }

    public void setIsPrivate(boolean statusPrivate) {
        this.statusPrivate = statusPrivate;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getFcbId() {
        return fcbId;
    }

    public void setFcbId(String fcbId) {
        this.fcbId = fcbId;
    }

    public String getFullUserName() {
        return fullUserName;
    }

    public void setFullUserName(String fullUserName) {
        this.fullUserName = fullUserName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getAvatarMediaId() {
        return avatarMediaId;
    }

    public void setAvatarMediaId(String avatarMediaId) {
        this.avatarMediaId = avatarMediaId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isAllowContactsSync() {
        return allowContactsSync;
    }

    public void setAllowContactsSync(boolean allowContactsSync) {
        this.allowContactsSync = allowContactsSync;
    }

    public boolean isAnonymousPicture() {
        return anonymousPicture;
    }

    public void setAnonymousPicture(boolean anonymousPicture) {
        this.anonymousPicture = anonymousPicture;
    }

    public String getRequiredSpecialAction() {
        return requiredSpecialAction;
    }

    public void setRequiredSpecialAction(String requiredSpecialAction) {
        this.requiredSpecialAction = requiredSpecialAction;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public boolean isHasErrorStatus() {
        return hasErrorStatus;
    }

    public void setHasErrorStatus(boolean hasErrorStatus) {
        this.hasErrorStatus = hasErrorStatus;
    }

    public boolean isHasRequestedStatus() {
        return hasRequestedStatus;
    }

    public void setHasRequestedStatus(boolean hasRequestedStatus) {
        this.hasRequestedStatus = hasRequestedStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any object that is not a UsrBean, null included, fails the instanceof test and returns
        // false; subclasses pass it.
        if (!(o instanceof UsrBean)) return false;

        UsrBean usrBean = (UsrBean) o;

        // A null-safe pk comparison: two beans with null pk are equal, and a null pk never equals
        // a non-null one.
        return pk != null ? pk.equals(usrBean.pk) : usrBean.pk == null;

    }

    @Override
    public int hashCode() {
        // Gives 0 for a null pk and the String hash otherwise, so equal beans always hash alike;
        // changing pk on a bean that is already in a HashSet or used as a HashMap key leaves it in
        // the wrong bucket.
        return pk != null ? pk.hashCode() : 0;
    }
}
