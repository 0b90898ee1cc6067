package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.waterfall.Waterfall;

/**
 * Stand-in for Facebook BiddingKit's auction listener (com.facebook.biddingkit.auction.AuctionListener).
 */
public interface AuctionListener {
    void onAuctionCompleted(Waterfall waterfall);
}
