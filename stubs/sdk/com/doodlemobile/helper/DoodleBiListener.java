package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's revenue listener (com.doodlemobile.helper.DoodleBiListener).
 */
public interface DoodleBiListener {
    void onInterstitialAdEcpm(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource);

    void onVideoAdsEcpm(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource);

    void onInterstitialAdShowed(AdsType type);

    void onVideoAdsShowed(AdsType type);

    void onFacebookVideoLoggingImpression(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource);

    void onFacebookLoggingImpression(AdsType type, float ecpm, String adID, String adUnit, String adFormat, String adSource);
}
