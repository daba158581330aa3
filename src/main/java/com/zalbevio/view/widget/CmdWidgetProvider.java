/*
 * Widget provider whose ComponentName HandleWidgetUpdates targets; onUpdate draws nothing, so
 * content arrives through those pushes.
 */
package com.zalbevio.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class CmdWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    }

}
