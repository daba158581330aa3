/*
 * Posts a notification with sound that opens WorkActivity, and sends the user to the app's store
 * page. createSimpleNotification builds its PendingIntent and notification from the app context
 * captured at class load, so it needs no context from the caller. openAppRating starts its
 * activities from the context it is given.
 */
package com.zalbevio.view.custom_view;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.view.activity.WorkActivity;

import java.util.List;

public class HandleNotification {
    // App context
    private static Context mAppContext = App.getAppCtx();

    public static void createSimpleNotification(String title, String text) {
        // The same value serves as the PendingIntent request code and the notification id, so
        // calls that produce different values get separate notifications and pending intents. With
        // FLAG_ONE_SHOT, each pending intent can be sent only once.
        int notificationId = (int) System.currentTimeMillis() / 1000;

        Intent intent = new Intent(mAppContext, WorkActivity.class);
        // NEW_TASK is needed when starting an activity from a non-activity context. CLEAR_TASK
        // together with CLEAR_TOP opens WorkActivity in a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(mAppContext, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setAutoCancel removes the notification when it is tapped. The sound is the device's
        // default notification sound.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mAppContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(pIntent);

        int mId = notificationId;
        NotificationManager mNotificationManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(mId, mBuilder.build());
    }

    public static void openAppRating(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        boolean marketFound = false;

        // find all applications able to handle our intent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
        // If the Play Store package handles the market URI, the intent is pinned to that store
        // activity by component so that no chooser appears. It is started with NEW_TASK and
        // RESET_TASK_IF_NEEDED, and the loop stops at the first match.
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // only the Google Play app handles the intent
                intent.setComponent(componentName);

                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            // Reached when no resolved activity belongs to the store package, including when
            // nothing resolves at all. The same package id then goes into a web URL for a browser.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(webIntent);
        }
    }

}
