/*
 * Builds the request body for a login call, which Gson writes out under the keys device_id,
 * username, password, _csrftoken and login_attempt_count. The constructor fills everything except
 * the credentials by itself, so callers pass only a user name and a password.
 */
package com.zalbevio.data.model;

import com.google.gson.annotations.SerializedName;
import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.logic.helpers.Security;

public class LoginBean {
    @SerializedName("device_id")
    private String  deviceId;
    @SerializedName("username")
    private String uName;
    @SerializedName("password")
    private String pass;
    @SerializedName("_csrftoken")
    private String csrfToken;
    @SerializedName("login_attempt_count")
    private int loginAtempCpunt;

    /**
     * The device id comes from Security.getDeviceUniqueKey() and the token from the csrf_tk string
     * resource read through App.getAppCtx(), so the application context must be reachable before a
     * LoginBean is made; the attempt count starts at 0 and changes only through its setter.
     */
    public LoginBean(String uName, String pass) {
        this.deviceId=Security.getDeviceUniqueKey();
        this.uName=uName;
        this.pass=pass;
        this.csrfToken= App.getAppCtx().getResources().getString(R.string.csrf_tk);
        this.loginAtempCpunt=0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public String getCsrfToken() {
        return csrfToken;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    public int getLoginAtempCpunt() {
        return loginAtempCpunt;
    }

    public void setLoginAtempCpunt(int loginAtempCpunt) {
        this.loginAtempCpunt = loginAtempCpunt;
    }
}
