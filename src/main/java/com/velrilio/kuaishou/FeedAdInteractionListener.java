/*
 * Passes Kuaishou feed-ad events to the KsFeedNativeAd it wraps. Click and show go to the ad's
 * listener and then to the adapter's reports. Dislike goes to the ad's dislike callback.
 * Download-tip dialog events are only logged. Callbacks are read from the ad at event time.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsFeedAd;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

/**
 * Feed 广告交互回调，转发给 WindMill 的交互监听与适配器
 */
public final class FeedAdInteractionListener implements KsFeedAd.AdInteractionListener {

    public final KsFeedNativeAd adData;
    public final WMCustomNativeAdapter adapter;

    public FeedAdInteractionListener(KsFeedNativeAd ksFeedNativeAd, WMCustomNativeAdapter adapter) {
        this.adData = ksFeedNativeAd;
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked() {
        WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
        // The listener needs the adapter to build ad info, so without an adapter only logging
        // happens. With an adapter, its click report runs even if no listener is set.
        if (adData.interactionListener != null) {
            if(adapter!=null) {
                adData.interactionListener.onADClicked(adapter.getAdInFo(adData));
            }
        }
        if (adapter != null) {
            adapter.callNativeAdClick(adData);
        }
    }

    @Override
    public void onAdShow() {
        WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
        if (adData.interactionListener != null) {
            if(adapter!=null){
                adData.interactionListener.onADExposed(adapter.getAdInFo(adData));
            }
        }
        if (adapter != null) {
            adapter.callNativeAdShow(adData);
        }

    }

    @Override
    public void onDislikeClicked() {
        WMLogUtil.d(WMLogUtil.TAG, "---------------onDislikeClicked-----------");

        // Index 0 and tag "ks" are the same values that DislikeClickListener sends.
        if (adData.dislikeCallback != null) {
            adData.dislikeCallback.onSelected(0, "ks",true);
        }
    }

    @Override
    public void onDownloadTipsDialogShow() {
        WMLogUtil.d(WMLogUtil.TAG, "---------------onDownloadTipsDialogShow-----------");
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        WMLogUtil.d(WMLogUtil.TAG, "---------------onDownloadTipsDialogDismiss-----------");
    }

}
