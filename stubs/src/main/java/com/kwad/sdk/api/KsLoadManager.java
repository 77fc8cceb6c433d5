/*
 * Stand-in for the Kuaishou ad SDK: loads ads. A load answers later on the main looper with the
 * ads the scene asks for; a placement id that is not positive fails (40003), and so does a
 * server-side load with an empty bid response. A bid token is the request written out.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds ads on the device instead of requesting them from the ad server as the real SDK does.
 * After one post to the main looper, a load that passes the two checks in answer always succeeds.
 * Native, feed and draw loads get exactly adNum ads, and an adNum of zero gives an empty list as a
 * success. A real load can return fewer ads or none. For example, posId 123 with no reward extra
 * data gives the token "ks-token:123:null".
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    private static void answer(final KsScene scene, final ErrorListener listener, final Runnable ads) {
        KsAdSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid placement " + scene.posId);
                } else if (scene.bidResponse != null && scene.bidResponse.isEmpty()) {
                    listener.onError(40004, "empty bid response");
                } else {
                    ads.run();
                }
            }
        });
    }

    public String getBidRequestTokenV2(KsScene scene) {
        String user = scene.rewardExtraData == null ? null : scene.rewardExtraData.get("thirdUserId");
        return "ks-token:" + scene.posId + ":" + user;
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsNativeAd(scene, i));
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsFeedAd(scene, i));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsDrawAd(scene, i));
                listener.onDrawAdLoad(ads);
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene)));
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(scene));
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        answer(scene, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene)));
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener extends ErrorListener {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }
}
