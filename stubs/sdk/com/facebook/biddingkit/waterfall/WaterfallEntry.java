package com.facebook.biddingkit.waterfall;

import com.facebook.biddingkit.gen.Bid;

/**
 * Stand-in for Facebook BiddingKit's waterfall entry (com.facebook.biddingkit.waterfall.WaterfallEntry).
 */
public interface WaterfallEntry {
    String getEntryName();

    Bid getBid();
}
