/*
 * Sends JSON requests over HttpURLConnection, with the stored cookies and CSRF token attached, and
 * collects each answer's code, body and cookies. A login or session check stores the cookies, the
 * csrftoken value and the user's identity in App, and a login also saves the user with the
 * password in the database. The data fetch pages through following and followers together into
 * App's temporary lists and hands the full lists to DataManager. Listener calls run on the main
 * thread, while the follow and unfollow calls block their caller and return a status string.
 */
package com.zalbevio.logic.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.InstagramUserBean;
import com.zalbevio.data.model.LoggedUserBean;
import com.zalbevio.data.model.LoginBean;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.data.model.UserInfoRs;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.data.model.WrapperUserTrakeingDataBean;
import com.zalbevio.logic.helpers.HandleUsrChangedStatus;
import com.zalbevio.logic.presenter.DataManager;
import com.zalbevio.logic.presenter.IServerRsLitener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the Instagram API. Each public call runs off the main thread and answers its listener
 * on the main thread. The server is GenericConstants.BASE_ENDPOINT unless the system property
 * ENDPOINT_PROPERTY names another one.
 */
public class RequestManager {

    /**
     * Read by getEndpoint on each request, so a change takes effect from the next call.
     */
    public static final String ENDPOINT_PROPERTY = "zalbevio.endpoint";

    /**
     * A cached pool makes threads as needed and reuses idle ones, so simultaneous calls, such as
     * many async follows, run side by side rather than queueing.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    /**
     * Gson instances are thread-safe, so all worker threads share this one.
     */
    private static final Gson GSON = new Gson();

    /**
     * One server answer: its HTTP code, body and the cookies it set.
     */
    private static class Answer {
        int code;
        String body;
        /**
         * Only the name=value part of each Set-Cookie header is kept.
         */
        List<String> cookies = new ArrayList<>();
    }

    /**
     * A page answered with a checkpoint instead of users: the listener is shown its address.
     */
    private static class CheckpointException extends IOException {
        final String checkPointUrl;

        CheckpointException(String checkPointUrl) {
            this.checkPointUrl = checkPointUrl;
        }
    }

    private static String getEndpoint() {
        return System.getProperty(ENDPOINT_PROPERTY, GenericConstants.BASE_ENDPOINT);
    }

    /**
     * Posts go to the main looper, so every listener callback runs on the UI thread.
     */
    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The path is appended to the endpoint with no separator, and the paths passed here have no
     * leading slash, so the endpoint needs its trailing slash.
     */
    private static Answer call(String method, String path, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getEndpoint() + path).openConnection();
        // The timeout constants are in seconds, and HttpURLConnection takes milliseconds.
        connection.setConnectTimeout(GenericConstants.CONNECTION_TIMEOUT * 1000);
        connection.setReadTimeout(GenericConstants.READ_TIMEOUT * 1000);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        String cookies = App.getCookiesContent();
        if (cookies != null) connection.setRequestProperty("Cookie", cookies);
        connection.setRequestProperty("X-CSRFToken", App.getCSRTOKEN());
        // GET calls pass null and send no body; logout and the friendship calls pass "{}".
        if (jsonBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
        Answer answer = new Answer();
        // This sends the request; a network failure throws IOException here, which ends up in the
        // caller's catch.
        answer.code = connection.getResponseCode();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                // For example, "sessionid=abc; Path=/; HttpOnly" is kept as "sessionid=abc".
                for (String cookie : header.getValue()) answer.cookies.add(cookie.split(";")[0].trim());
            }
        }
        // Codes of 400 and above are read from the error stream, which can be null; the body then
        // stays empty.
        InputStream in = answer.code < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = stream.read(buffer)) != -1) body.write(buffer, 0, read);
            }
        }
        answer.body = body.toString("UTF-8");
        connection.disconnect();
        return answer;
    }

    /**
     * The whole stored cookie string is replaced by this answer's cookies, joined as a Cookie
     * header, and is left as it was when the answer set none. The identity fields are always
     * overwritten. The session check passes a null pass, so only a login writes the user and the
     * password to the database.
     */
    private static void keepSession(Answer answer, UsrBean user, String pass) {
        if (!answer.cookies.isEmpty()) {
            App.setCookiesContent(String.join("; ", answer.cookies));
            for (String cookie : answer.cookies) {
                // For example, "csrftoken=xyz" stores "xyz" as the token sent in later X-CSRFToken
                // headers.
                if (cookie.startsWith("csrftoken=")) App.setCSRTOKEN(cookie.substring("csrftoken=".length()));
            }
        }
        App.setLogedUsrPk(user.getPk());
        App.setLogedUsrUsername(user.getuName());
        App.setLogedUsrFullName(user.getFullUserName());
        App.setLogedUserAvatrImg(user.getAvatarUrl());
        if (pass != null) {
            user.setPass(pass);
            DataBase.getInstance(App.getAppCtx()).insertOrUpdateLoggedUser(user);
        }
    }

    /**
     * Runs on a worker thread and answers on the main thread.
     */
    private static void doLogIn(final IServerRsLitener listener, String name, String pass) {
        try {
            // Checks run in order: success, invalid credentials, checkpoint, then any other
            // failure. A parse or network exception goes to onReceiveErrorAction instead.
            Answer answer = call("POST", "accounts/login/", GSON.toJson(new LoginBean(name, pass)));
            final LoggedUserBean bean = GSON.fromJson(answer.body, LoggedUserBean.class);
            if ("ok".equals(bean.getStatus()) && bean.getLoggedUser() != null) {
                // The session is stored before the post, so App already holds it when the listener
                // runs.
                keepSession(answer, bean.getLoggedUser(), pass);
                onMain(() -> listener.onReceiveLoggedUser(bean));
            } else if (bean.hasInvalidCreditails()) {
                // Invalid credentials use the same callback as success, so the listener has to
                // inspect the bean to tell the two apart.
                onMain(() -> listener.onReceiveLoggedUser(bean));
            } else if (bean.getCheckPointUrl() != null) {
                onMain(() -> listener.onReceiveSuspiciousFailedLoggedUser(bean.getCheckPointUrl()));
            } else {
                onMain(() -> listener.onReceiveFailedLoggedUser(bean.getMessage()));
            }
        } catch (final Exception e) {
            onMain(() -> listener.onReceiveErrorAction(e.getMessage()));
        }
    }

    public static void executeLogInUserCall(final IServerRsLitener listener, final String name, final String pass) {
        // Returns at once; the outcome arrives through one of the listener's callbacks.
        WORKER.execute(() -> doLogIn(listener, name, pass));
    }

    /**
     * Asks the server whether the stored session still holds; if it does not, logs in again with
     * name and pass.
     */
    public static void checkLoggedUserCall(final IServerRsLitener listener, final String name, final String pass) {
        WORKER.execute(() -> {
            try {
                Answer answer = call("GET", "accounts/current_user/", null);
                UserInfoRs info = GSON.fromJson(answer.body, UserInfoRs.class);
                // A non-200 code, a status other than "ok" or a missing user all fall through to a
                // fresh login on the same worker thread, so the listener hears exactly one
                // outcome. An exception in this check goes to the error callback without trying
                // the login.
                if (answer.code == 200 && "ok".equals(info.getStatus()) && info.getUsrBean() != null) {
                    keepSession(answer, info.getUsrBean(), null);
                    // The user is wrapped in a LoggedUserBean, so the listener gets the same
                    // callback as after a login.
                    final LoggedUserBean bean = new LoggedUserBean();
                    bean.setLoggedUser(info.getUsrBean());
                    onMain(() -> listener.onReceiveLoggedUser(bean));
                } else {
                    doLogIn(listener, name, pass);
                }
            } catch (final Exception e) {
                onMain(() -> listener.onReceiveErrorAction(e.getMessage()));
            }
        });
    }

    /**
     * Ends the session on the server; the listener hears of it even when the server can't be
     * reached, so the local log-out always runs.
     */
    public static void executeLogOutUserCall(final IServerRsLitener listener, final String logOutType) {
        WORKER.execute(() -> {
            try {
                call("POST", "accounts/logout/", "{}");
            } catch (Exception e) {
                // A failed server logout is only printed; it does not stop the callback below.
                e.printStackTrace();
            }
            // The logOutType is passed back unchanged, so the listener knows which log-out it
            // asked for.
            onMain(() -> listener.onReceiveLoggedOut(logOutType));
        });
    }

    private static InstagramUserBean getUsersPage(String path, String maxId) throws IOException {
        // A null cursor asks for the first page, and a given cursor is URL-encoded into max_id.
        String query = maxId == null ? "" : "?max_id=" + URLEncoder.encode(maxId, "UTF-8");
        Answer answer = call("GET", path + query, null);
        InstagramUserBean page = GSON.fromJson(answer.body, InstagramUserBean.class);
        // The checkpoint is checked before the code and status, so a checkpoint answer always
        // becomes a CheckpointException.
        if (page.getCheckPointUrl() != null) throw new CheckpointException(page.getCheckPointUrl());
        // Any failed page throws and ends the whole fetch, carrying the server's message.
        if (answer.code != 200 || !"ok".equals(page.getStatus())) throw new IOException(page.getMessage());
        return page;
    }

    private static void addPage(List<UsrBean> target, InstagramUserBean page) {
        // A null page or a null user array adds nothing.
        if (page != null && page.getUsrBeanArray() != null) target.addAll(Arrays.asList(page.getUsrBeanArray()));
    }

    /**
     * The logged user's info and every page of following and followers, from the given cursors
     * (null: from the first page), worked out by DataManager.
     */
    public static void executeGetUsrData(final IServerRsLitener listener, final String followingMaxId, final String followersMaxId) {
        WORKER.execute(() -> {
            try {
                // The pk stored by keepSession at login or at the session check.
                String pk = App.getLogedUsrPk();
                Answer answer = call("GET", "users/" + pk + "/info/", null);
                UserInfoRs info = GSON.fromJson(answer.body, UserInfoRs.class);
                if (answer.code != 200 || info.getUsrBean() == null) throw new IOException(info.getMessage());
                UsrBean user = info.getUsrBean();
                App.setLogedUsrFullName(user.getFullUserName());
                App.setLogedUserAvatrImg(user.getAvatarUrl());

                // The temporary lists are reset only when both cursors are null. A fetch that
                // resumes from a cursor appends to whatever an earlier run left in them.
                if (followingMaxId == null && followersMaxId == null) {
                    App.KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWING = new ArrayList<>();
                    App.KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWERS = new ArrayList<>();
                }
                String followingCursor = followingMaxId, followersCursor = followersMaxId;
                boolean followingDone = false, followersDone = false;
                // Each round fetches one page of each list that still has pages, and a list that
                // is already finished gets a null page, which addPage skips. For example, with 2
                // following pages and 3 follower pages, rounds 1 and 2 fetch both lists, and round
                // 3 fetches only followers.
                while (!followingDone || !followersDone) {
                    WrapperUserTrakeingDataBean pages = new WrapperUserTrakeingDataBean(
                            followingDone ? null : getUsersPage("friendships/" + pk + "/following/", followingCursor),
                            followersDone ? null : getUsersPage("friendships/" + pk + "/followers/", followersCursor));
                    addPage(App.KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWING, pages.getUserFollowingBean());
                    addPage(App.KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWERS, pages.getUserFallowersBean());
                    if (!followingDone) {
                        // The last page has no next cursor, and that null marks the list as done.
                        followingCursor = pages.getUserFollowingBean().getNextMaxId();
                        followingDone = followingCursor == null;
                    }
                    if (!followersDone) {
                        followersCursor = pages.getUserFallowersBean().getNextMaxId();
                        followersDone = followersCursor == null;
                    }
                }
                // DataManager gets the full accumulated lists, including pages from an earlier
                // resumed run.
                final TrakerDataBean trakerData = DataManager.getTrakerData(App.KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWING,
                        App.KEY_TEMP_PAGINATION_LIST_ALL_FOLLOWERS, user.getMediaCount());
                onMain(() -> listener.onReciveUserData(trakerData));
            } catch (final CheckpointException e) {
                // A checkpoint on any page goes to the suspicious-login callback with its address;
                // any other failure goes to the error callback.
                onMain(() -> listener.onReceiveSuspiciousFailedLoggedUser(e.checkPointUrl));
            } catch (final Exception e) {
                onMain(() -> listener.onReceiveErrorAction(e.getMessage()));
            }
        });
    }

    /**
     * Follows a user and waits for the answer: HandleUsrChangedStatus.DONE_SUCCESS, or
     * DONE_REQUESTED_FRINEDSHIP for a private account, or DONE_ERROR.
     */
    public static String executeFollowUser(String pk) {
        return friendshipCall("friendships/create/" + pk + "/");
    }

    public static String executeUnFollowUser(String pk) {
        return friendshipCall("friendships/destroy/" + pk + "/");
    }

    /**
     * Runs the request on the calling thread and blocks it. Android throws
     * NetworkOnMainThreadException when a request runs on the main thread, so callers must be on a
     * worker.
     */
    private static String friendshipCall(String path) {
        try {
            Answer answer = call("POST", path, "{}");
            JsonObject result = JsonParser.parseString(answer.body).getAsJsonObject();
            if (answer.code != 200 || !"ok".equals(result.get("status").getAsString())) {
                return HandleUsrChangedStatus.DONE_ERROR;
            }
            JsonObject friendship = result.getAsJsonObject("friendship_status");
            // An outgoing request still pending, as happens with a private account, is reported
            // apart from a completed follow.
            if (friendship != null && friendship.has("outgoing_request") && friendship.get("outgoing_request").getAsBoolean()) {
                return HandleUsrChangedStatus.DONE_REQUESTED_FRINEDSHIP;
            }
            return HandleUsrChangedStatus.DONE_SUCCESS;
        } catch (Exception e) {
            return HandleUsrChangedStatus.DONE_ERROR;
        }
    }

    public static void asyncExecuteFollowUser(final String pk) {
        // Fire and forget: the returned status is discarded.
        WORKER.execute(() -> executeFollowUser(pk));
    }

    public static void asyncExecuteUnFollowUser(final String pk) {
        WORKER.execute(() -> executeUnFollowUser(pk));
    }
}
