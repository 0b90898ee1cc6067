package com.doodlemobile.doodle_bi;

import java.util.Arrays;

/**
 * Stand-in for the DoodleAds SDK's BI facade (com.doodlemobile.doodle_bi.DoodleBI): the revenue
 * events go nowhere.
 */
public class DoodleBI {
    private static final DoodleBI instance = new DoodleBI();

    public static DoodleBI getInstance() {
        return instance;
    }

    public String getCurrSessionID() {
        return "";
    }

    public void LogAfAdViewRevenueEvent(float revenue) {
    }

    public void LogTaichiTroasFirebaseAdRevenueEvent(float revenue) {
    }

    public void LogAroFirebaseAdRevenueEvent(float revenue) {
    }

    public void LogFbvoAppsflyerAdRevenueEvent(float revenue) {
    }

    public void LogAf7DaysAd(int threshold) {
    }

    public void LogAdditionalAfAd(int threshold, int adType, int hourInterval) {
    }

    public static class AdEventLoggingBehavior {
        public int adType;
        public int hourInterval;
        public int[] threshold;

        /** Also the preferences key of the behaviour's counter, so it must be stable. */
        @Override
        public String toString() {
            return "AdEventLoggingBehavior_" + adType + "_" + hourInterval + "_" + Arrays.toString(threshold);
        }
    }
}
