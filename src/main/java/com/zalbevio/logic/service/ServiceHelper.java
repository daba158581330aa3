/*
 * Service utilities shared by the bulk service and the receiver: finding out whether a service
 * runs, starting a service the way the API level requires, and arming or cancelling the hourly
 * restart alarm. The alarm's PendingIntent is rebuilt from the same request code, receiver and
 * action each time, so a cancel matches the alarm that was set.
 */
package com.zalbevio.logic.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;

public class ServiceHelper {

    /**
     * Request code of the restart alarm; arming and cancelling must use the same one.
     */
    private static final int CODE_RESTART_UNFOLLOW_SERVICE = 322;

    public static boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) App.getAppCtx().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // The class name is compared against every running service the ActivityManager reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * From API 26 a service started from the background must be a foreground one.
     */
    public static void startNeededService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * start: an alarm at the end of the service's hour, then hourly, that restarts the bulk
     * service through ServicesReceiver; otherwise that alarm is cancelled.
     */
    public static void startStopRepeatingServiceUnfollow(boolean start) {
        Context context = App.getAppCtx();
        Intent intent = new Intent(context, ServicesReceiver.class);
        intent.setAction(GenericConstants.KEY_FILTER_BROADCAST_RESRART_UNFOLLOW_SERVICE);
        // With the same code and intent, FLAG_UPDATE_CURRENT yields the same PendingIntent, so
        // arming again replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, CODE_RESTART_UNFOLLOW_SERVICE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        if (start) {
            // First fires at the window end that isHourLimitReached stored, then every hour after.
            // RTC_WAKEUP wakes the device for it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, App.getUnfollowServiceEndHour(),
                    AlarmManager.INTERVAL_HOUR, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }
}
