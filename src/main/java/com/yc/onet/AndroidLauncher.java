/*
 * Runs the game as an Android activity and wires it to the ad, analytics, review and notification
 * services. onCreate works in a fixed order: it measures the device into the static Configuration
 * fields, hides the system bars, builds a GL configuration tuned to the device tier, starts
 * ConnectGame, picks or restores an A/B group, then starts Facebook, the ads stack and the
 * safe-area listener. As the DoodleAdsListener it supplies AdMob unit configs and forwards
 * rewarded-video events to ConnectGame.doodleHelper. The lifecycle overrides pass pause, resume
 * and destroy on to the ad helper and the sound player.
 */
package com.yc.onet;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.MAndroidApplication;
import com.doodlemobile.helper.AdFormatType;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.DoodleAdsMaxAmazonListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.yc.onet.audio.SoundPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AndroidLauncher extends MAndroidApplication implements
        DoodleAdsListener {
    public static boolean DEBUG;
    /**
     * Play in-app review client, created first in onCreate and used only by rateInGoogle; it is
     * null before onCreate.
     */
    private ReviewManager manager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ReviewManagerFactory.create(this);

        // Must run before the GL config is built, because the sample count below depends on the
        // device_state that initDevice computes.
        initDevice();
        initImmersiveMode();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        // Multisampling is picked by tier: perfect devices keep 4 samples and every other tier
        // drops to 2.
        config.numSamples = 4;
        if (Configuration.device_state != Configuration.DeviceState.perfect
                && config.numSamples == 4)
            config.numSamples = 2;
        // These two models get no multisampling at all, whatever their tier.
        if (android.os.Build.MODEL.equals("MediaPad 10 FHD"))
            config.numSamples = 0;
        if (android.os.Build.MODEL.equals("MT25i"))
            config.numSamples = 0;
        // Requests 8 bits per colour channel for the GL surface.
        config.r = 8;
        config.g = 8;
        config.b = 8;
        initialize(new ConnectGame(new DoodleHelperAndroid(this), new AndroidDdnaHelper(this)), config);

        // Runs after initialize, so the game is already created when Configuration.abtest and
        // verName are set.
        setABTestFlurryName();
        // Facebook setup is wrapped so that an SDK failure doesn't abort onCreate before the ads
        // and safe-area steps run.
        try {
            //Facebook
            FacebookSdk.setApplicationId(this.getString(R.string.facebook_app_id));
            FacebookSdk.sdkInitialize(this.getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
        }
        initAds();
        requestSafeAreaTop();
    }

    private void requestSafeAreaTop() {
        // The listener is only installed on API 35 and above; on older systems
        // Configuration.safeAreaTop keeps its default of 0.
        if (Build.VERSION.SDK_INT >= 35) {
            // The stable top inset is stored each time insets are applied, and the insets are
            // returned unchanged so the views still receive them.
            getWindow().getDecorView().setOnApplyWindowInsetsListener((v, windowInsets) -> {
                Configuration.safeAreaTop = windowInsets.getStableInsetTop();
                return windowInsets;
            });
        }
    }

    /**
     * Guards initAds so that the ads stack is started at most once for this activity.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    private void initAds() {
        // getAndSet returns the old value and sets it in a single atomic step, so only the first
        // caller finds false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        try {
            // DoodleAds is started inside the completion callback, so ads only begin loading after
            // the Google Mobile Ads SDK has reported each adapter's status.
            MobileAds.initialize(this, initializationStatus -> {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapter : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapter);
                    Log.d("DoodleAds", String.format(
                            "admob Adapter name: %s, Description: %s, Latency: %d",
                            adapter, status.getDescription(), status.getLatency()));
                }

                // Start loading ads here...
                Set<String> testDeviceIds = new HashSet<>();
                // DoodleAds is given this one-entry set as its test-device IDs.
                testDeviceIds.add("com.google.android.gms.ads.MobileAds");
                DoodleAds.onCreate(this, this, testDeviceIds);
                // Applies a banner request that the game made before the ads stack was ready.
                if (DoodleHelperAndroid.bannerVisible) {
                    DoodleAds.showBanner(true);
                }
            });
        } catch (Error e) {
            // If MobileAds.initialize throws an Error, DoodleAds is still started, without the
            // test-device set and without the banner check.
            e.printStackTrace();
            DoodleAds.onCreate(this, this);
        }
    }

    /**
     * Returns an upper-case two-letter country code: the SIM's ISO country, for example "us"
     * becomes "US", and otherwise the default locale's country, which can be empty.
     */
    public static String getCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountry = tm.getSimCountryIso();
                // An empty SIM country, a missing telephony service or any thrown error all fall
                // through to the locale.
                if (!TextUtils.isEmpty(simCountry)) {
                    return simCountry.toUpperCase();
                }
            }
        } catch (Error | Exception e) {
            e.printStackTrace();
        }

        Locale locale = Locale.getDefault();
        return locale.getCountry().toUpperCase();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Gives the game's GL view the focus before each key event is dispatched, so the view
        // holds focus while keys are handled.
        this.graphics.getView().requestFocus();
        return super.dispatchKeyEvent(event);
    }

    /**
     * Re-enters immersive mode and resumes sound on focus gain, pauses sound on focus loss.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            enterImmersiveMode();
            if (SoundPlayer.instance != null)
                SoundPlayer.instance.resume();
        } else {
            if (SoundPlayer.instance != null)
                SoundPlayer.instance.pause();
        }
    }

    /**
     * Asks Play for a review flow on a background task: on success the review dialog is launched
     * and the runnable is not used; on failure the runnable runs instead.
     */
    public void rateInGoogle(final Runnable runnable) {
        try {
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    manager.launchReviewFlow(AndroidLauncher.this, reviewInfo);
                } else {
                    // postRunnable queues the fallback onto the libGDX render thread rather than
                    // running it on the task's callback thread.
                    Gdx.app.postRunnable(runnable);
                }
            });
        } catch (Exception e) {

        }
    }

    public void onPause() {
        super.onPause();
        // Ad and notification errors are swallowed, so the activity still finishes pausing.
        try {
            DoodleAds.onPause();
            NotificationUtil.cancelAll(this);
            NotificationUtil.add(this);
        } catch (Exception e) {

        }
    }

    /**
     * Logs an AppsFlyer event whose name is the lower-cased eventName, with af_content holding the
     * original text: "Level_End" is sent as "level_end" with af_content "Level_End".
     */
    public void AFADViewTrackEvent(String eventName) {
        try {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_content", eventName);
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), eventName.toLowerCase(),
                    eventValue);
        } catch (Exception e) {}
    }
    public void onResume() {
        super.onResume();
        try {
            DoodleAds.onResume();
        } catch (Exception e) {

        }
    }

    public void onDestroy() {
        // The ad helper is destroyed before super.onDestroy, while the activity is still valid.
        try {
            DoodleAds.onDestroy();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Hides the system bars and keeps them hidden.
     */
    private void initImmersiveMode() {
        View decorView = getWindow().getDecorView();

        // Re-enter immersive mode when the system bars become visible again
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A cleared FULLSCREEN bit means the system bars have come back, for example after
                // a swipe, so the flags are set again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    enterImmersiveMode();
                }
            }
        });

        enterImmersiveMode();
    }

    private void enterImmersiveMode() {

        // The LAYOUT flags lay the content out behind the bars so the view isn't resized when the
        // bars hide or show, and IMMERSIVE_STICKY lets a swipe show the bars only for a while.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    /**
     * Gives the ad helper a single AdMob banner config of the full-width adaptive size.
     */
    @Override
    public BannerConfig[] getAdmobBannerConfigs() {
        return new BannerConfig[]{
                new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_UNIT_ID",
                        true, BannerSize.ADAPTIVE_BANNER_FULL)
        };
    }

    /**
     * Gives a single AdMob interstitial config; the rewarded-video config below follows the same
     * pattern.
     */
    @Override
    public DAdsConfig[] getInterstitialConfigs() {
        return new DAdsConfig[]{
                new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID")};
    }

    @Override
    public void onFacebookVideoLoggingImpression(AdsType type, float v, String s, String s1, String s2, String s3) {

    }

    @Override
    public void onFacebookVideoCompleted() {

    }

    @Override
    public void onFacebookVideoClosed() {

    }

    @Override
    public void onFacebookInterstitialDisplayed() {

    }

    @Override
    public void onFacebookInterstitialDismissed() {

    }

    @Override
    public void onFacebookLoggingImpression(AdsType type, float v, String s, String s1, String s2, String s3) {

    }

    @Override
    public void onAdaptiveBannerHeight(int dHeight) {

    }

    @Override
    public void onLoadMaxAmazonBanner(DoodleAdsMaxAmazonListener doodleAdsMaxAmazonListener) {

    }

    @Override
    public Class getCustomEventAdapterClass(AdFormatType adFormatType) {
        return null;
    }

    @Override
    public Bundle getCustomEventExtrasBundle(AdFormatType adFormatType) {
        return null;
    }

    @Override
    public void onShowAmazonInterstitial(float price, float ext) {

    }

    @Override
    public void onShowAmazonVideo(float price, float ext) {

    }

    @Override
    public DAdsConfig[] getVideoAdsConfigs() {
        return new DAdsConfig[]{new DAdsConfig(AdsType.Admob,
                "YOUR_ADMOB_REWARDED_UNIT_ID")};
    }

    /**
     * The three video callbacks use ConnectGame.doodleHelper, a static field, so it must be set
     * before the ad helper delivers any video event.
     */
    @Override
    public void onVideoAdsReady(AdsType type) {
        ConnectGame.doodleHelper.onVideoAdsReady();
        Log.d("DoodleAds", " onVideoAdsReady:" + type);
    }

    @Override
    public void onVideoAdsClosed(AdsType type) {
        ConnectGame.doodleHelper.onVideoAdsClosed();
        Log.d("DoodleAds", " onVideoAdsClosed:" + type);
    }

    @Override
    public void onVideoAdsSkipped(AdsType type) {
        Log.d("DoodleAds", " onVideoAdsSkiped:" + type);
        ConnectGame.doodleHelper.onVideoAdsSkipped();
    }

    @Override
    public void onVideoAdsEcpm(AdsType adsType, float ecpm, String type,
                               String tag, String network, String ruleName) {
    }

    @Override
    public void onVideoAdLoadError(AdsType type, int code) {

    }

    @Override
    public void onVideoShowStart(AdsType type) {

    }

    @Override
    public void onVideoAdsShowed(AdsType type) {

    }

    @Override
    public void onVideoAdsShowedFailed(AdsType type) {

    }

    @Override
    public void onInterstitialAdLoaded() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdShowed(AdsType type) {
    }

    @Override
    public String getApsAppKey() {
        return "";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onInterstitialAdEcpm(AdsType type, float ecpm, String tag,
                                     String placement, String network, String ruleName) {
    }

    @Override
    public void onInterstitialAdLoadError(AdsType type, int code) {

    }

    /**
     * Picks or restores the A/B test group and appends its letter to the version name.
     */
    protected void setABTestFlurryName() {
        String versionName;
        PackageManager pm = getPackageManager();
        try {
            // If the package can't be found, a fixed fallback string is used in place of the
            // version name.
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "Unkown";
        }
        String version = "";
        // The "Version" key holds the group letter, and the "new1.3.7" key marks that the letter
        // was stored under the current scheme.
        SharedPreferences preferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.contains("Version")) {
            // Both keys present means a stored group: "A" and "" map to group 0 and "B" maps to
            // group 1.
            if (preferences.contains("new1.3.7")) {
                version = preferences.getString("Version", null);
                if (version.equals("A"))
                    Configuration.abtest = 0;
                if (version.equals("B"))
                    Configuration.abtest = 1;
                if (version.equals(""))
                    Configuration.abtest = 0;
            } else {
                // A stored Version without the marker key is reset to the empty group 0, and the
                // marker is written so this reset happens only once.
                version = "";
                Configuration.abtest = 0;
                editor.putString("Version", version);
                editor.putBoolean("new1.3.7", true);

                // commit writes to storage synchronously, so the group is saved before the method
                // returns.
                editor.commit();
            }
        } else {
            // With no stored Version at all, the isLogin flag decides between the fixed group and
            // a random one.
            if (preferences.getBoolean("isLogin", false)) {
                // Users who already logged in stay in the old group
                Configuration.abtest = 0;
                version = "";
                editor.putString("Version", version);
                editor.putBoolean("new1.3.7", true);
                editor.commit();
            } else {
                // New users are randomly assigned to group A or B
                Configuration.abtest = (new Random()).nextInt(2);
                // nextInt(2) gives 0 or 1 with equal chance; 0 is stored as "A" and 1 as "B", so a
                // later launch restores the same group through the first branch.
                if (Configuration.abtest == 0) {
                    version = "A";
                    editor.putBoolean("new1.3.7", true);
                    editor.putString("Version", version);
                    editor.commit();
                } else {
                    version = "B";
                    editor.putBoolean("new1.3.7", true);
                    editor.putString("Version", version);
                    editor.commit();
                }
            }
        }

        // The group letter is appended to the package version name: group B adds "B", and the
        // empty group adds nothing.
        verName = versionName + version;
    }

    /**
     * Holds the version name plus the A/B letter; it stays "" until setABTestFlurryName runs.
     */
    private String verName = "";

    private void initDevice() {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills Configuration with the default display's pixel size, which init_device uses to
        // judge the screen area.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Configuration.screen_width = dm.widthPixels;
        Configuration.screen_height = dm.heightPixels;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        Configuration.device_name = android.os.Build.MODEL;
        // availMem is in bytes and is divided by one million, so 1,500,000,000 bytes is stored as
        // 1500.
        Configuration.availableMem = (int) (mi.availMem / 1000000.0f);

        Configuration.APILevel = android.os.Build.VERSION.SDK_INT;
        // Must run last, after the width, height and APILevel fields it reads have been set.
        Configuration.init_device();
    }
}
