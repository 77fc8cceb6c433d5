/*
 * Loads GDT express native ads, which render themselves; GDTNativeExpressAdListener wraps each as a
 * GDTNativeExpressAdData and reports to loadCallback. Full width, automatic height, adCount ads.
 */
package com.velrilio.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.Map;

public class GDTNativeExpressAdapter extends NativeAdWrapper {
    public final Context context;
    public final WMCustomNativeAdapter customAdapter;
    /**
     * Receives the wrapped ads and load failures from the listener built in loadAd.
     */
    public final GDTNativeAdLoadCallback loadCallback;
    public boolean showDownloadDialog;

    public GDTNativeExpressAdapter(Context context, WMCustomNativeAdapter customAdapter, GDTNativeAdLoadCallback loadCallback) {
        this.context = context;
        this.customAdapter = customAdapter;
        this.loadCallback = loadCallback;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // As in the banner adapter, only the string "1" enables the confirmation; it is set before
        // the listener is built, and that listener holds this wrapper.
        showDownloadDialog = "1".equals(serverExtra.get("showDownloadDialog"));
        // Asks GDT to fill the container's full width and to take the height from the creative.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        GDTNativeExpressAdListener listener = new GDTNativeExpressAdListener(this, placementId);
        // Bidding type 0 passes the server bid response; any other type loads by placement id.
        NativeExpressAD nativeExpressAD = customAdapter.getBiddingType() == 0
                ? new NativeExpressAD(context, size, placementId, listener, customAdapter.getHbResponseStr())
                : new NativeExpressAD(context, size, placementId, listener);
        // One request asks for getAdCount ads, and each arrives as its own view.
        nativeExpressAD.loadAD(customAdapter.getAdCount());
    }

    @Override
    public void sendWinNotification(Map<String, Object> info) {
        // Every ad of the load gets the same notice; with an empty list none is sent. The cast
        // relies on each ad's getExpressAdView being a NativeExpressADView, as
        // GDTNativeExpressAdData's is.
        for (WMNativeAdData adData : nativeAdDatas) {
            ((NativeExpressADView) adData.getExpressAdView()).sendWinNotification(info);
        }
    }

    @Override
    public void sendLossNotification(Map<String, Object> info) {
        for (WMNativeAdData adData : nativeAdDatas) {
            ((NativeExpressADView) adData.getExpressAdView()).sendLossNotification(info);
        }
    }
}
