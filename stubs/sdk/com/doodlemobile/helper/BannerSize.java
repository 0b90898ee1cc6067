package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's banner size enum (com.doodlemobile.helper.BannerSize).
 */
public enum BannerSize {
    ADAPTIVE_BANNER_FULL
}
