package com.doodlemobile.doodle_bi.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DoodleAds SDK's BI upload body (com.doodlemobile.doodle_bi.ad.AdRecordRequest):
 * plain fields for Gson.
 */
public class AdRecordRequest {
    private String androidID;
    private String userID;
    private String afID;
    private String appID;
    private List<AdRecordSingle> records = new ArrayList<>();

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public List<AdRecordSingle> getRecords() {
        return records;
    }

    public void setRecords(List<AdRecordSingle> records) {
        this.records = records;
    }

    public static class AdRecordSingle {
        private int version;
        private int adPlatformType;
        private int showAdType;
        private int placement;
        private String location;
        private float ecpm;
        private String adID;
        private String adUnit;
        private boolean isImpression;
        private String sessionID;
        private String appVersion;
        private String adFormat;
        private String adSource;
        private String skuDetailsToken;
        private String receipt;
        private boolean isArm64;
        private int androidSDKVersion;
        private String abVersion_1;
        private String abVersion_2;
        private String abVersion_3;
        private int attempt;

        public AdRecordSingle(int version, int adPlatformType, int showAdType, int placement, String location,
                              float ecpm, String adID, String adUnit, boolean isImpression, String sessionID,
                              String appVersion, String adFormat, String adSource, String skuDetailsToken,
                              String receipt, boolean isArm64, int androidSDKVersion) {
            this.version = version;
            this.adPlatformType = adPlatformType;
            this.showAdType = showAdType;
            this.placement = placement;
            this.location = location;
            this.ecpm = ecpm;
            this.adID = adID;
            this.adUnit = adUnit;
            this.isImpression = isImpression;
            this.sessionID = sessionID;
            this.appVersion = appVersion;
            this.adFormat = adFormat;
            this.adSource = adSource;
            this.skuDetailsToken = skuDetailsToken;
            this.receipt = receipt;
            this.isArm64 = isArm64;
            this.androidSDKVersion = androidSDKVersion;
        }

        public void setAbVersion_1(String abVersion_1) {
            this.abVersion_1 = abVersion_1;
        }

        public void setAbVersion_2(String abVersion_2) {
            this.abVersion_2 = abVersion_2;
        }

        public void setAbVersion_3(String abVersion_3) {
            this.abVersion_3 = abVersion_3;
        }

        public int getAttempt() {
            return attempt;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }
    }
}
