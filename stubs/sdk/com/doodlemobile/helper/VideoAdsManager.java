package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's video slot manager (com.doodlemobile.helper.VideoAdsManager):
 * only used as a type.
 */
public class VideoAdsManager {
}
