/*
 * Tests the home-screen widget from placement to refresh. Placement goes through
 * WidgetConfigActivity, and the tests check what the widget shows for pro, free and logged-out
 * users, refreshes from its button and from the alarm broadcast, zone taps that open the app, and
 * the widget settings screen inside the app. placeWidget stores the new id in widgetId, which
 * widget(), widgetText() and openConfig() then read, so it must run first. The counters checked
 * come from the base class's server data.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.logic.payment.util.IabHelper;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.AllActionsFrg;
import com.zalbevio.view.fragment.SettingsFrg;
import com.zalbevio.view.fragment.WidgetSettingsFrg;
import com.zalbevio.view.widget.CmdWidgetProvider;
import com.zalbevio.view.widget.HandleWidgetUpdates;
import com.zalbevio.view.widget.UpdateWidgetService;
import com.zalbevio.view.widget.WidgetConfigActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * WidgetManagerShadow is registered so that updates addressed to the provider reach the widget
 * created by createWidget.
 */
@Config(shadows = WidgetManagerShadow.class)
public class WidgetTest extends AppTestBase {

    /**
     * This is 0 until placeWidget runs.
     */
    private int widgetId;

    private int placeWidget() {
        widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CmdWidgetProvider.class, R.layout.widget);
        return widgetId;
    }

    private View widget() {
        // Returns the view the shadow keeps for the widget, so it reflects the last update
        // applied.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
    }

    private String widgetText(int id) {
        return ((TextView) widget().findViewById(id)).getText().toString();
    }

    private WidgetConfigActivity openConfig() {
        // The widget id extra is what a home screen passes to the configuration activity.
        Intent intent = new Intent(app, WidgetConfigActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        WidgetConfigActivity config = Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup().get();
        // The wait lasts until the payment helper exists, so that pro or free state is settled
        // before the upgrade zone is read.
        waitUntil(() -> !config.isFinishing() && App.getPaymentHelper() != null);
        return config;
    }

    private ShadowAlarmManager.ScheduledAlarm refreshAlarm() {
        // Returns null when no alarm is scheduled. The free test relies on this.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /** A pro user, logged in with remember-me, places the widget with refresh every 30 min. */
    private WidgetConfigActivity placeProWidget() {
        IabHelper.setAnswerPaidForTest(true);
        loginAs("alice", "alice-pass", "4");
        placeWidget();
        WidgetConfigActivity config = openConfig();
        // Waiting for the upgrade zone to hide proves that the paid answer arrived before the
        // values are set.
        waitUntil(() -> find(config, R.id.zone_upgrade_pro).getVisibility() == View.GONE);
        ((SeekBar) find(config, R.id.seekbar_refresh_rate)).setProgress(11);
        ((SeekBar) find(config, R.id.seekbar_transparency)).setProgress(22);
        ((android.widget.CompoundButton) find(config, R.id.switch_include_title)).setChecked(true);
        find(config, R.id.btn_create_widget).performClick();
        // The activity finishes only after background work, hence the wait.
        waitUntil(config::isFinishing);
        return config;
    }

    @Test
    public void proWidgetShowsRealCountersStoresSettingsAndSetsRefresh() {
        WidgetConfigActivity config = placeProWidget();
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // Pro shows real counts from the server data, unlike the free demo's fixed "1.4K".
        assertEquals("1", widgetText(R.id.txt_non_followers));
        assertEquals("2", widgetText(R.id.txt_fans));
        assertEquals(View.VISIBLE, widget().findViewById(R.id.zone_title).getVisibility());
        assertEquals(View.GONE, widget().findViewById(R.id.zone_demo).getVisibility());
        // Refresh progress 11 gives a 30-minute interval, and progress 22 later gives 60 minutes.
        assertEquals(30 * 60 * 1000L, refreshAlarm().interval);
        // the settings are stored first, then the widget id, in the background
        waitUntil(() -> ("[" + widgetId + "]").equals(SharedPrefs.getSharedPreferencesString(app, "widget_ids_shared", null)));
        Map<String, String> settings = DataBase.getInstance(app).selectAllDeviceSetting();
        // The title switch is stored as "1". The seekbars are stored as their raw progress.
        assertEquals("1", settings.get("WIGET_TITLE"));
        assertEquals("11", settings.get("WIGET_REFRESH_RATE"));
        assertEquals("22", settings.get("WIGET_TRANSPARENCY"));
    }

    @Test
    public void freeWidgetIsTheDemoWithTheSameTitleRule() {
        loginAs("alice", "alice-pass", "4");
        placeWidget();
        WidgetConfigActivity config = openConfig();
        assertEquals(View.VISIBLE, find(config, R.id.zone_upgrade_pro).getVisibility());
        ((android.widget.CompoundButton) find(config, R.id.switch_include_title)).setChecked(true);
        find(config, R.id.btn_create_widget).performClick();
        // The free path finishes at once with no background wait, and it schedules no refresh
        // alarm.
        assertTrue(config.isFinishing());
        assertEquals(View.VISIBLE, widget().findViewById(R.id.zone_demo).getVisibility());
        assertEquals("1.4K", widgetText(R.id.txt_fans));
        assertEquals(View.VISIBLE, widget().findViewById(R.id.zone_title).getVisibility());
        assertNull(refreshAlarm());
    }

    @Test
    public void refusedStoredPasswordShowsWhyAndEndsTheProgress() {
        IabHelper.setAnswerPaidForTest(true);
        loginAs("alice", "alice-pass", "4");
        // An expired cookie forces a fresh login, and the changed stored password makes that login
        // fail.
        App.setCookiesContent("sessionid=expired");
        SharedPrefs.setSharedPreferencesString(app, "combo2", "changed-pass");
        placeWidget();
        WidgetConfigActivity config = openConfig();
        waitUntil(App::isUserPro);
        find(config, R.id.btn_create_widget).performClick();
        waitForAlert(app.getString(R.string.txt_login_creditails_fail));
        // The failure must also close the progress dialog. The config screen stays open.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertFalse(config.isFinishing());
    }

    @Test
    public void loggedOutPlacementWarnsThenShowsAnEmptyWidgetAndOpensTheApp() {
        IabHelper.setAnswerPaidForTest(true);
        // No login happens here, so placement warns first and then leaves a widget without the
        // demo.
        placeWidget();
        WidgetConfigActivity config = openConfig();
        waitUntil(App::isUserPro);
        find(config, R.id.btn_create_widget).performClick();
        confirm(waitForAlert(app.getString(R.string.txt_worning_widget_logged)));
        assertTrue(config.isFinishing());
        assertEquals(View.GONE, widget().findViewById(R.id.zone_demo).getVisibility());
        assertEquals(WorkActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshButtonReachesTheServiceWhichRedrawsFromTheServer() {
        placeProWidget();
        // the loading state changes only the spinner and the button, as a home screen shows it
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
        HandleWidgetUpdates.startLoadingUpdate();
        assertEquals(View.VISIBLE, widget().findViewById(R.id.progress_id).getVisibility());
        assertEquals("1", widgetText(R.id.txt_non_followers));
        // One follower is removed on the server, so the refresh should report one lost follower.
        server.unfollow("bob", "alice");
        widget().findViewById(R.id.btn_widget_refresh).performClick();
        // The click only records a service start, so the test builds and runs UpdateWidgetService
        // itself.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), refresh.getComponent().getClassName());
        Robolectric.buildService(UpdateWidgetService.class, refresh).create().startCommand(0, 1);
        waitUntil(() -> "1".equals(widgetText(R.id.txt_lost_followers)));
        assertEquals("+1", widgetText(R.id.txt_new_lost_followers));
        assertEquals(View.VISIBLE, widget().findViewById(R.id.zone_title).getVisibility());

        // the alarm's broadcast does the same; with no session it stops the refresh alarm
        App.setCookiesContent(null);
        // The shadow alarm manager only records alarms, so the saved broadcast intent is delivered
        // to the receiver by hand.
        new com.zalbevio.logic.service.ServicesReceiver().onReceive(app, shadowOf(refreshAlarm().operation).getSavedIntent());
        // The receiver starts the update service. With no cookie left, that service cancels the
        // alarm.
        Robolectric.buildService(UpdateWidgetService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitUntil(() -> refreshAlarm() == null);
    }

    @Test
    public void zoneTapOpensTheAppAtThatCategoryAfterLoginAndFetch() {
        placeProWidget();
        // The zone tap starts WorkActivity with the zone key as an extra. Building that intent
        // opens AllActionsFrg under the non-followers title.
        widget().findViewById(R.id.zone_unfollowers).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("KEY_WIDGET_ZONE_NON_FOLLOWERS", open.getStringExtra("selected_widget_zone"));
        WorkActivity activity = Robolectric.buildActivity(WorkActivity.class, open).setup().get();
        waitForScreen(activity, AllActionsFrg.class);
        assertEquals(app.getString(R.string.txt_short_non_followers), text(activity, R.id.txt_title));
    }

    @Test
    public void widgetSettingsScreenSavesAndReloadsItsValues() {
        IabHelper.setAnswerPaidForTest(true);
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        // Widget settings stay hidden until a widget exists. Leaving and returning rebuilds the
        // screen so the entry appears.
        assertEquals(View.GONE, find(activity, R.id.txt_widget_settings).getVisibility());
        placeWidget();
        find(activity, R.id.btn_traker).performClick();
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        find(activity, R.id.txt_widget_settings).performClick();
        waitForScreen(activity, WidgetSettingsFrg.class);
        // Values load in the background, and transparency starts at 11% here.
        waitUntil(() -> "11%".equals(text(activity, R.id.txt_transparency)));
        ((SeekBar) find(activity, R.id.seekbar_transparency)).setProgress(44);
        ((SeekBar) find(activity, R.id.seekbar_refresh_rate)).setProgress(22);
        ((android.widget.CompoundButton) find(activity, R.id.switch_include_title)).setChecked(true);
        find(activity, R.id.btn_create_widget).performClick();
        waitForScreen(activity, SettingsFrg.class);
        waitUntil(() -> "44".equals(DataBase.getInstance(app).selectAllDeviceSetting().get("WIGET_TRANSPARENCY")));
        assertEquals(60 * 60 * 1000L, refreshAlarm().interval);
        assertEquals(View.VISIBLE, widget().findViewById(R.id.zone_title).getVisibility());

        find(activity, R.id.txt_widget_settings).performClick();
        waitForScreen(activity, WidgetSettingsFrg.class);
        // Reopening reads back the saved transparency, refresh rate and title switch.
        waitUntil(() -> "44%".equals(text(activity, R.id.txt_transparency)));
        assertEquals(22, ((SeekBar) find(activity, R.id.seekbar_refresh_rate)).getProgress());
        assertTrue(((android.widget.CompoundButton) find(activity, R.id.switch_include_title)).isChecked());
    }
}
