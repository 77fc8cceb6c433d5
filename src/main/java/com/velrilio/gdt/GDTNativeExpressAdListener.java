/*
 * Receives express native ad callbacks from the SDK for one ad slot and routes them to the
 * GDTNativeExpressAdapter that created this listener. onADLoaded wraps each returned
 * NativeExpressADView as a GDTNativeExpressAdData and appends it to the adapter's nativeAdDatas
 * list. Every later callback finds its wrapper by scanning that list for an express view equal to
 * the reported one. Matched events go to the wrapper's own listeners and to the adapter's
 * loadCallback, so only wrappers added during a load hear them.
 */
package com.velrilio.gdt;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public final class GDTNativeExpressAdListener implements NativeExpressAD.NativeExpressADListener {

    public final GDTNativeExpressAdapter adapter;
    /**
     * The slot id is used only in the message of the empty-result load failure.
     */
    public final String adSlotId;

    public GDTNativeExpressAdListener(GDTNativeExpressAdapter adapter, String codeId) {
        this.adapter = adapter;
        this.adSlotId = codeId;
    }

    @Override
    public final void onADClicked(NativeExpressADView adView) {

        WMLogUtil.d(WMLogUtil.TAG,"-----------onADClicked---------" + adView.toString());

        // The scan does not stop at the first match, so every wrapper whose view equals adView
        // receives the click. The interaction listener hears it before the load callback, and
        // neither hears it when customAdapter is null.
        if (adapter.nativeAdDatas != null && adapter.nativeAdDatas.size() > 0) {
            for (int i = 0; i < adapter.nativeAdDatas.size(); i++) {
                WMNativeAdData nativeAdData = adapter.nativeAdDatas.get(i);
                // Entries are cast to GDTNativeExpressAdData, the type that onADLoaded adds to the
                // list.
                GDTNativeExpressAdData gdtNativeExpressAdData = (GDTNativeExpressAdData) nativeAdData;
                NativeExpressADView expressAdView = (NativeExpressADView) gdtNativeExpressAdData.getExpressAdView();
                if(expressAdView !=null && expressAdView.equals(adView)){

                    if (adapter.customAdapter != null) {
                        AdInfo adInFo = adapter.customAdapter.getAdInFo(gdtNativeExpressAdData);
                        if (gdtNativeExpressAdData.interactionListener != null) {
                            gdtNativeExpressAdData.interactionListener.onADClicked(adInFo);
                        }

                        if (adapter.loadCallback != null) {
                            adapter.loadCallback.onADClicked(nativeAdData);
                        }

                    }
                }

            }
        }

    }

    @Override
    public final void onADClosed(NativeExpressADView adView) {

        WMLogUtil.d(WMLogUtil.TAG,"-----------onADClosed---------" + adView.toString());
        if (adapter.nativeAdDatas != null && adapter.nativeAdDatas.size() > 0) {
            for (int i = 0; i < adapter.nativeAdDatas.size(); i++) {
                GDTNativeExpressAdData gdtNativeExpressAdData = (GDTNativeExpressAdData) adapter.nativeAdDatas.get(i);
                NativeExpressADView expressAdView = (NativeExpressADView) gdtNativeExpressAdData.getExpressAdView();
                if(expressAdView !=null && expressAdView.equals(adView)){

                    // A close is reported as a dislike selection with fixed arguments. Unlike the
                    // other events, it needs no customAdapter.
                    if (gdtNativeExpressAdData.dislikeCallback != null){
                        gdtNativeExpressAdData.dislikeCallback.onSelected(0,"gdt",true);
                    }
                }

            }
        }

    }

    @Override
    public final void onADExposure(NativeExpressADView adView) {

        WMLogUtil.d(WMLogUtil.TAG,"-----------onADExposure---------" + adView.toString());
        if (adapter.nativeAdDatas != null && adapter.nativeAdDatas.size() > 0) {
            for (int i = 0; i < adapter.nativeAdDatas.size(); i++) {
                WMNativeAdData nativeAdData = adapter.nativeAdDatas.get(i);
                GDTNativeExpressAdData gdtNativeExpressAdData = (GDTNativeExpressAdData) nativeAdData;
                NativeExpressADView expressAdView = (NativeExpressADView) gdtNativeExpressAdData.getExpressAdView();
                if(expressAdView !=null && expressAdView.equals(adView)){

                    // Exposure follows the click path: the interaction listener first, then the
                    // load callback, and both are skipped when there is no customAdapter.
                    if (adapter.customAdapter != null) {
                        AdInfo adInFo = adapter.customAdapter.getAdInFo(gdtNativeExpressAdData);
                        if (gdtNativeExpressAdData.interactionListener != null) {
                            gdtNativeExpressAdData.interactionListener.onADExposed(adInFo);
                        }

                        if (adapter.loadCallback != null) {
                            adapter.loadCallback.onADExposure(nativeAdData);
                        }

                    }
                }

            }
        }

    }

    @Override
    public final void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public final void onADLoaded(List<NativeExpressADView> list) {

        WMLogUtil.d(WMLogUtil.TAG, "onADLoad()");

        // A null or empty result is reported as a load failure that carries the slot id. Without a
        // loadCallback it is dropped silently.
        if (list == null || list.isEmpty()) {
            //返回的广告数据为空
            WMLogUtil.d(WMLogUtil.TAG,"-----------onADLoaded---------" + (list == null ? 0 : list.size()));
            if (adapter.loadCallback != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + adSlotId);
                adapter.loadCallback.onNativeAdFailToLoad(error);
            }

            return;
        }

        int ecpm = 0;
        for (int index = 0; index < list.size(); index++) {
            NativeExpressADView adView = list.get(index);
            // The download confirm listener is attached only when the adapter asks for it.
            if (adView != null && adapter.showDownloadDialog) {
                adView.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
            }
            GDTNativeExpressAdData expressAdData = new GDTNativeExpressAdData(adView, adapter.customAdapter);
            // New wrappers are appended to the adapter's list, and this method never clears
            // earlier entries, so the success callback receives the whole accumulated list.
            adapter.nativeAdDatas.add(expressAdData);

            // The reported price is the first non-zero eCPM in list order. For example, views
            // reporting 0, 30 and 50 give 30, and all zeros give 0.
            if(ecpm == 0){
                ecpm = adView.getECPM();
            }

        }

        if (adapter.loadCallback != null) {
            adapter.loadCallback.onNativeAdLoadSuccess(adapter.nativeAdDatas,ecpm);
        }


    }


    @Override
    public final void onNoAD(AdError error) {
        WMLogUtil.d(WMLogUtil.TAG,"-----------onNoAD---------" + error.toString());

        if (adapter.loadCallback != null) {
            // The SDK error code and message pass through unchanged, along with a detail code that
            // GDTAdapterProxy derives from the message.
            WMAdapterError adapterError = new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg());
            adapter.loadCallback.onNativeAdFailToLoad(adapterError);
        }

    }

    @Override
    public final void onRenderFail(NativeExpressADView adView) {

        WMLogUtil.d(WMLogUtil.TAG,"-----------onRenderFail---------" + adView.toString());

        if (adapter.nativeAdDatas != null && adapter.nativeAdDatas.size() > 0) {
            for (int i = 0; i < adapter.nativeAdDatas.size(); i++) {
                WMNativeAdData nativeAdData = adapter.nativeAdDatas.get(i);
                GDTNativeExpressAdData gdtNativeExpressAdData = (GDTNativeExpressAdData) nativeAdData;
                NativeExpressADView expressAdView = (NativeExpressADView) gdtNativeExpressAdData.getExpressAdView();
                if(expressAdView !=null && expressAdView.equals(adView)){
                    if (adapter.customAdapter != null) {
                        AdInfo adInFo = adapter.customAdapter.getAdInFo(gdtNativeExpressAdData);
                        if (gdtNativeExpressAdData.interactionListener != null) {
                            // The interaction listener receives the ERROR_AD_ADAPTER_PLAY error
                            // with a render-failure message. The load callback instead gets a new
                            // WMAdapterError carrying the same code.
                            WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                            windMillError.setMessage("gdt ad onRenderFail");
                            gdtNativeExpressAdData.interactionListener.onADError(adInFo, windMillError);
                        }

                        if (adapter.loadCallback != null) {
                            WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "gdt onRenderFail");
                            adapter.loadCallback.onRenderFail(nativeAdData, error);
                        }
                    }

                }

            }
        }

    }

    @Override
    public final void onRenderSuccess(NativeExpressADView adView) {

        WMLogUtil.d(WMLogUtil.TAG,"-----------onRenderSuccess---------" + adView.toString());

        if (adapter.nativeAdDatas != null && adapter.nativeAdDatas.size() > 0) {
            for (int i = 0; i < adapter.nativeAdDatas.size(); i++) {
                GDTNativeExpressAdData gdtNativeExpressAdData = (GDTNativeExpressAdData) adapter.nativeAdDatas.get(i);
                NativeExpressADView expressAdView = (NativeExpressADView) gdtNativeExpressAdData.getExpressAdView();
                if(expressAdView !=null && expressAdView.equals(adView)){

                    if (adapter.customAdapter != null) {
                        AdInfo adInFo = adapter.customAdapter.getAdInFo(gdtNativeExpressAdData);
                        if (gdtNativeExpressAdData.interactionListener != null) {
                            // Render success goes only to the interaction listener, along with the
                            // view's width and height at the moment of the callback. The load
                            // callback is not told.
                            gdtNativeExpressAdData.interactionListener.onADRenderSuccess(adInFo, adView, adView.getWidth(), adView.getHeight());
                        }

                    }

                }

            }
        }


    }
}
