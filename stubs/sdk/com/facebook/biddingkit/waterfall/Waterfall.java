package com.facebook.biddingkit.waterfall;

/**
 * Stand-in for Facebook BiddingKit's waterfall (com.facebook.biddingkit.waterfall.Waterfall).
 */
public interface Waterfall {
    Iterable<WaterfallEntry> entries();
}
