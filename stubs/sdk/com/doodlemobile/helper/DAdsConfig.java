package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's ad slot config (com.doodlemobile.helper.DAdsConfig).
 */
public class DAdsConfig {
    public String id;
    public double ecpm;
    public double ecpmUpLoad;

    public DAdsConfig(AdsType type, String id) {
        this.id = id;
    }
}
