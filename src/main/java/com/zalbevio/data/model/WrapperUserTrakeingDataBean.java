/*
 * Pairs a following page and a followers page of users so both travel as one value; only the
 * constructor sets the two references, since there are no setters, and a null argument stays null.
 */
package com.zalbevio.data.model;

public class WrapperUserTrakeingDataBean {
    private InstagramUserBean userFollowingBean;
    private InstagramUserBean userFallowersBean;

    public WrapperUserTrakeingDataBean(InstagramUserBean userFollowingBean, InstagramUserBean userFallowersBean) {
        this.userFollowingBean = userFollowingBean;
        this.userFallowersBean = userFallowersBean;
    }

    public InstagramUserBean getUserFollowingBean() {
        return userFollowingBean;
    }

    public InstagramUserBean getUserFallowersBean() {
        return userFallowersBean;
    }
}
