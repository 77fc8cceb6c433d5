/*
 * Passes a self-rendered Kuaishou native ad's show and click on: to the host's interaction
 * listener, with the adapter's ad info when a native adapter loaded the ad and none when a view
 * manager shows it for another format, and then to that adapter. Download dialogs are left to
 * the SDK.
 */
package com.velrilio.kuaishou;

import android.content.DialogInterface;
import android.view.View;

import com.kwad.sdk.api.KsNativeAd;
import com.velrilio.sdk.models.AdInfo;

public final class KuaiShouInteractionListener implements KsNativeAd.AdInteractionListener {
    public final KuaiShouNativeAdData adData;

    public KuaiShouInteractionListener(KuaiShouNativeAdData adData) {
        this.adData = adData;
    }

    private AdInfo adInfo() {
        return adData.adapter != null ? adData.adapter.getAdInFo(adData) : null;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ad) {
        if (adData.interactionListener != null) adData.interactionListener.onADClicked(adInfo());
        if (adData.adapter != null) adData.adapter.callNativeAdClick(adData);
    }

    @Override
    public void onAdShow(KsNativeAd ad) {
        if (adData.interactionListener != null) adData.interactionListener.onADExposed(adInfo());
        if (adData.adapter != null) adData.adapter.callNativeAdShow(adData);
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
        return false;
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
