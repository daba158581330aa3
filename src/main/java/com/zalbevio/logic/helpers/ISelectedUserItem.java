/*
 * Callback through which adapters hand a tapped user's bean to their host.
 */
package com.zalbevio.logic.helpers;

import com.zalbevio.data.model.UsrBean;

public interface ISelectedUserItem {
    void onUserProfileClick(UsrBean usr);
}
