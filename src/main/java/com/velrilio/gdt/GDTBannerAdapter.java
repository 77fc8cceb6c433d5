/*
 * Loads a GDT banner, which is itself the view the host shows; GDTBannerAdListener reports its
 * load, show, click and close. With showDownloadDialog "1" app downloads ask the user first.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMBidUtil;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.Map;

/**
 * The banner view is the ad itself: getBannerView hands it out, and isReady and the bidding
 * notices depend on whether it exists.
 */
public class GDTBannerAdapter extends WMCustomBannerAdapter {
    public UnifiedBannerView bannerView;
    public boolean showDownloadDialog;

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            // Only the string "1" turns the confirmation on; a missing key, another string or a
            // number such as Integer 1 leaves it off.
            showDownloadDialog = "1".equals(serverExtra.get("showDownloadDialog"));
            String placementId = (String) serverExtra.get("placementId");
            GDTBannerAdListener listener = new GDTBannerAdListener(this);
            // Bidding type 0 builds the banner with the response string from getHbResponseStr;
            // every other type loads by placement id alone.
            bannerView = getBiddingType() == 0
                    ? new UnifiedBannerView(activity, placementId, listener, getHbResponseStr())
                    : new UnifiedBannerView(activity, placementId, listener);
            bannerView.loadAD();
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        // Ready as soon as loadAd has built the view, before GDT reports a load.
        return bannerView != null;
    }

    @Override
    public void destroyAd() {
        if (bannerView != null) {
            bannerView.destroy();
            // Clearing the field makes isReady false and turns later bidding results into no-ops.
            bannerView = null;
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
        // With no banner, either before a load or after destroyAd, the result is dropped.
        if (bannerView == null) return;
        Map<String, Object> bidRawInfo = WMBidUtil.getBidInfoToOut(isWin, extra);
        // The channel map wins; only when it is null is the generic map from getBidInfoToOut
        // passed to castBiddingInfo for renaming to GDT's keys.
        Map<String, Object> realBidMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extra, bidRawInfo);
        Map<String, Object> info = GDTAdapterProxy.castBiddingInfo(isWin, realBidMap != null ? realBidMap : bidRawInfo);
        if (isWin) {
            bannerView.sendWinNotification(info);
        } else {
            bannerView.sendLossNotification(info);
        }
    }
}
