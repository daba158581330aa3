/*
 * Receives the server's answer to a login request, parsed by Gson through the @SerializedName
 * keys. The logged_in_user object lands in loggedUser, while the other keys fill the
 * invalid_credentials flag, an error_type string, a checkpoint_url and an array of action and
 * title pairs held in CustomBtnsRetry. Any key absent from the response leaves its field null or
 * false, so callers must check loggedUser and btns for null before using them.
 */
package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;

public class LoggedUserBean extends BaseServerResponseBean {
    /**
     * One entry of the buttons array: an action string paired with its title, both null when their
     * keys are absent.
     */
    public class CustomBtnsRetry{
        @SerializedName("action")
        private String action;
        @SerializedName("title")
        private String title;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    @SerializedName("logged_in_user")
    private UsrBean loggedUser;
    /**
     * Bound to invalid_credentials; its getter is hasInvalidCreditails() rather than an
     * is-prefixed name.
     */
    @SerializedName("invalid_credentials")
    private boolean hasInvalidCreditails;
    @SerializedName("buttons")
    private CustomBtnsRetry btns[];
    @SerializedName("error_type")
    private String errorType;
    @SerializedName("checkpoint_url")
    private String checkPointUrl;

    public UsrBean getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(UsrBean loggedUser) {
        this.loggedUser = loggedUser;
    }

    public boolean hasInvalidCreditails() {
        return hasInvalidCreditails;
    }

    public void setHasInvalidCreditails(boolean hasInvalidCreditails) {
        this.hasInvalidCreditails = hasInvalidCreditails;
    }

    public CustomBtnsRetry[] getBtns() {
        return btns;
    }

    public void setBtns(CustomBtnsRetry[] btns) {
        this.btns = btns;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getCheckPointUrl() {
        return checkPointUrl;
    }

    public void setCheckPointUrl(String checkPointUrl) {
        this.checkPointUrl = checkPointUrl;
    }
}
