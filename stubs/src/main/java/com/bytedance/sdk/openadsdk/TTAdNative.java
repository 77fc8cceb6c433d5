/*
 * Stand-in for the Pangle (CSJ) ad SDK: loads ads. A load answers later on the main looper with
 * the ads the slot asks for; an empty code id fails (code 40006). A reward video is the plugin's
 * class of one, which holds its price list.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.gromore.zn.zn.tp.c;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static void answer(final AdSlot slot, final ErrorListener listener, final Runnable ads) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // An empty code id is the only failure here; the SDK can also fail on network, no
                // fill or configuration.
                if (slot.codeId == null || slot.codeId.isEmpty()) {
                    listener.onError(40006, "code id is empty, reason: 40006");
                } else {
                    ads.run();
                }
            }
        });
    }

    /**
     * The timeout is ignored, and onSplashRenderFail is never called in this stub.
     */
    public void loadSplashAd(final AdSlot slot, final CSJSplashAdListener listener, int timeout) {
        TTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (slot.codeId == null || slot.codeId.isEmpty()) {
                    listener.onSplashLoadFail(new CSJAdError(40006, "code id is empty, reason: 40006"));
                    return;
                }
                CSJSplashAd ad = new CSJSplashAd(slot, context);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                // Exactly adCount ads are always returned here, where the SDK may return fewer
                // than the slot asks for.
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTFeedAd(slot, i, context));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawFeedAd(AdSlot slot, FeedAdListener listener) {
        loadFeedAd(slot, listener);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTNativeExpressAd(slot, i, context));
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                TTRewardVideoAd ad = new c(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
