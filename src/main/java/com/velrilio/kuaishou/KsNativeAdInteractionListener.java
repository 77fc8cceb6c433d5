/*
 * Passes Kuaishou native ad click and show events to the KuaiShouNativeAdData it holds. Each event
 * goes first to that ad's listener, then to its adapter's click or show report. Download-tip
 * dialog events are ignored.
 */
package com.velrilio.kuaishou;

import android.content.DialogInterface;
import android.view.View;

import com.kwad.sdk.api.KsNativeAd;
import com.velrilio.sdk.base.WMLogUtil;

/**
 * Ks native ad Interaction listener
 */
public final class KsNativeAdInteractionListener implements KsNativeAd.AdInteractionListener {
    public final KuaiShouNativeAdData holder;

    public KsNativeAdInteractionListener(KuaiShouNativeAdData holder){
        this.holder = holder;
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ad) {
        // The SDK ad is used only to log its app name; the holder, not this argument, is what gets
        // reported.
        if (ad != null) {
            WMLogUtil.d(WMLogUtil.TAG, "onAdClicked:" + ad.getAppName());
        }
        // Ad info comes from the adapter, so without an adapter the listener is skipped.
        if (holder.interactionListener != null) {
            if (holder.adapter != null) {
                holder.interactionListener.onADClicked(holder.adapter.getAdInFo(holder));
            }
        }
        if(holder.adapter!=null){
            holder.adapter.callNativeAdClick(holder);
        }
    }

    @Override
    public void onAdShow(KsNativeAd ad) {
        // Show follows the same path as a click: listener first, then the adapter's report.
        if (ad != null) {
            WMLogUtil.d(WMLogUtil.TAG, "onAdShow:" + ad.getAppName());
        }
        if (holder.interactionListener != null) {
            if (holder.adapter != null) {
                holder.interactionListener.onADExposed(holder.adapter.getAdInFo(holder));
            }
        }

        if (holder.adapter != null) {
            holder.adapter.callNativeAdShow(holder);
        }

    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener downloadConfirmListener) {
        return false;
    }

}
