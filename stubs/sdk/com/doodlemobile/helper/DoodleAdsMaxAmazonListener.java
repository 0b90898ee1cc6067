package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's MAX/Amazon banner listener
 * (com.doodlemobile.helper.DoodleAdsMaxAmazonListener): only used as a parameter type.
 */
public interface DoodleAdsMaxAmazonListener {
}
