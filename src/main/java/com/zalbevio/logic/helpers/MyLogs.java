/*
 * Static debug logging helper: LOG writes the class, method and comment under one fixed tag at
 * debug level.
 */
package com.zalbevio.logic.helpers;

import android.content.Context;
import android.util.Log;

import com.zalbevio.data.App;

public class MyLogs {

    // context helper
    public static Context mAppContext = App.getAppCtx();

    // log helper
    public static void LOG(String cls, String meth, String comm) {
        Log.d("!!! MyLogs !!!", "class: " + cls + " meth : " + meth + " comm : " + comm);
    }

}
