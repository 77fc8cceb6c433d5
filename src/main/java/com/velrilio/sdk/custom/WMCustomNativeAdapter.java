package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.utils.PointReporter;

import java.util.List;
import java.util.Map;

/**
 * Base of the native adapters. There is no controller for them: the host makes the adapter (see
 * the README), loads it with loadInnerAd, takes getNativeAdDataList() on success and renders each
 * ad itself; exposure and clicks of an ad reach the host's WMAdConnector as a show and a click.
 * The strategy's extras give nativeType, nativeAdType and adCount.
 */
public abstract class WMCustomNativeAdapter extends AdAdapter {
    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract List<WMNativeAdData> getNativeAdDataList();

    @Override
    protected void loadNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        loadAd(activity != null ? activity : WindMillAd.sharedAds().getContext(), localExtra, serverExtra);
    }

    @Override
    protected void showNetworkAd(Activity activity, ViewGroup viewGroup, Map<String, Object> localExtra) {
        // the host renders native ads itself
    }

    public int getNativeType() {
        return getExtraInt("nativeType");
    }

    public int getNativeAdType() {
        return getExtraInt("nativeAdType");
    }

    public int getAdCount() {
        return Math.max(1, getExtraInt("adCount"));
    }

    /** What the app's listener learns of one of this adapter's ads. */
    public AdInfo getAdInFo(WMNativeAdData adData) {
        AdInfo adInfo = new AdInfo(strategy);
        adInfo.fillData(request);
        return adInfo;
    }

    public void callLoadSuccess(List<WMNativeAdData> adDataList) {
        callLoadSuccess();
    }

    public void callNativeAdShow(WMNativeAdData adData) {
        connector.adapterDidStartPlayingAd(this, strategy);
    }

    public void callNativeAdClick(WMNativeAdData adData) {
        connector.adapterDidAdClick(this, strategy);
    }

    /** The ad's landing page opened after a click. */
    public void callNativeAdLangPageShow(WMNativeAdData adData) {
        PointReporter.report("landing_page", request, strategy, null);
    }

    public void callNativeAdShowError(WMNativeAdData adData, WMAdapterError error) {
        connector.adapterDidFailToPlayingAd(this, strategy, error);
    }
}
