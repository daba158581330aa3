/*
 * Wraps the user object of a response, parsed by Gson into a UsrBean that is null when the user
 * key is missing.
 */
package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoRs extends BaseServerResponseBean {
    @SerializedName("user")
    private UsrBean usrBean;

    public UsrBean getUsrBean() {
        return usrBean;
    }

    public void setUsrBean(UsrBean usrBean) {
        this.usrBean = usrBean;
    }
}
