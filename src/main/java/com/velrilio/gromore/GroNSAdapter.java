/*
 * Splash adapter that requests one feed ad through the TT ad SDK and renders it with a
 * SplashViewManager sized by width and height. loadAd clears ready, computes the size from the
 * screen or localExtra, and passes this adapter to a SplashFeedLoadListener. showAd requires ready
 * plus both feedAd and splashAd, may set a bidding price, shows the view in the given container
 * and then clears ready, so each loaded ad can be shown once. notifyBiddingResult forwards auction
 * outcomes to feedAd, and failures in loading or showing become load or show errors.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.widget.SplashViewManager;

import java.util.Map;

public class GroNSAdapter extends WMCustomSplashAdapter {
    public boolean ready = false;

    public TTFeedAd feedAd;
    public FeedAdHolder splashAd;
    /**
     * Size in pixels computed in loadAd and handed to SplashViewManager in showAd.
     */
    public int width, height;

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready && feedAd != null && splashAd != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewContainer, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            ready = false;
            // Checked first because the screen size below is read from the activity's resources.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);

            /**
             * 优先传递的宽高
             */
            width = activity.getResources().getDisplayMetrics().widthPixels;
            // Defaults to the screen size. Nonzero ad_key_width and ad_key_height values from
            // localExtra override it, e.g. a 1080x2340 screen with ad_key_height 1920 gives
            // 1080x1920.
            height = activity.getResources().getDisplayMetrics().heightPixels;
            try {
                Object widthValue = localExtra.get("ad_key_width");
                // The (int) cast requires a boxed Integer; a String such as "720" throws
                // ClassCastException, the inner catch then skips the height lookup too, and both
                // keep the screen size. A null localExtra ends the same way.
                if (widthValue != null && (int) widthValue != 0) {
                    width = Integer.parseInt(String.valueOf(widthValue));
                }

                Object heightValue = localExtra.get("ad_key_height");
                if (heightValue != null && (int) heightValue != 0) {
                    height = Integer.parseInt(String.valueOf(heightValue));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative adNative = ttAdManager.createAdNative(activity);
            adNative.loadFeedAd(new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setExpressViewAcceptedSize(340, 0)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID("")
                    .build(), new SplashFeedLoadListener(this, placementId));
        } catch (Exception e) {
            // Unlike the loaders of the other ad types, this catches Exception only, so an Error
            // thrown while loading propagates to the caller.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, final ViewGroup viewContainer, Map<String, Object> localExtra) {

        try {

            if (feedAd == null || splashAd == null || !ready) {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
                // ready is cleared here too, so a failed show also leaves the adapter not ready.
                ready = false;
                return;
            }

            // In bidding type 1 the eCpm text from localExtra is parsed and set on feedAd; a
            // NumberFormatException ends in a show error.
            if (this.getBiddingType() == 1) {
                String price = (String) localExtra.get("eCpm");
                if (price != null) {
                    feedAd.setPrice(Double.parseDouble(price));
                }
            }

            new SplashViewManager(activity, width, height, splashAd, localExtra, new SplashShowListener(this)).show(viewContainer);

            // Cleared after show, so a second showAd call reports a show error and isReady returns
            // false until ready is set again.
            ready = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> info) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (feedAd != null) {
                // Generic bid info is replaced by the channel-specific map when one exists, then
                // converted by castBiddingInfo. A win reports auctionBidToWin; a loss reports
                // auctionPrice, lossReason and winBidder, where an absent reason or bidder is sent
                // as the text "null".
                Map<String, Object> sendWinInfo = WMBidUtil.getBidInfoToOut(isWin, info);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + info + ":" + sendWinInfo);
                Map<String, Object> bidInfoMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, info, sendWinInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + bidInfoMap);
                if (bidInfoMap != null) {
                    sendWinInfo = GroAdapterProxy.castBiddingInfo(isWin, bidInfoMap);
                } else {
                    sendWinInfo = GroAdapterProxy.castBiddingInfo(isWin, sendWinInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + sendWinInfo);
                if (isWin) {
                    feedAd.win(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionBidToWin"))));
                } else {
                    feedAd.loss(Double.parseDouble(String.valueOf(sendWinInfo.get("auctionPrice"))), String.valueOf(sendWinInfo.get("lossReason")),
                            String.valueOf(sendWinInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
