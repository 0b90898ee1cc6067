package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Android SDK entry point (com.facebook.FacebookSdk): records what it
 * gets to the log.
 */
public final class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    private FacebookSdk() {
    }

    /**
     * Only logs here; the real SDK records this application id.
     */
    public static void setApplicationId(String applicationId) {
        Log.i(TAG, "setApplicationId " + applicationId);
    }

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize");
    }
}
