/*
 * Receives a GDT reward video's events for GDTRewardVideoAdapter. The reward's extras (with the
 * transaction id) are kept on the adapter. The close is reported at once when no GDT ad screen is
 * open; otherwise when the last one is destroyed (closeOnDestroy).
 */
package com.velrilio.gdt;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public final class RewardVideoListener implements RewardVideoADListener {
    public final GDTRewardVideoAdapter adapter;

    public RewardVideoListener(GDTRewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onADLoad() {
        if (adapter.showDownloadDialog) {
            adapter.rewardVideoAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
        }
        adapter.adLoaded = true;
        if (adapter.getBiddingType() == 1) {
            adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(adapter.rewardVideoAD.getECPM())));
        }
        adapter.callLoadSuccess();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> info) {
        adapter.rewardExtras = info;
        adapter.callVideoAdReward(true);
    }

    @Override
    public void onADClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public void onVideoComplete() {
        adapter.callVideoAdPlayComplete();
    }

    @Override
    public void onADClose() {
        if (adapter.activityCount == 0) {
            adapter.callVideoAdClosed();
        } else {
            adapter.closeOnDestroy = true;
        }
    }

    @Override
    public void onError(AdError error) {
        WMAdapterError adapterError = new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg());
        if (adapter.adLoaded) {
            adapter.callVideoAdPlayError(adapterError);
        } else {
            adapter.callLoadFail(adapterError);
        }
    }
}
