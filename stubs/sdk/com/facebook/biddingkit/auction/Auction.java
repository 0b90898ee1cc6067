package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

/**
 * Stand-in for Facebook BiddingKit's auction (com.facebook.biddingkit.auction.Auction): no auction
 * ever runs.
 */
public class Auction {
    /**
     * Never calls the listener here; the real auction reports its result through
     * onAuctionCompleted.
     */
    public void startAuction(Waterfall waterfall, AuctionListener listener) {
    }

    public void startRemoteAuction(String server, Waterfall waterfall, AuctionListener listener) {
    }

    public void notifyDisplayWinner(WaterfallEntry entry) {
    }

    public static class Builder {
        public Builder addBidder(Bidder bidder) {
            return this;
        }

        public Auction build() {
            return new Auction();
        }
    }
}
