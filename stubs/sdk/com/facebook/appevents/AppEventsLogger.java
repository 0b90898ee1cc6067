package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app events logger (com.facebook.appevents.AppEventsLogger):
 * records the event to the log.
 */
public class AppEventsLogger {
    public static void activateApp(Context context) {
        // Only writes to logcat; no app event is sent.
        Log.i("AppEventsLogger", "activateApp");
    }
}
