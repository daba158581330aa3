/*
 * Refreshes the home-screen widget each time this worker receives an intent. If a widget is on
 * screen and a user is logged in, it re-checks the stored login, then requests fresh user data and
 * hands it to HandleWidgetUpdates. Otherwise it cancels the repeating alarm. When no fresh data
 * comes back, it falls back to the last totals stored in the database. On Android 8.0 and later it
 * also moves itself to the foreground with an empty notification when created.
 */
package com.zalbevio.view.widget;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.data.model.LoggedUserBean;
import com.zalbevio.data.model.TotalBean;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.logic.presenter.IServerRsLitener;

public class UpdateWidgetService extends IntentService {

    private DataBase dataBase;

    /**
     * Taken from App during field initialisation, which runs before the constructor body, so the
     * database below is opened with the application context; the service has no base context of
     * its own while it is being constructed.
     */
    private Context mAppContext = App.getAppCtx();

    public UpdateWidgetService() {
        super("UpdateWidgetService");
        dataBase = DataBase.getInstance(mAppContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Greater than N_MR1 means API 26 or higher, the first level where NotificationChannel
        // exists.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
            String CHANNEL_ID = "my_channel_01";
            // The channel has importance NONE, so the notification it carries is not shown to the
            // user.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel name",
                    NotificationManager.IMPORTANCE_NONE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);

                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("")
                        .setContentText("")
                        .build();

                // Foreground is entered only when the notification manager is available; below API
                // 26 the service never calls startForeground.
                startForeground(1, notification);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isOnScreen = Security.isWidgetOnScreen();

        if (isOnScreen && Security.isUserLoggedIn()) {
            HandleWidgetUpdates.startLoadingUpdate();
            String loggedUsrUsername = App.getLogedUsrUsername();
            // Falls back to null when no password has been stored, and the value is passed on
            // unchanged.
            String loggedUsrPassword = SharedPrefs.getSharedPreferencesString(mAppContext, GenericConstants.KEY_SP_LAST_PASS, null);

            RequestManager.checkLoggedUserCall(viewActionListener, loggedUsrUsername, loggedUsrPassword);
        } else {
            // no visible widget or no logged user: stop the repeating updates
            WidgetUpdateServiceHandler.stopTaskService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A valid login triggers the user-data request with this same listener, and that request ends
     * in onReciveUserData with fresh data. An error, a failed or suspicious login, or invalid
     * credentials passes null, which makes the widget use stored totals. A logout result changes
     * nothing.
     */
    protected IServerRsLitener viewActionListener = new IServerRsLitener() {
        @Override
        public void onReceiveErrorAction(String error) {
            showFilledUpWidget(null);
        }

        @Override
        public void onReceiveLoggedUser(LoggedUserBean loggedUserBean) {
            if(!loggedUserBean.hasInvalidCreditails()) {
                RequestManager.executeGetUsrData(viewActionListener, null, null);
            }else {
                showFilledUpWidget(null);
            }
        }

        @Override
        public void onReceiveLoggedOut(String resultTxt) {
            //ignore
        }

        @Override
        public void onReceiveFailedLoggedUser(String error) {
            showFilledUpWidget(null);
        }

        @Override
        public void onReceiveSuspiciousFailedLoggedUser(String error) {
            showFilledUpWidget(null);
        }

        @Override
        public void onReciveUserData(TrakerDataBean trakerDataBean) {
            showFilledUpWidget(trakerDataBean);
        }
    };

    /**
     * When the argument is null, a bean is built from the last stored totals, copying only the
     * five totals; the new-count fields keep whatever defaults TrakerDataBean gives them.
     */
    private void showFilledUpWidget(TrakerDataBean trakerDataBean) {
        TrakerDataBean dataBean;
        if (trakerDataBean == null) {
            TotalBean totalBean = dataBase.selectLastTotals();
            dataBean = new TrakerDataBean();
            dataBean.setAllFollowing(totalBean.getTotalFollowing());
            dataBean.setAllFollowers(totalBean.getTotalFollowers());
            dataBean.setAllNonFollowers(totalBean.getTotalNonFollowers());
            dataBean.setAllLostFollowers(totalBean.getTotalLostFollowers());
            dataBean.setAllFans(totalBean.getTotalFans());
        } else {
            dataBean = trakerDataBean;
        }
        HandleWidgetUpdates.tryDelayedWidgetUpdate(dataBean);
    }
}
