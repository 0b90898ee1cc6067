package com.doodlemobile.helper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the DoodleAds SDK's app listener (com.doodlemobile.helper.DoodleAdsListener): the
 * callbacks and config queries AndroidLauncher implements.
 */
public interface DoodleAdsListener extends DoodleBiListener {
    BannerConfig[] getAdmobBannerConfigs();

    DAdsConfig[] getInterstitialConfigs();

    void onFacebookVideoCompleted();

    void onFacebookVideoClosed();

    void onFacebookInterstitialDisplayed();

    void onFacebookInterstitialDismissed();

    void onAdaptiveBannerHeight(int dHeight);

    void onLoadMaxAmazonBanner(DoodleAdsMaxAmazonListener listener);

    Class getCustomEventAdapterClass(AdFormatType adFormatType);

    Bundle getCustomEventExtrasBundle(AdFormatType adFormatType);

    void onShowAmazonInterstitial(float price, float ext);

    void onShowAmazonVideo(float price, float ext);

    DAdsConfig[] getVideoAdsConfigs();

    void onVideoAdsReady(AdsType type);

    void onVideoAdsClosed(AdsType type);

    void onVideoAdsSkipped(AdsType type);

    void onVideoAdLoadError(AdsType type, int code);

    void onVideoShowStart(AdsType type);

    void onVideoAdsShowedFailed(AdsType type);

    void onInterstitialAdLoaded();

    void onInterstitialAdClosed();

    String getApsAppKey();

    Activity getActivity();

    void onInterstitialAdLoadError(AdsType type, int code);
}
