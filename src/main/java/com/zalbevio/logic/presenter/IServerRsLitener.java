/*
 * Callbacks through which request results come back: a general error, a logged-in user, a failed
 * login, a check URL for a suspicious login, a log-out with its type, and tracker data.
 */
package com.zalbevio.logic.presenter;

import com.zalbevio.data.model.LoggedUserBean;
import com.zalbevio.data.model.TrakerDataBean;

/**
 * Answers of RequestManager's calls, delivered on the main thread.
 */
public interface IServerRsLitener {

    void onReceiveErrorAction(String errorMessage);

    void onReceiveLoggedUser(LoggedUserBean loggedUserBean);

    void onReceiveFailedLoggedUser(String errorMessage);

    void onReceiveSuspiciousFailedLoggedUser(String checkingUrl);

    void onReceiveLoggedOut(String logOutType);

    void onReciveUserData(TrakerDataBean trakerData);
}
