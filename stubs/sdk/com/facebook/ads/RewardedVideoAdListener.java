package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's rewarded video listener
 * (com.facebook.ads.RewardedVideoAdListener).
 */
public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
