/*
 * Builds RemoteViews from the shared widget layout and pushes them to every placed instance of
 * CmdWidgetProvider through AppWidgetManager. The states it can draw are real tracker counts,
 * fixed demo figures, a bare styled frame, zeroed logged-out counts, and a partial spinner-only
 * change. The background entry points first check that a widget is on screen, then read the title,
 * transparency and refresh settings from DataBase off the main thread before rendering on it.
 * Every state except the spinner replaces the whole view set, so a spinner shown for loading stays
 * until the next full push.
 */
package com.zalbevio.view.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RemoteViews;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.data.model.WidgetDataBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.service.ServicesReceiver;
import com.zalbevio.view.activity.WorkActivity;

import java.util.Map;

public class HandleWidgetUpdates {
    /**
     * Static app context and DataBase singleton, taken once when the class loads and shared by
     * every method, so callers pass no context.
     */
    private static Context mAppContext = App.getAppCtx();
    private static DataBase dataBase = DataBase.getInstance(mAppContext);

    /**
     * Does nothing unless Security.isWidgetOnScreen is true. Tracker counts come from the caller,
     * and only the title, transparency and refresh rate come from stored settings. When the user
     * is logged out, or a key is missing, the defaults are title hidden, transparency 11 and
     * refresh 0.
     */
    @SuppressLint("StaticFieldLeak")
    public static void tryDelayedWidgetUpdate(final TrakerDataBean trakingData) {
        if (Security.isWidgetOnScreen())
            new AsyncTask<Void, Void, Map<String, String>>() {
                @Override
                protected Map<String, String> doInBackground(Void... voids) {
                    if (Security.isUserLoggedIn()) {
                        //Get turned on user settings
                        return dataBase.selectAllDeviceSetting();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Map<String, String> allDeviceSettings) {
                    boolean isAppTittleIncluded = false;
                    int widgetTransparency = 11, widgetRefreshRate = 0;


                    if (allDeviceSettings != null && allDeviceSettings.size() > 0) {
                        //Set the title
                        if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE) != null) {
                            if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE).equals("1"))
                                isAppTittleIncluded = true;
                        }

                        //Set the refresh rate
                        if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE) != null)
                            widgetRefreshRate = DataFormatConverter.parseStringNumber(allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE));

                        //Set transparency
                        if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY) != null)
                            widgetTransparency = DataFormatConverter.parseStringNumber(allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY));
                    }

                    //Set tracking data to widget
                    WidgetDataBean widgetDataBean = new WidgetDataBean();
                    // The caller's bean is stored as is; updateWidget dereferences it for every
                    // count, so a null here fails there.
                    widgetDataBean.setTrakerDataBean(trakingData);

                    // A stored WIGET_TITLE of "1" includes the title.
                    widgetDataBean.setTitleHidden(!isAppTittleIncluded);
                    widgetDataBean.setTransparency(widgetTransparency);
                    widgetDataBean.setRefreshRate(widgetRefreshRate);

                    //Udpate widget
                    updateWidget(widgetDataBean);
                }
            }.execute();
    }

    //Method to only update the widget
    public static void updateWidget(WidgetDataBean widgetDataBean) {
        // Runs on the caller's thread and sets the full view state each time, because
        // updateAppWidget replaces the widget's previous RemoteViews; any view state not set here
        // falls back to what the layout declares.
        RemoteViews widgetDemoViews = new RemoteViews(mAppContext.getPackageName(), R.layout.widget);

        //  HIDE DEMO
        widgetDemoViews.setViewVisibility(R.id.zone_demo, View.GONE);

        //Set transparency
        widgetDemoViews.setInt(R.id.zone_unfollowers, "setBackgroundResource",
                DataFormatConverter.getWidgeDrawable(widgetDataBean.getTransparency()));
        // One transparency value picks both a drawable for zone_unfollowers and a background color
        // for the whole widget.
        widgetDemoViews.setInt(R.id.parent_widget, "setBackgroundColor",
                DataFormatConverter.getWidgetColor(widgetDataBean.getTransparency()));


        // isTitleHidden true hides zone_title; callers set it as the inverse of the stored "1"
        // flag or of the settings switch.
        if (widgetDataBean.isTitleHidden()) {
            widgetDemoViews.setViewVisibility(R.id.zone_title, View.GONE);
        } else {
            widgetDemoViews.setViewVisibility(R.id.zone_title, View.VISIBLE);
        }

        //Set Non-Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_non_followers,
                DataFormatConverter.getPrettyDecimal(widgetDataBean.getTrakerDataBean().getAllNonFollowers()));

        //Set Lost Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_lost_followers,
                DataFormatConverter.getPrettyDecimal(widgetDataBean.getTrakerDataBean().getAllLostFollowers()));

        //Set Fans Data
        widgetDemoViews.setTextViewText(R.id.txt_fans,
                DataFormatConverter.getPrettyDecimal(widgetDataBean.getTrakerDataBean().getAllFans()));

        //Set last update
        widgetDemoViews.setTextViewText(R.id.txt_last_update, DataFormatConverter.getCurrentPretyDateWithHour());

        //Show refresh button
        widgetDemoViews.setViewVisibility(R.id.btn_widget_refresh, View.VISIBLE);
        // Undoes startLoadingUpdate by bringing the refresh button back and hiding the spinner.
        widgetDemoViews.setViewVisibility(R.id.progress_id, View.GONE);

        //Non-follower:
        if (widgetDataBean.getTrakerDataBean().getNewNonFollowers() != 0) {
            // A nonzero new count shows its view as "+" followed by getPrettyDecimal's text, and
            // zero hides the view. The lost-follower and fan blocks below follow the same rule, so
            // a count of 0 leaves no "+0" label.
            widgetDemoViews.setViewVisibility(R.id.txt_new_non_followers, View.VISIBLE);
            widgetDemoViews.setTextViewText(R.id.txt_new_non_followers, "+"
                    + DataFormatConverter.getPrettyDecimal(widgetDataBean.getTrakerDataBean().getNewNonFollowers()));
        } else {
            widgetDemoViews.setViewVisibility(R.id.txt_new_non_followers, View.GONE);
        }

        //Lost followers:
        if (widgetDataBean.getTrakerDataBean().getNewLostFollowers() != 0) {
            widgetDemoViews.setViewVisibility(R.id.txt_new_lost_followers, View.VISIBLE);
            widgetDemoViews.setTextViewText(R.id.txt_new_lost_followers, "+"
                    + DataFormatConverter.getPrettyDecimal(widgetDataBean.getTrakerDataBean().getNewLostFollowers()));
        } else {
            widgetDemoViews.setViewVisibility(R.id.txt_new_lost_followers, View.GONE);
        }

        //Fans:
        if (widgetDataBean.getTrakerDataBean().getNewFans() != 0) {
            widgetDemoViews.setViewVisibility(R.id.txt_new_fans, View.VISIBLE);
            widgetDemoViews.setTextViewText(R.id.txt_new_fans, "+"
                    + DataFormatConverter.getPrettyDecimal(widgetDataBean.getTrakerDataBean().getNewFans()));
        } else {
            widgetDemoViews.setViewVisibility(R.id.txt_new_fans, View.GONE);
        }

        //Prepare refresh button to send the request to perform the refresh
        Intent refreshIntent = new Intent(mAppContext, ServicesReceiver.class);
        // Refresh taps are sent as a broadcast with this action to ServicesReceiver. Request code
        // 1 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the button
        // holds the newest one.
        refreshIntent.setAction(GenericConstants.KEY_FILTER_BROADCAST_UPDATE_WIDGET_DATA);

        PendingIntent refreshPendingIntent =
                PendingIntent.getBroadcast(mAppContext, 1, refreshIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        widgetDemoViews.setOnClickPendingIntent(R.id.btn_widget_refresh, refreshPendingIntent);

        //On click (Non_followers) open the app
        Intent openNonFolIntent = new Intent(mAppContext, WorkActivity.class);
        // The three open-app intents differ only in the KEY_SELECTED_WIDGET_ZONE extra, and
        // PendingIntent matching ignores extras. The distinct request codes 2, 3 and 4 keep
        // FLAG_CANCEL_CURRENT from cancelling one link when the next is made.
        openNonFolIntent.putExtra(GenericConstants.KEY_SELECTED_WIDGET_ZONE, GenericConstants.KEY_WIDGET_ZONE_NON_FOLLOWERS);
        // NEW_TASK is needed to start an activity from the application context; with CLEAR_TASK,
        // any existing task for the activity is cleared before it starts.
        openNonFolIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openNonFolPending =
                PendingIntent.getActivity(mAppContext, 2, openNonFolIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_unfollowers, openNonFolPending);

        //On click (Lost_followers) open the app
        Intent openLostFolIntent = new Intent(mAppContext, WorkActivity.class);
        openLostFolIntent.putExtra(GenericConstants.KEY_SELECTED_WIDGET_ZONE, GenericConstants.KEY_WIDGET_ZONE_LOST_FOLLOWERS);
        openLostFolIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openLostFolPending =
                PendingIntent.getActivity(mAppContext, 3, openLostFolIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_fans, openLostFolPending);

        //On click (Fans) open the app
        Intent openFansIntent = new Intent(mAppContext, WorkActivity.class);
        openFansIntent.putExtra(GenericConstants.KEY_SELECTED_WIDGET_ZONE, GenericConstants.KEY_WIDGET_ZONE_FANS);
        openFansIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent openFansPending =
                PendingIntent.getActivity(mAppContext, 4, openFansIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_followers, openFansPending);

        //Trigger update
        ComponentName thisWidget = new ComponentName(mAppContext, CmdWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(mAppContext);
        // Pushing by ComponentName updates every instance of CmdWidgetProvider at once.
        manager.updateAppWidget(thisWidget, widgetDemoViews);
    }

    /**
     * Same flow as tryDelayedWidgetUpdate, but only the title and transparency are read, with
     * defaults of title hidden and transparency 11, and the result is drawn as the demo widget.
     */
    @SuppressLint("StaticFieldLeak")
    public static void tryDelayedWidgetDemoUpdate() {
        if (Security.isWidgetOnScreen())
            new AsyncTask<Void, Void, Map<String, String>>() {
                @Override
                protected Map<String, String> doInBackground(Void... voids) {
                    if (Security.isUserLoggedIn()) {
                        //Get turned on user settings
                        return dataBase.selectAllDeviceSetting();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Map<String, String> allDeviceSettings) {
                    boolean isAppTittleIncluded = false;
                    int widgetTransparency = 11;

                    if (allDeviceSettings != null && allDeviceSettings.size() > 0) {
                        //Set the title
                        if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE) != null) {
                            if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE).equals("1"))
                                isAppTittleIncluded = true;
                        }

                        //Set transparency
                        if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY) != null)
                            widgetTransparency = DataFormatConverter.parseStringNumber(allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY));
                    }
                    //Udpate widget demo
                    createDemoWidget(isAppTittleIncluded, widgetTransparency);
                }
            }.execute();
    }


    //Create or update the demo widget
    public static void createDemoWidget(boolean isTitleIncluded, int transparency) {
        // Shows zone_demo with fixed sample figures and the current time. The new-count views get
        // text, but their visibility is not set, so they follow the layout.
        RemoteViews widgetDemoViews = new RemoteViews(mAppContext.getPackageName(), R.layout.widget);
        widgetDemoViews.setViewVisibility(R.id.zone_demo, View.VISIBLE);

        //Set transparency
        widgetDemoViews.setInt(R.id.zone_unfollowers, "setBackgroundResource",
                DataFormatConverter.getWidgeDrawable(transparency));
        widgetDemoViews.setInt(R.id.parent_widget, "setBackgroundColor",
                DataFormatConverter.getWidgetColor(transparency));

        // Callers pass the include-title setting: false hides zone_title.
        if (!isTitleIncluded) {
            widgetDemoViews.setViewVisibility(R.id.zone_title, View.GONE);
        } else {
            widgetDemoViews.setViewVisibility(R.id.zone_title, View.VISIBLE);
        }

        //Set Non-Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_non_followers, "329");

        //Set Lost Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_lost_followers, "82");

        //Set Fans Data
        widgetDemoViews.setTextViewText(R.id.txt_fans, "1.4K");

        //Set NEW Non-Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_new_non_followers, "+21");

        //Set NEW Lost Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_new_lost_followers, "+8");

        //Set NEW Fans Data
        widgetDemoViews.setTextViewText(R.id.txt_new_fans, "+203");

        //Set last update
        widgetDemoViews.setTextViewText(R.id.txt_last_update, DataFormatConverter.getCurrentPretyDateWithHour());

        //On click demo widget open the app
        Intent openAppIntent = new Intent(mAppContext, WorkActivity.class);
        openAppIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingOpenApp =
                PendingIntent.getActivity(mAppContext, 4, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // One PendingIntent serves every click target, so on the demo the refresh button opens the
        // app instead of sending the refresh broadcast.
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_unfollowers, pendingOpenApp);
        widgetDemoViews.setOnClickPendingIntent(R.id.txt_lost_followers, pendingOpenApp);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_followers, pendingOpenApp);

        //Prepare refresh button
        widgetDemoViews.setOnClickPendingIntent(R.id.btn_widget_refresh, pendingOpenApp);

        //Hide refresh progress bar
        widgetDemoViews.setViewVisibility(R.id.progress_id, View.GONE);

        //Trigger update
        ComponentName thisWidget = new ComponentName(mAppContext, CmdWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(mAppContext);
        manager.updateAppWidget(thisWidget, widgetDemoViews);
    }

    //Build EMPTY widget for user to set the config
    public static void buildEmptyWidget(boolean hideTitle, int transparency) {
        // hideTitle true hides zone_title, the opposite sense of createDemoWidget's
        // isTitleIncluded. No counts, times or progress state are set, so those views show the
        // layout's own content after this full replace.
        RemoteViews widgetDemoViews = new RemoteViews(mAppContext.getPackageName(), R.layout.widget);

        widgetDemoViews.setViewVisibility(R.id.zone_demo, View.GONE);

        if (!hideTitle) {
            widgetDemoViews.setViewVisibility(R.id.zone_title, View.VISIBLE);
        } else {
            widgetDemoViews.setViewVisibility(R.id.zone_title, View.GONE);
        }

        //Set transparency
        widgetDemoViews.setInt(R.id.zone_unfollowers, "setBackgroundResource",
                DataFormatConverter.getWidgeDrawable(transparency));
        widgetDemoViews.setInt(R.id.parent_widget, "setBackgroundColor",
                DataFormatConverter.getWidgetColor(transparency));

        //On click demo widget open the app
        Intent openAppIntent = new Intent(mAppContext, WorkActivity.class);
        openAppIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingOpenApp =
                PendingIntent.getActivity(mAppContext, 4, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Like the demo widget, all taps, refresh included, open WorkActivity with no zone extra.
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_unfollowers, pendingOpenApp);
        widgetDemoViews.setOnClickPendingIntent(R.id.txt_lost_followers, pendingOpenApp);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_followers, pendingOpenApp);

        //Prepare refresh button
        widgetDemoViews.setOnClickPendingIntent(R.id.btn_widget_refresh, pendingOpenApp);

        //Trigger update
        ComponentName thisWidget = new ComponentName(mAppContext, CmdWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(mAppContext);
        manager.updateAppWidget(thisWidget, widgetDemoViews);
    }

    //Clear the widget data when the user logs out
    public static void logOutWidget() {
        // Replaces the widget with zero counts, a placeholder time and hidden new-count views.
        // Title visibility and transparency are not set, so they revert to the layout's own.
        RemoteViews widgetDemoViews = new RemoteViews(mAppContext.getPackageName(), R.layout.widget);

        widgetDemoViews.setViewVisibility(R.id.zone_demo, View.GONE);

        //On click demo widget open the app
        Intent openAppIntent = new Intent(mAppContext, WorkActivity.class);
        openAppIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingOpenApp =
                PendingIntent.getActivity(mAppContext, 4, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_unfollowers, pendingOpenApp);
        widgetDemoViews.setOnClickPendingIntent(R.id.txt_lost_followers, pendingOpenApp);
        widgetDemoViews.setOnClickPendingIntent(R.id.zone_followers, pendingOpenApp);

        //Prepare refresh button
        widgetDemoViews.setOnClickPendingIntent(R.id.btn_widget_refresh, pendingOpenApp);

        //Set Non-Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_non_followers, "0");

        //Set Lost Follower Data
        widgetDemoViews.setTextViewText(R.id.txt_lost_followers, "0");

        //Set Fans Data
        widgetDemoViews.setTextViewText(R.id.txt_fans, "0");

        //Set last update
        widgetDemoViews.setTextViewText(R.id.txt_last_update, " - - - ");

        //GONE new data
        widgetDemoViews.setViewVisibility(R.id.txt_new_non_followers, View.GONE);
        widgetDemoViews.setViewVisibility(R.id.txt_new_lost_followers, View.GONE);
        widgetDemoViews.setViewVisibility(R.id.txt_new_fans, View.GONE);

        //Trigger update
        ComponentName thisWidget = new ComponentName(mAppContext, CmdWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(mAppContext);
        manager.updateAppWidget(thisWidget, widgetDemoViews);
    }

    //Start loading update
    public static void startLoadingUpdate() {
        RemoteViews widgetDemoViews = new RemoteViews(mAppContext.getPackageName(), R.layout.widget);
        // Only the spinner/button swap is sent, as a partial update that keeps the other views.
        // updateWidget swaps them back.
        widgetDemoViews.setViewVisibility(R.id.progress_id, View.VISIBLE);
        widgetDemoViews.setViewVisibility(R.id.btn_widget_refresh, View.GONE);

        //Trigger update
        ComponentName thisWidget = new ComponentName(mAppContext, CmdWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(mAppContext);
        // Partial updates take instance ids rather than a ComponentName, so the placed instances
        // of CmdWidgetProvider are looked up first.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(thisWidget), widgetDemoViews);
    }
}
