package com.doodlemobile.helper.bidding;

/**
 * Stand-in for the DoodleAds SDK's bid token callback
 * (com.doodlemobile.helper.bidding.BidTokenCallback).
 */
public interface BidTokenCallback {
    void onBidTokenReady(String resultToken, String facebookBidToken);
}
