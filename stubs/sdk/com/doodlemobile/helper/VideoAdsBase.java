package com.doodlemobile.helper;

/**
 * Stand-in for the DoodleAds SDK's video slot base class (com.doodlemobile.helper.VideoAdsBase):
 * the fields and methods VideoFacebookBiddingAds uses.
 */
public abstract class VideoAdsBase {
    protected VideoAdsManager manager;
    protected DAdsConfig config;
    protected int depth;

    public abstract void init(DAdsConfig config, int depth, VideoAdsManager manager, DoodleAdsListener listener);

    public abstract void load();

    public abstract boolean show();

    public abstract boolean isLoaded();

    public abstract void destroy();

    protected boolean isAdsNeedReload() {
        return !isLoaded();
    }

    protected void reloadAllHigherPorityAds() {
    }
}
