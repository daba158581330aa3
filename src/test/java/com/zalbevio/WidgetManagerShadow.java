package com.zalbevio;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Does what the home screen does with an update addressed to a provider: applies it to each of the
 * provider's placed widgets (Robolectric's own shadow only takes updates by widget id); a partial
 * update is applied to the views a widget already shows, never recreating them.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Sends the update to every placed widget of this provider; with none placed, nothing is
        // updated.
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        // The test's own recreate setting is saved and restored, so later full updates still
        // follow it.
        boolean recreate = getAlwaysRecreateViewsDuringUpdate();
        setAlwaysRecreateViewsDuringUpdate(false);
        updateAppWidget(appWidgetIds, views);
        setAlwaysRecreateViewsDuringUpdate(recreate);
    }
}
