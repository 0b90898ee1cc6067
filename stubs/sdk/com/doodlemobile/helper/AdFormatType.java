package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's ad format enum (com.doodlemobile.helper.AdFormatType): only
 * used as a parameter type, no constant is named.
 */
public enum AdFormatType {
}
