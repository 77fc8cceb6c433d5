/*
 * Handles the load result of a reward video for TpRewardVideoAdapter. It stores the ad, marks the
 * adapter ready and reports success. In bidding type 1, the bid price is reported before load
 * success. The cached callback only refreshes the stored ad and the ready flag, and reports
 * nothing.
 */
package com.velrilio.taptap;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public final class TapRewardVideoListener implements TapAdNative.RewardVideoAdListener {

    public final TpRewardVideoAdapter adapter;

    public TapRewardVideoListener(TpRewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError " + code + ":" + message);
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onRewardVideoAdLoad(TapRewardVideoAd rewardVideoAd) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onRewardVideoAdLoad:" + rewardVideoAd);
        adapter.rewardVideoAd = rewardVideoAd;
        adapter.ready = true;

        // 1 为实时竞价模式
        if (adapter.getBiddingType() == 1 && rewardVideoAd != null) {
            Map<String, Object> extraInfo = rewardVideoAd.getMediaExtraInfo();
            Object priceObj;
            String ecpm = "0";
            // ecpm stays "0" when there is no extra info or no bid_price. Otherwise it is the
            // value's string form, e.g. 12.5 becomes "12.5".
            if (extraInfo != null && (priceObj = extraInfo.get("bid_price")) != null) {
                ecpm = String.valueOf(priceObj);
            }
            adapter.callLoadBiddingSuccess(new BidPrice(ecpm));
        }

        // Called on every path here, whether or not bidding applies.
        adapter.callLoadSuccess();
    }

    @Override
    public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onRewardVideoCached");
        adapter.rewardVideoAd = tapRewardVideoAd;
        adapter.ready = true;
    }
}
