/*
 * Abstract contract for ads, store rating and event logging, implemented on Android by
 * DoodleHelperAndroid and reached through ConnectGame's static doodleHelper field.
 */
package com.yc.onet;

public abstract class DoodleHelper {
    public abstract boolean hasAdsReady();

    public abstract void showBanner(boolean visible);
    public abstract void showBanner(int index, boolean visible);
    public abstract void showAdmobInterstitial(int index);
    public abstract void showInterstitial();
    public abstract void showInterstitial(long delayMillis);

    public abstract void showInterstitialOnLoaded(long delayMillis);
    public abstract void showInterstitialOnLoaded(long delayMillis, long periodMillis);
    public abstract void cancelInterstitialOnLoaded();
    public abstract void showVideoAds();

    public abstract void reloadAllVideoAds();
    public abstract boolean isVideoAdsReady();
    /**
     * Registers a callback for onVideoAdsReady(); the platform side calls the on* methods to fire
     * the callbacks stored by the set* methods.
     */
    public abstract void setOnVideoAdsReady(Runnable runnable);

    public abstract void rating();
    public abstract void flurry(String eventId, String key, String value);

    /**
     * Pairs with onVideoAdsClosed() and onVideoAdsSkipped(), which run the stored callback.
     */
    public abstract void setVideoClosedRunnable(Runnable runnable);
    public abstract void setVideoSkippedRunnable(Runnable runnable);

    public abstract void onVideoAdsClosed();
    public abstract void onVideoAdsSkipped();
    public abstract void onVideoAdsReady();
    public abstract void showInterstitial(String flag);
    public abstract void rateInGooglePlay(Runnable callback);
}
