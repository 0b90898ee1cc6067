package com.doodlemobile.helper.bidding;

import com.doodlemobile.helper.DAdsConfig;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;

/**
 * Stand-in for the DoodleAds SDK's Facebook bidding helper
 * (com.doodlemobile.helper.bidding.FBBidderHelper).
 */
public final class FBBidderHelper {
    public static String BiddingAwsServer;

    private FBBidderHelper() {
    }

    public static WaterfallImpl GetWaterfall(DAdsConfig[] configs) {
        return new WaterfallImpl();
    }

    public static Bidder GetFacebookBidder(DAdsConfig config, String token, FacebookAdBidFormat format) {
        return null;
    }
}
