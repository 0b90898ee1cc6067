package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's ad network enum (com.doodlemobile.helper.AdsType): the
 * constants the project names.
 */
public enum AdsType {
    Admob, Facebook, FacebookBidder, UnityAds, IronSource, Vungle, MAX
}
