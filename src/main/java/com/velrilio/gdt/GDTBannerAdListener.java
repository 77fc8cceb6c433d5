/*
 * Forwards unified banner callbacks from the SDK to its GDTBannerAdapter and logs each one with
 * the adapter's class name. Click, close and exposure map one to one onto the adapter's call
 * methods. A received ad is reported as a load success, and a no-ad result becomes a load failure.
 */
package com.velrilio.gdt;

import com.czhj.sdk.logger.SigmobLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

public final class GDTBannerAdListener implements UnifiedBannerADListener {

    public final GDTBannerAdapter adapter;

    public GDTBannerAdListener(GDTBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onADClicked() {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onADClicked()");
        adapter.callBannerAdClick();
    }

    @Override
    public final void onADClosed() {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onADClose()");
        adapter.callBannerAdClosed();
    }

    @Override
    public final void onADExposure() {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onADExposure()");
        adapter.callBannerAdShow();
    }

    @Override
    public final void onADLeftApplication() {
        // Only logged; not forwarded to the adapter.
        SigmobLog.i(adapter.getClass().getSimpleName() + " onADLeftApplication()");
    }

    @Override
    public final void onADReceive() {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onADReceive()");
        UnifiedBannerView bannerView = adapter.bannerView;
        // Once an ad arrives, the download confirm listener is attached if the adapter asks for
        // it.
        if (bannerView != null && adapter.showDownloadDialog) {
            bannerView.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
        }
        // With bidding type 1, the view's eCPM is reported as a bid price string before load
        // success is called. For example, 120 becomes "120".
        if (adapter.bannerView != null && adapter.getBiddingType() == 1) {
            int ecpm = adapter.bannerView.getECPM();
            adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
        }
        adapter.callLoadSuccess();
    }

    @Override
    public final void onNoAD(AdError adError) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // The SDK code and message pass through, with a detail code that GDTAdapterProxy derives
        // from the message.
        WMAdapterError error = new WMAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
        adapter.callLoadFail(error);
    }
}
