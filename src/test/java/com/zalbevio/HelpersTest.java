/*
 * Exercises three helper classes outside the normal screens. It checks that a simple notification
 * is posted, that the rating link opens the Play Store web page when no store app can take it, and
 * that MyLogs writes at debug level under its own tag. The last call only has to run without
 * throwing.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.zalbevio.data.MockData;
import com.zalbevio.logic.helpers.MyLogs;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.HandleNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HelpersTest extends AppTestBase {

    @Test
    public void helpersNothingCallsYetStillWork() {
        // The notification goes through the app context, so it can be posted before any activity
        // starts.
        HandleNotification.createSimpleNotification("Title", "Text");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted, so the call made a single notify.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // no store app here: the rating opens the web listing
        WorkActivity activity = startApp().get();
        // openAppRating needs an activity to start the view intent from.
        HandleNotification.openAppRating(activity);
        assertEquals("https://play.google.com/store/apps/details?id=com.zalbevio",
                shadowOf(activity).getNextStartedActivity().getDataString());

        MyLogs.LOG("HelpersTest", "helpers", "logged");
        // The tag checked is MyLogs's fixed tag, not the first argument, and the first log under
        // it is at debug level.
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("!!! MyLogs !!!").get(0).type);
        // There is no assertion; the test passes as long as MockData.test returns normally.
        MockData.test();
    }
}
