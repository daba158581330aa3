/*
 * Holds one page of a user list parsed by Gson from a server response: the users array plus the
 * cursor, page size and two flags sent with it. Each field is bound to its JSON key through
 * @SerializedName, so renaming a Java field is harmless but changing an annotation string breaks
 * parsing. A key missing from the response leaves the Java default: null for the array and
 * strings, 0 for pageSize, false for the flags.
 */
package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;

public class InstagramUserBean extends BaseServerResponseBean {
    @SerializedName("users")
    private UsrBean[] usrBeanArray;
    /**
     * Cursor string read from next_max_id and returned unchanged; it stays null when the response
     * carries no such key.
     */
    @SerializedName("next_max_id")
    private String nextMaxId;
    @SerializedName("page_size")
    private int pageSize;
    @SerializedName("big_list")
    private boolean isBigList;
    @SerializedName("lock")
    private boolean isLocked;
    /**
     * The checkpoint page's address, as LoggedUserBean reads the same key; null without one.
     */
    @SerializedName("checkpoint_url")
    private String checkPointUrl;


    public UsrBean[] getUsrBeanArray() {
        return usrBeanArray;
    }

    public void setUsrBeanArray(UsrBean[] usrBeanArray) {
        this.usrBeanArray = usrBeanArray;
    }

    public String getNextMaxId() {
        return nextMaxId;
    }

    public void setNextMaxId(String nextMaxId) {
        this.nextMaxId = nextMaxId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isBigList() {
        return isBigList;
    }

    public void setBigList(boolean bigList) {
        isBigList = bigList;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getCheckPointUrl() {
        return checkPointUrl;
    }

    public void setCheckPointUrl(String checkPointUrl) {
        this.checkPointUrl = checkPointUrl;
    }
}
