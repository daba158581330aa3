/*
 * Turns two broadcast actions into service starts through ServiceHelper, so the API 26 foreground
 * rule is met; other actions are ignored.
 */
package com.zalbevio.logic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalbevio.data.GenericConstants;
import com.zalbevio.view.widget.UpdateWidgetService;

/**
 * Takes the alarms and the widget's refresh button and starts the service each one asks for.
 */
public class ServicesReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early because a switch on a null String would throw a NullPointerException.
        if (intent == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            case GenericConstants.KEY_FILTER_BROADCAST_RESRART_UNFOLLOW_SERVICE:
                // Set before the start, since the service's loop runs only while this is true.
                MultipleUnfollowReqService.shouldContinue = true;
                ServiceHelper.startNeededService(context, new Intent(context, MultipleUnfollowReqService.class));
                break;
            case GenericConstants.KEY_FILTER_BROADCAST_UPDATE_WIDGET_DATA:
                ServiceHelper.startNeededService(context, new Intent(context, UpdateWidgetService.class));
                break;
        }
    }
}
