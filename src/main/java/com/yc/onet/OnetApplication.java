/*
 * Application subclass that installs MultiDex as soon as the base context is attached, then starts
 * AppsFlyer attribution in onCreate with a listener whose callbacks only write their data or
 * errors to the debug log.
 */
package com.yc.onet;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class OnetApplication extends Application {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private final String LOG_TAG = "OnetApplication";


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can load when later code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // 这里初始化AF
        initAppsFlyer();
    }

    private void initAppsFlyer() {

        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Logs every key and value of the conversion data; nothing else in this class
                // reads it.
                for (String attrName : conversionData.keySet())
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // init registers the key and listener, and start then begins tracking for this
        // application, so the two calls must stay in this order.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().start(this);

    }
}
