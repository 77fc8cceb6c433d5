/*
 * Receives GroBannerAdapter's banner: the express ad is kept and rendered; once rendered its view
 * is the banner view and the load succeeds (for bidding type 1 with the mediation's price first).
 * Its show and click are the banner's, and the user's dislike closes it.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;

/**
 * One object serves as the load callback, the express ad's interaction listener and its dislike
 * callback for a single banner load, and it writes its results into the adapter's expressAd and
 * bannerView fields.
 */
public final class BannerLoadListener implements TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener,
        TTAdDislike.DislikeInteractionCallback {
    public final GroBannerAdapter adapter;
    /**
     * Only used to attach the dislike dialog once an ad arrives.
     */
    public final Activity activity;

    public BannerLoadListener(GroBannerAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's code and message pass through unchanged, and GroAdapterProxy.getReason derives
        // the reason from the message.
        adapter.callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list fails the load here, so the code below can read element 0.
        if (ads == null || ads.isEmpty()) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is null or size be 0"));
            return;
        }
        // Only the first ad is used and any others are dropped; it is stored on the adapter before
        // rendering because onRenderSuccess reads its price from there.
        adapter.expressAd = ads.get(0);
        // Both listeners are attached before render(), so the render outcome and later show, click
        // and dislike events all reach this object.
        adapter.expressAd.setExpressInteractionListener(this);
        adapter.expressAd.setDislikeCallback(activity, this);
        // Load success is not reported here; it waits for onRenderSuccess, while onRenderFail
        // fails the load instead.
        adapter.expressAd.render();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        adapter.bannerView = view;
        // With bidding type 1 the price is read from the express ad's mediation manager and
        // reported before callLoadSuccess, so the bid is known when the load completes.
        if (adapter.getBiddingType() == 1) {
            adapter.callLoadBiddingSuccess(new BidPrice(adapter.expressAd.getMediationManager().getShowEcpm().getEcpm()));
        }
        adapter.callLoadSuccess();
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // The SDK passes the message before the code; they are swapped into WMAdapterError's
        // (code, message) order.
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onAdShow(View view, int type) {
        adapter.callBannerAdShow();
    }

    @Override
    public void onAdClicked(View view, int type) {
        adapter.callBannerAdClick();
    }

    /**
     * Showing the dislike dialog changes nothing.
     */
    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Any choice in the dislike dialog closes the banner, whatever its position, value or
        // enforce flag.
        adapter.callBannerAdClosed();
    }

    /**
     * Cancelling the dislike dialog leaves the banner in place.
     */
    @Override
    public void onCancel() {
    }
}
