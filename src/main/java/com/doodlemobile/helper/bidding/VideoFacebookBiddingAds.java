/*
 * Loads a rewarded video through a bidding auction and shows it when it is ready. init sets up the
 * load listener and the waterfall, then fetches a bid token in the background. onBidTokenReady
 * passes that token to load, which runs the auction on the device or on a remote server. When the
 * entry named FACEBOOK_BIDDER wins at a high enough price, initializeFBAdsWithBid builds the ad
 * from the bid's placement and payload and loads it. The integer state links these steps:
 * callbacks move it between 0, 1, 2 and 3, and show only works at 2.
 */
package com.doodlemobile.helper.bidding;

import android.os.Build;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.doodlemobile.helper.VideoAdsBase;
import com.doodlemobile.helper.VideoAdsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.auction.Auction;
import com.facebook.biddingkit.auction.AuctionListener;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkit.waterfall.Waterfall;
import com.facebook.biddingkit.waterfall.WaterfallEntry;

/**
 * Video slot at a given depth. The state codes set in this class are 0 for reset or closed, 1 for
 * a bid ad loading, 2 for loaded and showable, and 3 for no winning bid or a load error.
 */
public class VideoFacebookBiddingAds extends VideoAdsBase implements BidTokenCallback
{
    private static final String TAG = "VideoFacebookBiddingAds";

    protected RewardedVideoAd fbBidAd;
    protected RewardedVideoAdListener fbBidAdListener;
    protected DoodleAdsListener listener;

    protected WaterfallImpl waterfall;
    protected String mFacebookBidToken;
    protected Auction auction;

    /**
     * Set to true on each show. Only onRewardedVideoCompleted clears it, so a close without
     * completion is reported as skipped.
     */
    private boolean isSkipped = true;
    protected int state = 0;
    /**
     * Kept from the last auction so that show can report it through notifyDisplayWinner.
     */
    protected WaterfallEntry winnerEntry;


    @Override
    public void init(DAdsConfig config, int depth, VideoAdsManager manager, DoodleAdsListener listener)
    {

        this.manager = manager;
        this.listener = listener;
        this.config = config;
        this.depth = depth;
        this.state = 0;

        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "create ");

        // Below API level 14, init stops here. No listener, waterfall or token request is set up,
        // so no load ever starts from a token.
        if (Build.VERSION.SDK_INT < 14)
        {
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "android sdk version is < 14, create facebook" + depth + " failed, id=" + config.id);
            return;
        }


        initFacebookAdsListener();

        // The waterfall is built once from the outer listener's video configs and is reused by
        // every auction that load starts.
        waterfall = FBBidderHelper.GetWaterfall(listener.getVideoAdsConfigs());

        //1.获取facebook bidding token
        BidTokenTask bidTokenTask = new BidTokenTask(listener.getActivity(), this);
        // The token fetch runs asynchronously. Its result comes back through onBidTokenReady on
        // this object, and that call starts the first load.
        bidTokenTask.execute(false, true);

    }

    @Override
    public void onBidTokenReady(String resultToken, final String mFacebookBidToken)
    {
        // Only the second argument is kept, and resultToken is ignored. A null or empty token
        // stops here, so no auction runs.
        this.mFacebookBidToken = mFacebookBidToken;

        if (this.mFacebookBidToken == null || this.mFacebookBidToken.equals(""))
        {
            return;
        }

        load();
    }

    /**
     * 2、执行竞价
     */
    @Override
    public void load()
    {
        // Unless bidding is forced every time, load skips the auction when isAdsNeedReload reports
        // that no reload is needed.
        if (!DoodleAds.ForceBiddingEveryTime)
        {
            if (!isAdsNeedReload())
            {
               return;
            }
        }

        if (config != null)
        {
            // Clearing ecpm and state first means a pending or failed auction leaves the slot
            // reported as worth 0 and not ready.
            config.ecpm = 0;
            state = 0;
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " runAuction: " + state);

            // The auction has a single bidder, built from this slot's config and the stored token
            // for the rewarded video format.
            auction = new Auction.Builder()
                    .addBidder(FBBidderHelper.GetFacebookBidder(config, mFacebookBidToken, FacebookAdBidFormat.REWARDED_VIDEO))
                    .build();

            //3、开始执行竞价
            AuctionListener auctionListener = new AuctionListener()
            {
                @Override
                public void onAuctionCompleted(Waterfall waterfall)
                {

                    try
                    {

                        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "auctionDidCompleteWithWaterfall");

                        // A null waterfall means nothing was won, so the slot goes to state 3.
                        if (waterfall == null)
                        {
                            state = 3;
                        }else
                        {
                            boolean isFailed = true;
                            for (WaterfallEntry entry : waterfall.entries())
                            {
                                String entryName = entry.getEntryName();

                                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " bidding result item:" + entryName);

                                Bid bid = entry.getBid();

                                // Entries without a bid cannot win and are passed over.
                                if (bid == null)
                                {
                                    continue;
                                }

                                //如果facebookbidder竞价成功那么就初始化Facebook
                                if ("FACEBOOK_BIDDER".equals(entryName))
                                {
                                    // winnerEntry is recorded before the price check. The price is
                                    // divided by 100 to get ecpm, so a price of 250 gives 2.5. The
                                    // ad loads only if ecpm exceeds the negated ecpmUpLoad. For
                                    // example, with ecpmUpLoad 0.5 the threshold is -0.5, so any
                                    // non-negative price passes.
                                    winnerEntry=entry;
                                    config.ecpm = bid.getPrice() / 100f;
                                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, " bidding result facebook price:" + bid.getPrice());
                                    if (config.ecpm > (-1 * config.ecpmUpLoad))
                                    {
                                        initializeFBAdsWithBid(bid);
                                        isFailed = false;
                                        break;
                                    }
                                }
                            }
                            // isFailed is still true when no entry started a load, including the
                            // case where the bidder's price was below the threshold.
                            if(isFailed){
                                state = 3;

                            }
                        }

                    } catch (Exception e)
                    {
                        // An exception while reading the result is only printed. state keeps
                        // whatever value it had reached.
                        e.printStackTrace();
                    }

                }

            };

            // A non-empty BiddingAwsServer sends the auction to that server; otherwise the auction
            // runs locally. Either way, the result arrives in auctionListener.
            if (FBBidderHelper.BiddingAwsServer != null && !FBBidderHelper.BiddingAwsServer.equals(""))
            {
                auction.startRemoteAuction(FBBidderHelper.BiddingAwsServer, waterfall, auctionListener);
            } else
            {
                auction.startAuction(waterfall, auctionListener);
            }

        }
    }

    /**
     * 3、facebook 竞价后初始化
     */
    public void initializeFBAdsWithBid(Bid bid)
    {
        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "initializeFBAdsWithBid");
        // The previous ad is destroyed first, so only one RewardedVideoAd is held at a time. State
        // 1 marks the load in flight until onAdLoaded or onError moves it to 2 or 3.
        freeAd();
        state = 1;

        //创建Ad
        fbBidAd = new RewardedVideoAd(listener.getActivity(), bid.getPlacementId());

        //创建广告配置
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = fbBidAd.buildLoadAdConfig()
                .withAdListener(fbBidAdListener)
                .withBid(bid.getPayload())
                .build();

        //加载广告
        fbBidAd.loadAd(loadAdConfig);
    }

    @Override
    public boolean show()
    {
        // Three checks must all pass: an ad object exists, state is 2 from onAdLoaded, and the SDK
        // reports the ad as loaded.
        if (fbBidAd == null || state != 2 || !fbBidAd.isAdLoaded())
        {
            return false;
        }

        try
        {
            // An invalidated ad is not shown. A fresh auction starts instead, and the caller gets
            // false.
            if (fbBidAd.isAdInvalidated())
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show interstitial failed invalidated, facebook" + depth);
                load();

                return false;
            }

            //通知展示竞胜
            auction.notifyDisplayWinner(winnerEntry);

            if (listener != null)
            {
                listener.onVideoShowStart(AdsType.FacebookBidder);
            }

            // Resetting isSkipped here means each showing starts as skipped until the completion
            // callback fires.
            isSkipped = true;

            fbBidAd.show();

        } catch (IllegalStateException e)
        {
            // An IllegalStateException thrown during show is reported to the caller as a failed
            // show.
            DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "facebook" + depth + " show error on show()");
            return false;
        }

        DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, "show interstitial success facebook" + depth);
        return true;
    }

    @Override
    public boolean isLoaded()
    {
        try
        {

            // Unlike show, this ignores state and asks only the ad object. Any exception from the
            // SDK counts as not loaded.
            return fbBidAd != null && fbBidAd.isAdLoaded() && !fbBidAd.isAdInvalidated();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public void destroy()
    {
        // Only the ad object is released. The listener, auction and waterfall stay in place for a
        // later load.
        freeAd();
    }

    void initFacebookAdsListener()
    {

        fbBidAdListener = new RewardedVideoAdListener()
        {
            @Override
            public void onRewardedVideoCompleted()
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onRewardedVideoCompleted");
                isSkipped = false;
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onLoggingImpression");
            }

            @Override
            public void onRewardedVideoClosed()
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onRewardedVideoClosed");

                // State returns to 0 so the slot reads as not ready after closing. Then
                // reloadAllHigherPorityAds is called.
                state = 0;
                if (listener != null)
                {
                    if (isSkipped)
                    {
                        listener.onVideoAdsSkipped(AdsType.FacebookBidder);
                    } else
                    {
                        listener.onVideoAdsClosed(AdsType.FacebookBidder);
                    }
                }

                reloadAllHigherPorityAds();
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onError：");
                // Any load or play error marks the slot failed, which keeps show from running.
                state = 3;
                if (adError != null)
                {
                    DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onError：code=" + adError.getErrorCode() + "  msg=" + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onAdLoaded");

                // State 2 is what allows show to proceed. The outer listener is told that this
                // bidder's video is ready.
                state = 2;
                if (listener != null)
                {
                    listener.onVideoAdsReady(AdsType.FacebookBidder);
                }
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                DoodleAds.logInfo(DoodleAds.LogMainTitle, TAG, depth + " onAdClicked");
            }

        };
    }


    private void freeAd()
    {
        if (fbBidAd != null)
        {
            // After destroy, the reference is cleared so that show and isLoaded return false until
            // a new bid ad is built.
            fbBidAd.destroy();
            fbBidAd = null;
        }
    }

}
