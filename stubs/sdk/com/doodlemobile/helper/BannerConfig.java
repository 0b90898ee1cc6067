package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's banner slot config (com.doodlemobile.helper.BannerConfig). The
 * stand-in shows no banner content, so nothing is kept.
 */
public class BannerConfig {
    public BannerConfig(AdsType type, String id, boolean enabled, BannerSize size) {
    }
}
