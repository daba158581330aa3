/*
 * Runs the bulk follow or unfollow on the IntentService's worker thread. Each pass takes the next
 * queued user from the database, until the queue is empty or shouldContinue is cleared. Static
 * fields carry state between runs and to other classes: ServicesReceiver sets shouldContinue
 * before a restart, and isWaitingForNextHour tells the next run to keep its done counter. The
 * hourly window (its end time and action counter) is stored through App, and isHourLimitReached
 * opens and checks it before each action. After each user the code updates the database and the
 * counters, then broadcasts a progress line.
 */
package com.zalbevio.logic.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.HandleUsrChangedStatus;
import com.zalbevio.logic.network.RequestManager;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Follows or unfollows, one at a time, the users AllActionsFrg put in the database, and tells the
 * screen of each result by broadcast. Past GenericConstants.KEY_LIMIT_BY_HOUR actions in an hour
 * it stops and waits for ServiceHelper's alarm, unless the limits are disabled in settings.
 */
public class MultipleUnfollowReqService extends IntentService {

    /**
     * One hour in milliseconds (3,600,000); the L suffix makes the product a long, which it is
     * added to.
     */
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    /**
     * Written from other threads and read on the worker thread at every pass, hence volatile.
     * Clearing it stops the loop before the next user, not in the middle of an action.
     */
    public static volatile boolean shouldContinue;
    /**
     * Set just before a run returns at the hourly limit, and read at the start of the next
     * onHandleIntent.
     */
    public static volatile boolean isWaitingForNextHour;
    public static String mActionType;
    /**
     * The last progress text broadcast; it starts empty.
     */
    public static String lastLogWorkStatus = "";

    public MultipleUnfollowReqService() {
        super("MultipleUnfollowReqService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Above N_MR1 (API 26 on), a service started with startForegroundService must call
        // startForeground, so a silent channel and an empty notification with id 2 are made here.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            String channelId = "my_channel_02";
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(channelId,
                        "Channel name", NotificationManager.IMPORTANCE_NONE));
                Notification notification = new NotificationCompat.Builder(this, channelId)
                        .setContentTitle("")
                        .setContentText("")
                        .build();
                startForeground(2, notification);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = App.getAppCtx();
        DataBase dataBase = DataBase.getInstance(context);
        // Read once per run; it picks follow or unfollow and the table a successful user is
        // removed from.
        mActionType = App.getRequestedIgActionsType();
        // a new run counts from 0; a restart after the hourly wait goes on counting
        if (!isWaitingForNextHour) App.setLastCounterUnfollowersDone(0);
        // Cleared right after it is read, so only the run that directly follows a wait keeps
        // counting.
        isWaitingForNextHour = false;
        // total is the count selected when the bulk action was queued, and done resumes from the
        // stored count, for example 40 of 120 after one hourly wait.
        int total = App.getLastCounterSelectedUnfollowers();
        int done = App.getLastCounterUnfollowersDone();
        String workingTxt = context.getResources().getString(
                GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS.equals(mActionType) ? R.string.txt_following_status : R.string.txt_unfollowing_status);

        while (shouldContinue) {
            // Checked before every user. When limits are on and the window is used up, the alarm
            // is armed for the window's end and the run returns without clearing the queue. The
            // broadcast text shows that end as HH:mm.
            if (!App.isIsDisabledInstaLimits() && isHourLimitReached()) {
                ServiceHelper.startStopRepeatingServiceUnfollow(true);
                isWaitingForNextHour = true;
                String nextHour = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(App.getUnfollowServiceEndHour()));
                lastLogWorkStatus = context.getResources().getString(R.string.txt_wait_next_hour, nextHour);
                sendProgress(lastLogWorkStatus, null, null);
                return;
            }
            // Null when no queued user is left, which ends the loop normally.
            UsrBean user = dataBase.selectNextUserToAction();
            if (user == null) break;
            // status is whatever RequestManager returns; only DONE_SUCCESS removes the user from
            // its category table below.
            String status = GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS.equals(mActionType) ? RequestManager.executeFollowUser(user.getPk())
                    : RequestManager.executeUnFollowUser(user.getPk());
            // The user is marked whatever the status. Failures also count toward the hour's limit
            // and the done counter.
            dataBase.updateUserToActionStatus(user.getPk());
            App.setUnfollowServiceLimitCounter(App.getUnfollowServiceLimitCounter() + 1);
            App.setLastCounterUnfollowersDone(++done);
            // Follow success leaves the fans table; unfollow success passes true for non-followers
            // and false for lost followers. Any other action type leaves the tables unchanged.
            if (HandleUsrChangedStatus.DONE_SUCCESS.equals(status)) {
                List<UsrBean> doneUser = Collections.singletonList(user);
                switch (mActionType) {
                    case GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS:
                        dataBase.deleteMultipleFans(doneUser);
                        break;
                    case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS:
                        dataBase.deleteMultipleUnFollowers(doneUser, true);
                        break;
                    case GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS:
                        dataBase.deleteMultipleUnFollowers(doneUser, false);
                        break;
                }
            }
            // Label and count are split by a pipe, for example "<label>|41/120".
            lastLogWorkStatus = workingTxt + "|" + done + "/" + total;
            sendProgress(lastLogWorkStatus, user.getPk(), status);
        }
        // Reached when the queue is empty or shouldContinue was cleared. It removes the marked
        // rows, clears the flag, cancels the hourly alarm and sends the final done/total text.
        dataBase.deleteAllUserToActionDone();
        shouldContinue = false;
        ServiceHelper.startStopRepeatingServiceUnfollow(false);
        lastLogWorkStatus = context.getResources().getString(R.string.txt_done_status, done, total);
        sendProgress(lastLogWorkStatus, null, null);
    }

    /**
     * Opens a new hour when the last one is over; true when this hour's actions are used up.
     */
    private static boolean isHourLimitReached() {
        // The window opens at the first check after the old end, not on the clock hour. With the
        // end at 10:00 and a check at 10:07, the new end is 11:07 and the counter goes back to 0.
        // An end of 0 opens a window at once.
        long now = System.currentTimeMillis();
        if (now >= App.getUnfollowServiceEndHour()) {
            App.setUnfollowServiceEndHour(now + HOUR_MILLIS);
            App.setUnfollowServiceLimitCounter(0);
        }
        // Since the test is >=, a limit of L lets exactly L actions through in each window.
        return App.getUnfollowServiceLimitCounter() >= GenericConstants.KEY_LIMIT_BY_HOUR;
    }

    /**
     * For the wait and final messages, userPk and status are null, so those broadcasts carry only
     * the text.
     */
    private void sendProgress(String progressLog, String userPk, String status) {
        Intent progress = new Intent(GenericConstants.KEY_FILTER_BROADCAST_RECEIVE_SPECIAL_ACTIONS);
        progress.putExtra(GenericConstants.KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_PROGRESS_LOG, progressLog);
        progress.putExtra(GenericConstants.KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_USER_PK, userPk);
        progress.putExtra(GenericConstants.KEY_EXTRA_SPECIAL_ACTIONS_REAL_TIME_SUCCES_STATUS, status);
        sendBroadcast(progress);
    }
}
