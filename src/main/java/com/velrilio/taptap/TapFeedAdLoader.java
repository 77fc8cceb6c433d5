/*
 * Starts native feed ad loads. Each call clears earlier results, lazily creates one TapAdNative
 * that is reused across calls, and builds a request from the numeric slot id, the serialized
 * extras and the adapter's user id. TapFeedAdLoadListener then fills feedAds and reports to
 * listener. Any throwable during this setup is reported as a load failure instead of escaping.
 */
package com.velrilio.taptap;

import android.content.Context;

import com.czhj.sdk.common.json.JSONSerializer;
import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.Map;

public final class TapFeedAdLoader {

    public TapAdNative feedAdNative;
    public final ArrayList<WMNativeAdData> feedAds = new ArrayList<>();

    public final WMCustomNativeAdapter adapter;
    public final NativeAdLoadCallback listener;

    public TapFeedAdLoader(WMCustomNativeAdapter adapter, NativeAdLoadCallback listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void loadAd(Context context, String slotId, Map localExtra) {
        try {
            // Cleared before each load, so the list handed to the callback holds only this
            // request's ads.
            feedAds.clear();
            int spaceId;

            SigmobLog.i(TapFeedAdLoader.class.getSimpleName() + " loadAd " + slotId);

            String json = "";
            if (localExtra != null) {
                try {
                    // If serialization fails, json stays empty and the load still goes ahead.
                    json = JSONSerializer.Serialize(localExtra);
                    SigmobLog.i(TapFeedAdLoader.class.getSimpleName() + " json " + json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (feedAdNative == null) {
                feedAdNative = TapAdManager.get().createAdNative(context);
            }

            // A non-numeric slot id throws NumberFormatException here. The outer catch turns it
            // into onNativeAdFailToLoad.
            spaceId = Integer.parseInt(slotId);

            AdRequest request = new AdRequest.Builder().withSpaceId(spaceId).withExtra1(json).withUserId(adapter.getUserId()).build();
            feedAdNative.loadFeedAd(request, new TapFeedAdLoadListener(this, slotId));
        } catch (Throwable e) {
            SigmobLog.i(TapFeedAdLoader.class.getSimpleName() + " catch throwable " + e);
            if (listener != null) {
                listener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
            }
        }
    }
}
