package com.doodlemobile.helper.bidding;

import android.app.Activity;

/**
 * Stand-in for the DoodleAds SDK's bid token fetch (com.doodlemobile.helper.bidding.BidTokenTask).
 * No bidding here: no token is ever delivered.
 */
public class BidTokenTask {
    public BidTokenTask(Activity activity, BidTokenCallback callback) {
    }

    public void execute(Boolean... params) {
    }
}
