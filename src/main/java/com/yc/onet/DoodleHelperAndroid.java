/*
 * Android implementation of DoodleHelper: ad calls are forwarded to the DoodleAds library,
 * video-ad outcomes post stored callbacks to the libGDX render thread with Gdx.app.postRunnable,
 * and rating opens the app's store page on the UI thread. The activity passed in is cast to
 * AndroidLauncher for event tracking and in-app rating, so it must be an instance of that class.
 */
package com.yc.onet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.helper.DoodleAds;

import java.util.ArrayList;
import java.util.List;

public class DoodleHelperAndroid extends DoodleHelper{
    private static final String TAG = "DoodleHelperAndroid: ";
    private Activity activity;
    /**
     * Static mirror of the last visibility passed to either showBanner overload; each new instance
     * resets it to false.
     */
    public static boolean bannerVisible;

    private Runnable videoClosedRunnable;
    private Runnable videoSkippedRunnable;
    /**
     * Ready callbacks accumulate here and are never removed, so each call to onVideoAdsReady()
     * reposts every callback registered so far.
     */
    private List<Runnable> runnables = new ArrayList<Runnable>();
 
    public DoodleHelperAndroid(Activity context) {
		activity = context;
		bannerVisible = false;
    }
    @Override
    public boolean hasAdsReady() {
        return DoodleAds.hasInterstitialAdsReady();
    }
    @Override
    public void showBanner(boolean visible) {
    	bannerVisible = visible;
        DoodleAds.showBanner(visible);
    }
    @Override
    public void showBanner(int index, boolean visible) {
    	bannerVisible = visible;
        DoodleAds.showBanner(index, visible);
    }
    @Override
    public void showAdmobInterstitial(int index) {
    	DoodleAds.showAdmobInterstitial(index);
    }
    @Override
    public void showInterstitial() {
        DoodleAds.showInterstitial();
        ((AndroidLauncher)activity).AFADViewTrackEvent("interstitial");
    }
    @Override
    public void showInterstitial(long delayMillis) {
        DoodleAds.showInterstitial(delayMillis);
    }
    @Override
    public void showInterstitialOnLoaded(long delayMillis) {
        DoodleAds.showInterstitialOnLoaded(delayMillis);
    }
    @Override
    public void showInterstitialOnLoaded(long delayMillis, long periodMillis) {
        DoodleAds.showInterstitialOnLoaded(delayMillis, periodMillis);
    }
    @Override
    public void cancelInterstitialOnLoaded() {
        DoodleAds.cancelInterstitialOnLoaded();
    }
    
    @Override
    public void showVideoAds() {
        DoodleAds.showVideoAds();
    }
    @Override
    public boolean isVideoAdsReady() {
        return DoodleAds.isVideoAdsReady();
    }
 
    @Override
    public void setVideoClosedRunnable(Runnable runnable) {
        this.videoClosedRunnable = runnable;
    }
    @Override
    public void setVideoSkippedRunnable(Runnable runnable) {
        this.videoSkippedRunnable = runnable;
    }
    
    /**
     * Posts the closed callback without clearing it, so it runs again on every later close; it
     * clears the skipped callback instead, so a later skip does nothing until a new one is set.
     */
    @Override
    public void onVideoAdsClosed() {
        if (videoClosedRunnable != null) {
            Gdx.app.postRunnable(videoClosedRunnable);
            ((AndroidLauncher)activity).AFADViewTrackEvent("reward_video");
            videoSkippedRunnable = null;
        }
    }
    @Override
    public void onVideoAdsSkipped() {
        // Runs once: the callback is dropped after posting.
        if (videoSkippedRunnable != null) {
            Gdx.app.postRunnable(videoSkippedRunnable);
            videoSkippedRunnable = null;
        }
    }
    @Override
    public void rating() {
    	try {
    		// The intent starts on the activity's UI thread; a failure such as no app handling the
    		// market: URI is only logged, while OutOfMemoryError is logged and rethrown.
    		Runnable runnable = new Runnable() {

				@Override
				public void run() {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ activity.getPackageName()));
						activity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						throw e;
					}
				}
			};
			activity.runOnUiThread(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    @Override
    public void reloadAllVideoAds() {
    }
    @Override
    public void flurry(String eventId, String key, String value) {
    }

    @Override
    public void setOnVideoAdsReady(Runnable runnable) {
        runnables.add(runnable);
    }
    
    @Override
    public void onVideoAdsReady() {
        // Null entries are skipped; each posted runnable runs later on the render thread.
        for (Runnable runnable: runnables) {
            if (runnable != null) {
                Gdx.app.postRunnable(runnable);
            }
        }
    }
    @Override
    public void showInterstitial(String placeholder) {
    	DoodleAds.showInterstitial(placeholder);
    }
    @Override
    public void rateInGooglePlay(Runnable callback) {
    	((AndroidLauncher)activity).rateInGoogle(callback);
    }
}
