package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the DoodleAds SDK facade (com.doodlemobile.helper.DoodleAds). It shows no ad
 * content: after onCreate one video and one interstitial count as loaded, a shown video is watched
 * to its end (unless a test asked for a skip) and a new one loads, a shown interstitial reports
 * showed and closed and a new one loads, and showing or hiding the banner draws nothing.
 * Callbacks come on the main thread after the call returns, as a real SDK's would.
 */
public final class DoodleAds {
    public static String LogMainTitle = "DoodleAds";
    public static boolean ForceBiddingEveryTime;

    private static DoodleAdsListener listener;
    private static Handler handler;
    private static boolean videoLoaded;
    private static boolean interstitialLoaded;
    private static boolean skipNextVideo;

    private static final Runnable showInterstitialOnLoadedNow = DoodleAds::showInterstitial;

    private DoodleAds() {
    }

    public static void logInfo(String title, String tag, String msg) {
        Log.i(title, tag + ": " + msg);
    }

    public static void onCreate(Activity activity, DoodleAdsListener listener, Set<String> testDeviceIds) {
        onCreate(activity, listener);
    }

    public static void onCreate(Activity activity, final DoodleAdsListener listener) {
        DoodleAds.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            interstitialLoaded = true;
            listener.onInterstitialAdLoaded();
            videoLoaded = true;
            listener.onVideoAdsReady(AdsType.Admob);
        });
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        listener = null;
        handler = null;
        videoLoaded = false;
        interstitialLoaded = false;
    }

    public static boolean hasInterstitialAdsReady() {
        return interstitialLoaded;
    }

    public static boolean isVideoAdsReady() {
        return videoLoaded;
    }

    public static void showBanner(boolean visible) {
    }

    public static void showBanner(int index, boolean visible) {
    }

    /**
     * Test only: the next video shown is closed before its end, so the listener hears
     * onVideoAdsSkipped instead of onVideoAdsClosed. It applies to one video.
     */
    public static void setNextVideoSkipped(boolean skipped) {
        skipNextVideo = skipped;
    }

    public static void showAdmobInterstitial(int index) {
        showInterstitial();
    }

    public static void showInterstitial() {
        if (!interstitialLoaded) {
            return;
        }
        interstitialLoaded = false;
        final DoodleAdsListener l = listener;
        handler.post(() -> {
            l.onInterstitialAdShowed(AdsType.Admob);
            l.onInterstitialAdClosed();
            interstitialLoaded = true;
            l.onInterstitialAdLoaded();
        });
    }

    public static void showInterstitial(long delayMillis) {
        if (handler != null) {
            handler.postDelayed(() -> showInterstitial(), delayMillis);
        }
    }

    public static void showInterstitial(String placeholder) {
        showInterstitial();
    }

    public static void showInterstitialOnLoaded(long delayMillis) {
        showInterstitialOnLoaded(delayMillis, 0);
    }

    /** An interstitial is always loaded here, so it is shown once the delay has passed. */
    public static void showInterstitialOnLoaded(long delayMillis, long periodMillis) {
        if (handler != null) {
            handler.postDelayed(showInterstitialOnLoadedNow, delayMillis);
        }
    }

    public static void cancelInterstitialOnLoaded() {
        if (handler != null) {
            handler.removeCallbacks(showInterstitialOnLoadedNow);
        }
    }

    public static void showVideoAds() {
        if (!videoLoaded) {
            return;
        }
        videoLoaded = false;
        final boolean watched = !skipNextVideo;
        skipNextVideo = false;
        final DoodleAdsListener l = listener;
        handler.post(() -> {
            l.onVideoShowStart(AdsType.Admob);
            l.onVideoAdsShowed(AdsType.Admob);
            if (watched) {
                l.onVideoAdsClosed(AdsType.Admob);
            } else {
                l.onVideoAdsSkipped(AdsType.Admob);
            }
            videoLoaded = true;
            l.onVideoAdsReady(AdsType.Admob);
        });
    }
}
