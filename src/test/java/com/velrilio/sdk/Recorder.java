/*
 * Records each listener call as one word in events, in call order, so tests can compare whole
 * callback sequences; a few calls also keep their argument for later asserts. Splash and video
 * loads both write load and their clicks write click, while native callbacks write exposed and
 * clicked.
 */
package com.velrilio.sdk;

import android.view.View;

import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.common.VideoAdController;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.reward.WMRewardInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;

import java.util.ArrayList;
import java.util.List;

/** The app's listeners in a test: each call is written down as a word. */
public class Recorder implements SplashAdController.SplashListener, VideoAdController.VideoAdLoadListener,
        VideoAdController.VideoAdPlayListener, WMNativeAdData.NativeAdInteractionListener, WMNativeAdData.DislikeInteractionCallback {
    /**
     * Never cleared, so a test that shows several ads sees all their words in one list.
     */
    public final List<String> events = new ArrayList<>();
    /**
     * The last error from any failing callback; each failure overwrites it.
     */
    public WindMillError error;
    /**
     * Set by splash present, video start and native exposure, so it holds the most recent of
     * these.
     */
    public AdInfo adInfo;
    /**
     * The eye ad handed over at splash close, for tests that go on to show it.
     */
    public IWMSplashEyeAd eyeAd;
    public WMRewardInfo reward;
    public String loadedPlacementId;

    /**
     * Keeps the placement id the load reported, so a test can compare it with the one it
     * requested.
     */
    public void onSplashAdSuccessLoad(String placementId) {
        loadedPlacementId = placementId;
        events.add("load");
    }

    public void onSplashAdSuccessPresent(AdInfo info) {
        adInfo = info;
        events.add("present");
    }

    public void onSplashAdClicked(AdInfo info) {
        events.add("click");
    }

    public void onSplashClosed(AdInfo info, IWMSplashEyeAd eye) {
        eyeAd = eye;
        events.add("close");
    }

    public void onSplashAdFailToLoad(WindMillError e, String placementId) {
        error = e;
        events.add("fail");
    }

    public void onVideoAdLoadSuccess(String placementId) {
        events.add("load");
    }

    public void onVideoAdLoadFail(WindMillError e, String placementId) {
        error = e;
        events.add("fail");
    }

    public void onVideoAdPlayStart(AdInfo info, boolean isStartReported) {
        adInfo = info;
        events.add("start");
    }

    public void onVideoAdPlayEnd(AdInfo info) {
        events.add("end");
    }

    public void onVideoAdPlayError(WindMillError e, String placementId) {
        error = e;
        events.add("play error");
    }

    public void onVideoAdClosed(AdInfo info) {
        events.add("close");
    }

    public void onVideoAdClicked(AdInfo info) {
        events.add("click");
    }

    public void onVideoAdReward(AdInfo info, WMRewardInfo rewardInfo) {
        reward = rewardInfo;
        events.add("reward");
    }

    public void onADExposed(AdInfo info) {
        adInfo = info;
        events.add("exposed");
    }

    public void onADClicked(AdInfo info) {
        events.add("clicked");
    }

    /**
     * The rendered view and its size are not kept; only the word is recorded.
     */
    public void onADRenderSuccess(AdInfo info, View view, float width, float height) {
        events.add("rendered");
    }

    public void onADError(AdInfo info, WindMillError e) {
        error = e;
        events.add("ad error");
    }

    public void onShow() {
        events.add("dislike shown");
    }

    public void onSelected(int position, String value, boolean enforce) {
        events.add("dislike");
    }

    public void onCancel() {
        events.add("dislike cancelled");
    }
}
