package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads' initialisation listener
 * (com.google.android.gms.ads.initialization.OnInitializationCompleteListener).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
