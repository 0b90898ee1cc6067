package com.facebook.biddingkit.gen;

/**
 * Stand-in for Facebook BiddingKit's bid (com.facebook.biddingkit.gen.Bid).
 */
public interface Bid {
    double getPrice();

    String getPlacementId();

    String getPayload();
}
