package com.doodlemobile.doodle_bi.util;

import android.content.Context;

/**
 * Stand-in for the DoodleAds SDK's country lookup (com.doodlemobile.doodle_bi.util.CountryCodeUtil).
 */
public class CountryCodeUtil {
    public static String getCountryZipCode(Context context) {
        return "";
    }
}
