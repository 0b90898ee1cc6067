/*
 * Turns ad revenue and purchase events into an upload queue and a set of local revenue counters.
 * The shared instance made by onCreate looks up the advertising and Android IDs on a single-thread
 * executor. Each ad callback goes through recordShow, which may queue an upload and then updates
 * several SharedPreferences counters. recordInner runs only on the executor thread. It merges the
 * new record with any saved batch, posts it as JSON to biUrl, and either clears the saved batch or
 * stores it again, keeping at most five records. Because the executor runs one task at a time,
 * uploads never overlap when they read and rewrite the pending batch.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.doodlemobile.doodle_bi.ad.AdRecordRequest;
import com.doodlemobile.doodle_bi.util.CountryCodeUtil;
import com.doodlemobile.doodle_bi.util.DeviceInfoUtil;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleBiListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdShowRecorder implements DoodleBiListener {

    /**
     * Set only by onCreate; until then getInstance returns null and callers have no recorder.
     */
    private static AdShowRecorder instance = null;
    /**
     * SharedPreferences key for the JSON of the batch that has not been sent yet; an empty string
     * means nothing is pending.
     */
    private static final String PENDING_RECORD_KEY = "AD_REQ_PENDING_RECORD_KEY2";
    private static final String TAIJI_TROAS_CACHE = "TAIJI_TROAS_CACHE";
    private static final String FBVO_TROAS_CACHE = "FBVO_TROAS_CACHE";
    private static final String AF_7_DAYS_AD_CACHE = "AF_7_DAYS_AD_CACHE";
    private static final String TAG = "AdShowRecorder";
    private String biUrl;
    private OkHttpClient client;
    private String abVersion1;
    private String abVersion2;
    private String abVersion3;

    /**
     * The one worker thread runs the ID lookup and every upload in the order they were queued. So
     * the ID task from onCreate finishes before any upload queued after it reads adsID or
     * androidID.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private String appVersion = "";
    /**
     * Written on the executor thread and readable from other threads, so the write must be visible
     * to them; it stays null if the ID lookup fails.
     */
    public volatile String adsID = null;
    private volatile String androidID = null;
    private String afID = null;
    private String appid = null;
    private String location = null;
    /**
     * Placement attached to every ad callback record until setCurrPlacement changes it.
     */
    private int currPlacement = 0;
    private SharedPreferences mSharedPreferences = null;
    /**
     * Turns off only the server upload; recordShow still updates the revenue counters and logging
     * events when this is false.
     */
    private boolean shouldUploadBi = true;
    @Deprecated
    private int[] af7DaysAdThreshold = null;
    @Deprecated
    private boolean af7DaysShouldLogVideo = false;
    @Deprecated
    private boolean af7DaysShouldLogInterstitial = false;
    /**
     * Each behavior keeps its own show counter in SharedPreferences, read by LogAdditionalAdEvent.
     */
    private List<DoodleBI.AdEventLoggingBehavior> additionalAdEventBehaviors = new ArrayList<>();

    public static AdShowRecorder getInstance() {
        return instance;
    }

    protected static void onCreate(final Context context, String _afID, String biUrl, String appVersion) {
        // Later calls change nothing, even with a different URL or app version; setAppVersion is
        // the only way to change the version afterwards.
        if (instance == null) {
            instance = new AdShowRecorder();
            instance.biUrl = biUrl;
            instance.client = new OkHttpClient();
            instance.appid = context.getPackageName();
            instance.afID = _afID;
            instance.location = CountryCodeUtil.getCountryZipCode(context);
            instance.mSharedPreferences = context.getSharedPreferences("bi_sp", 0);
            instance.appVersion = appVersion;

            // Runs off the calling thread because the advertising ID lookup blocks and must not
            // run on the main thread.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // If the lookup threw, adInfo is still null; catching the
                        // NullPointerException leaves adsID null, and uploads then send a null
                        // user ID.
                        instance.adsID = adInfo.getId();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    instance.androidID = Settings.System.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            };
            instance.executor.execute(task);
        }
    }


    /**
     * The upload is queued first, and then the counters are updated on the caller's thread. Every
     * call adds ecpm to the stored lifetime total, whatever shouldUploadBi is.
     */
    public void recordShow(boolean isVideo, int placement, AdsType adType, float ecpm,
                           String adID, String adUnit, boolean isImpression, String adFormat, String adSource) {
        if(shouldUploadBi) {
            postRecord(false, isVideo, placement, adType, ecpm, adID, adUnit, isImpression, adFormat, adSource, "", "");
        }
        recordTaijiRevenue(ecpm);
        recordAroRevenue(ecpm);
        recordFbvoRevenue(ecpm);
        afAd(ecpm);
        LogAf7DaysAd(isVideo);
        LogAdditionalAdEvent(isVideo);
        recordEcpmSp(ecpm);
    }

    /**
     * Running total of every ecpm passed to recordShow, kept under "dd_ltv" and read back by
     * getLtv. For example, a stored 1.5 plus an ecpm of 0.25 saves 1.75.
     */
    private void recordEcpmSp(float ecpm) {
        float ltv = mSharedPreferences.getFloat("dd_ltv", 0);
        ltv += ecpm;
        mSharedPreferences.edit().putFloat("dd_ltv", ltv).apply();
    }

    public float getLtv() {
        return mSharedPreferences.getFloat("dd_ltv", 0);
    }

    /**
     * Reuses the ad record layout: num goes in the ecpm slot, isConsume in the placement slot, and
     * adType is null. Purchases are not added to the lifetime total or the revenue counters.
     */
    public void recordInAppPurchase(float num, int isConsume, String skuDetailsToken, String receipt) {
        if(shouldUploadBi) {
            postRecord(true, false, isConsume, null, num, "", "", true, "", "", skuDetailsToken, receipt);
        }
    }

    private void afAd(float ecpm) {
        DoodleBI.getInstance().LogAfAdViewRevenueEvent(ecpm);
    }

    private void postRecord(boolean isInAppPurchase, boolean isVideo, int placement, AdsType adType, float ecpm,
                            String adID, String adUnit, boolean isImpression, String adFormat, String adSource,
                            String skuDetailsToken, String receipt){
        // Nothing is queued when shouldRecord returns false, so that event is dropped rather than
        // saved for later.
        if (UserExistenceChecker.getInstance().shouldRecord()) {
            executor.execute(() -> recordInner(isInAppPurchase,isVideo, placement, adType, ecpm,
                    adID, adUnit, isImpression, adFormat, adSource, skuDetailsToken, receipt));
        }
    }

    private void recordInner(boolean isInAppPurchase, boolean isVideo, int placement, AdsType adType, float ecpm,
                             String adID, String adUnit, boolean isImpression, String adFormat, String adSource,
                             String skuDetailsToken, String receipt) {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 1");
        int show_ad_type;
        int ad_platform_type;

        // Platform codes sent to the server are Admob 0, UnityAds 1, the two Facebook types 2,
        // IronSource 3, Vungle 4, MAX 5, and -100 for any other or null type. A purchase sends -1
        // for both the platform and the show type.
        if(isInAppPurchase){
            ad_platform_type = -1;
            show_ad_type = -1;
        }else if (adType != null) {
            switch (adType) {
                case Facebook:
                case FacebookBidder:
                    ad_platform_type = 2;
                    show_ad_type = isVideo ? 1 : 0;
                    break;
                case Admob:
                    ad_platform_type = 0;
                    show_ad_type = isVideo ? 1 : 0;
                    break;
                case UnityAds:
                    ad_platform_type = 1;
                    show_ad_type = isVideo ? 1 : 0;
                    break;
                case IronSource:
                    ad_platform_type = 3;
                    show_ad_type = isVideo ? 1 : 0;
                    break;
                case Vungle:
                    ad_platform_type = 4;
                    show_ad_type = isVideo ? 1 : 0;
                    break;
                case MAX:
                    ad_platform_type = 5;
                    show_ad_type = isVideo ? 1 : 0;
                    break;
                default:
                    ad_platform_type = -100 ;
                    show_ad_type = isVideo ? 1 : 0;
            }
        } else {
            ad_platform_type = -100;
            show_ad_type = isVideo ? 1 : 0;
        }

        boolean isArm64 = DeviceInfoUtil.isArm64;
        int androidSDKVersion = Build.VERSION.SDK_INT;

        AdRecordRequest.AdRecordSingle newSingle =
                new AdRecordRequest.AdRecordSingle(8, ad_platform_type, show_ad_type, placement, location, ecpm, adID,
                        adUnit, isImpression, DoodleBI.getInstance().getCurrSessionID(), appVersion, adFormat,
                        adSource, skuDetailsToken, receipt, isArm64, androidSDKVersion);
        newSingle.setAbVersion_1(abVersion1);
        newSingle.setAbVersion_2(abVersion2);
        newSingle.setAbVersion_3(abVersion3);

        // Starts from the batch that failed last time, or from an empty request, so each post
        // resends older records along with the new one.
        AdRecordRequest batch = getPendingRecord();
        batch.setAndroidID(androidID);
        batch.setUserID(adsID);
        batch.setAfID(afID);
        batch.setAppID(appid);
        // Counts how many times each older record has been sent, before the new record is added
        // with its starting value.
        for (AdRecordRequest.AdRecordSingle s: batch.getRecords()) {
            s.setAttempt(s.getAttempt() + 1);
        }
        batch.getRecords().add(newSingle);

        Gson gson = new Gson();
        Type type = new TypeToken<AdRecordRequest>() {
        }.getType();
        String json = gson.toJson(batch, type);
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 " + json);

        try {
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(biUrl)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            // Any status other than 200, even another 2xx, counts as failure. The whole batch,
            // including the new record, is saved for the next upload.
            if(response.code() != 200) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 失败" + response.toString());
                storePendingRecord(batch);
            }else{
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 成功" + response.toString());
                clearPendingRecord();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "记录广告 失败ex");
            storePendingRecord(batch);
        }
    }

    private void storePendingRecord(AdRecordRequest batch) {
        // Keeps only the five newest records. For example, with seven records it keeps positions 2
        // to 6, and the two oldest are lost.
        if(batch.getRecords().size() > 5){
            batch.setRecords(batch.getRecords().subList(batch.getRecords().size() - 5, batch.getRecords().size()));
        }
        Gson gson = new Gson();
        Type type = new TypeToken<AdRecordRequest>() {
        }.getType();
        String json = gson.toJson(batch, type);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PENDING_RECORD_KEY, json);
        editor.apply();
    }

    private AdRecordRequest getPendingRecord() {
        String json = mSharedPreferences.getString(PENDING_RECORD_KEY, "");
        Gson gson = new Gson();
        Type type = new TypeToken<AdRecordRequest>() {
        }.getType();
        AdRecordRequest record;
        // An empty string is the cleared state written by clearPendingRecord, and it is also the
        // default when nothing has been stored.
        if (json.length() > 0) {
            record = gson.fromJson(json, type);
        } else {
            record = new AdRecordRequest();
        }
        return record;
    }

    private void clearPendingRecord() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PENDING_RECORD_KEY, "");
        editor.apply();
    }


    @Override
    public void onInterstitialAdEcpm(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource) {
        // Facebook ads are recorded from the impression callbacks below instead, so the same show
        // is not counted twice.
        if (type == AdsType.Facebook || type == AdsType.FacebookBidder) {
            //当facebook上报impression时会记录
            return;
        }
        String src = "";
        // Only MAX passes the ad source through; for every other type the field is sent empty.
        if(type == AdsType.MAX) src = adSource;
        recordShow(false, currPlacement, type, ecpm, adID, adUnit, false, adFormat, src);
    }

    @Override
    public void onVideoAdsEcpm(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource) {
        if (type == AdsType.Facebook || type == AdsType.FacebookBidder) {
            //当facebook上报impression时会记录
            return;
        }
        String src = "";
        if(type == AdsType.MAX) src = adSource;
        recordShow(true, currPlacement, type, ecpm, adID, adUnit, false, adFormat, src);
    }

    @Override
    public void onInterstitialAdShowed(AdsType type) {
    }

    @Override
    public void onVideoAdsShowed(AdsType type) {
    }

    @Override
    public void onFacebookVideoLoggingImpression(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource) {
        // Impression callbacks send isImpression as true and always an empty ad source, unlike the
        // ecpm callbacks.
        recordShow(true, currPlacement, type, ecpm, adID, adUnit, true, adFormat, "");
    }

    @Override
    public void onFacebookLoggingImpression(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource) {
        recordShow(false, currPlacement, type, ecpm, adID, adUnit, true, adFormat, "");
    }

    public void setCurrPlacement(int placement) {
        currPlacement = placement;
    }

    private void recordTaijiRevenue(float new_trans) {
        // Sums small revenues in storage and logs only when the sum reaches 0.01, then resets it
        // to zero. For example, 0.004 then 0.003 stores 0.007; a further 0.005 gives 0.012, which
        // is logged, and the cache returns to 0.
        if(new_trans > 0){
            // Accumulate small revenues and log once the sum reaches the threshold
            float trans_cache = mSharedPreferences.getFloat(TAIJI_TROAS_CACHE, 0);
            float all_trans = trans_cache + new_trans;
            if (all_trans >= 0.01) {
                DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent(all_trans);
                mSharedPreferences.edit().putFloat(TAIJI_TROAS_CACHE, 0).apply();
            }else{
                mSharedPreferences.edit().putFloat(TAIJI_TROAS_CACHE, all_trans).apply();
            }
        }
    }

    private void recordAroRevenue(float new_trans) {
        Log.d("BI_FIREBASE", "ad price is " + new_trans);
        // Unlike the other two revenue methods, each positive value is logged at once with no
        // caching; zero or negative values are skipped.
        if(new_trans > 0){
            Log.d("BI_FIREBASE", "firebase log");
            DoodleBI.getInstance().LogAroFirebaseAdRevenueEvent(new_trans);
        }else{
            Log.d("BI_FIREBASE", "no no no log");
        }
    }

    private void recordFbvoRevenue(float new_trans) {
        if(new_trans > 0){
            // Accumulate small revenues and log once the sum reaches the threshold
            float trans_cache = mSharedPreferences.getFloat(FBVO_TROAS_CACHE, 0);
            float all_trans = trans_cache + new_trans;
            // Same caching as recordTaijiRevenue with a 0.2 threshold. For example, 0.15 is
            // cached, then adding 0.1 logs 0.25 and clears the cache.
            if (all_trans >= 0.2f) {
                DoodleBI.getInstance().LogFbvoAppsflyerAdRevenueEvent(all_trans);
                mSharedPreferences.edit().putFloat(FBVO_TROAS_CACHE, 0).apply();
            }else{
                mSharedPreferences.edit().putFloat(FBVO_TROAS_CACHE, all_trans).apply();
            }
        }
    }

    public void setShouldUploadBi(boolean shouldUploadBi) {
        this.shouldUploadBi = shouldUploadBi;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAb1(String abVersion1) {
        this.abVersion1 = abVersion1;
    }

    public void setAb2(String abVersion2) {
        this.abVersion2 = abVersion2;
    }

    public void setAb3(String abVersion3) {
        this.abVersion3 = abVersion3;
    }

    @Deprecated
    public void setAf7DaysAdLoggingBehavior(int[] af7DaysAdThreshold, boolean af7DaysShouldLogVideo, boolean af7DaysShouldLogInterstitial) {
        this.af7DaysAdThreshold = af7DaysAdThreshold;
        this.af7DaysShouldLogVideo = af7DaysShouldLogVideo;
        this.af7DaysShouldLogInterstitial = af7DaysShouldLogInterstitial;
    }

    @Deprecated
    public void LogAf7DaysAd(boolean isReward) {
        // 1. af7DaysAdThreshold must be set
        if(af7DaysAdThreshold == null) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "af7DaysAdThreshold is null");
            return;
        }
        // 2. Within 7 days from install
        if(System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime() > 7 * 24 * 3600 * 1000L) {
            return;
        }
        // 3. Count the shown ad if its type should be logged
        int currNumber = mSharedPreferences.getInt(AF_7_DAYS_AD_CACHE, 0);
        int originNumber = currNumber;
        if(isReward && af7DaysShouldLogVideo) {
            currNumber++;
        }
        if(!isReward && af7DaysShouldLogInterstitial) {
            currNumber++;
        }
        // When the show type is not enabled the counter is not stored, so those shows never count
        // toward a threshold.
        if(currNumber == originNumber) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "no increment " + isReward + " " + af7DaysShouldLogVideo + " " + af7DaysShouldLogInterstitial);
            return;
        }
        // Only an exact match fires, so each threshold is logged once as the counter passes it. A
        // value that appears twice in the array logs twice.
        for(int i = 0; i < af7DaysAdThreshold.length; i++) {
            if(af7DaysAdThreshold[i] == currNumber) {
                DoodleBI.getInstance().LogAf7DaysAd(af7DaysAdThreshold[i]);
            }
        }
        mSharedPreferences.edit().putInt(AF_7_DAYS_AD_CACHE, currNumber).apply();
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "finish " + currNumber + " " + isReward + " " + af7DaysShouldLogVideo + " " + af7DaysShouldLogInterstitial);
    }

    public void addAdditionalAdEvent(DoodleBI.AdEventLoggingBehavior behavior) {
        additionalAdEventBehaviors.add(behavior);
    }

    public void LogAdditionalAdEvent(boolean isReward) {
        // 1. behavior must be set
        if(additionalAdEventBehaviors.isEmpty()) {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "additionalAdEventBehaviors is empty");
            return;
        }
        // Each behavior is checked on its own; a show can raise several counters and fire several
        // events.
        for(DoodleBI.AdEventLoggingBehavior behavior: additionalAdEventBehaviors) {
            // 2. Log type matches show type
            if(isReward && behavior.adType == 0) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Video should not log " + behavior.toString());
                continue;
            }
            if(!isReward && behavior.adType == 1) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "Interstitial should not log " + behavior.toString());
                continue;
            }
            // 3. Within xx hours from install
            if(System.currentTimeMillis() - UserExistenceChecker.getInstance().getFirstOpenTime() > behavior.hourInterval * 3600000L) {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "ad log exceed time limit " + behavior.toString());
                continue;
            }
            // 4. Count the shown ad and log when a threshold is reached
            int currNumber = mSharedPreferences.getInt(behavior.toString(), 0);
            currNumber++;
            mSharedPreferences.edit().putInt(behavior.toString(), currNumber).apply();
            for(int t: behavior.threshold) {
                if(currNumber == t) {
                    DoodleBI.getInstance().LogAdditionalAfAd(t, behavior.adType, behavior.hourInterval);
                }
            }
        }
    }
}
