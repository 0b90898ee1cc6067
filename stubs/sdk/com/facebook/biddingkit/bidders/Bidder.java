package com.facebook.biddingkit.bidders;

/**
 * Stand-in for Facebook BiddingKit's bidder (com.facebook.biddingkit.bidders.Bidder).
 */
public interface Bidder {
}
