package com.doodlemobile.doodle_bi.util;

/**
 * Stand-in for the DoodleAds SDK's device info (com.doodlemobile.doodle_bi.util.DeviceInfoUtil).
 */
public class DeviceInfoUtil {
    public static boolean isArm64;
}
