package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook BiddingKit's ad format (com.facebook.biddingkit.gen.FacebookAdBidFormat).
 */
public enum FacebookAdBidFormat {
    REWARDED_VIDEO
}
