/*
 * Schedules and cancels the alarm that broadcasts the widget-update action to ServicesReceiver.
 * Both methods build the same intent with the same request code, so the PendingIntent made when
 * stopping matches the one registered when starting, and cancel removes it.
 */
package com.zalbevio.view.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.logic.service.ServicesReceiver;

public class WidgetUpdateServiceHandler {

	private static Context mAppContext = App.getAppCtx();

	/**
	 * Request code shared by start and stop; if they differed, stopTaskService would not match the
	 * scheduled alarm.
	 */
	private static int CODE_SERVICE_WIDGET = 321;

	public static void startRepeatingTaskService(final long intervalMill) {
		try {
			Intent intent = new Intent(mAppContext, ServicesReceiver.class);
			intent.setAction(GenericConstants.KEY_FILTER_BROADCAST_UPDATE_WIDGET_DATA);
			PendingIntent servicePendingIntent = PendingIntent
					.getBroadcast(mAppContext, CODE_SERVICE_WIDGET, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager alarmManager = (AlarmManager) mAppContext
					.getSystemService(Context.ALARM_SERVICE);

			if (alarmManager != null) {
				// The first broadcast comes one interval after the call, on the elapsed-realtime
				// clock, and wakes the device. For example, 3,600,000 ms fires one hour later and
				// then about hourly, since repeating alarms are inexact from API 19.
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime() + intervalMill,
						intervalMill, servicePendingIntent);
			}
		} catch (Exception e) {
		}
	}

	public static void stopTaskService() {
		Intent intent = new Intent(mAppContext, ServicesReceiver.class);
		intent.setAction(GenericConstants.KEY_FILTER_BROADCAST_UPDATE_WIDGET_DATA);

		PendingIntent servicePendingIntent = PendingIntent
				.getBroadcast(mAppContext, CODE_SERVICE_WIDGET, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) mAppContext
				.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.cancel(servicePendingIntent);
		}
	}

}
