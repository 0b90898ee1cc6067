package com.doodlemobile.helper.bidding;

import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

import java.util.Collections;

/**
 * Stand-in for the DoodleAds SDK's bidding waterfall (com.doodlemobile.helper.bidding.WaterfallImpl):
 * always empty.
 */
public class WaterfallImpl implements Waterfall {
    @Override
    public Iterable<WaterfallEntry> entries() {
        return Collections.emptyList();
    }
}
