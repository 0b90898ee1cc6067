package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for Google Mobile Ads' entry point (com.google.android.gms.ads.MobileAds): initialises
 * at once, with no adapters.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers synchronously with no adapters, unlike the real asynchronous call.
        listener.onInitializationComplete(Collections::emptyMap);
    }
}
