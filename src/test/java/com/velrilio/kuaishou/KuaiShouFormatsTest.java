/*
 * Runs the Kuaishou adapters through splash, native shown as splash and as interstitial, reward,
 * interstitial and full-screen video, and three native loaders, on placements that share app 2220
 * and an apiKey extra. Each test shows or loads an ad through the base class helpers, clicks views
 * found by their text and compares the recorded words with the expected callback order. The last
 * test checks the bid token and the single network start.
 */
package com.velrilio.kuaishou;

import android.view.View;

import com.velrilio.sdk.FormatsTestBase;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.common.VideoAdController;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.utils.AdapterNameResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KuaiShouFormatsTest extends FormatsTestBase {
    @Override
    protected String config() {
        return CONFIG;
    }

    static String placement(String name, String format, String placementId, String extras) {
        // Every extras object begins with apiKey, so a caller's extras must begin with a comma. A
        // comma followed by interstitialAdType 2 yields apiKey plus interstitialAdType; an empty
        // string leaves only apiKey.
        return placement(name, "kuaishou", AdapterNameResolver.CHANNEL_KUAISHOU, "2220", format, placementId, "\"apiKey\":\"key\"" + extras);
    }

    /**
     * inter and full differ only in interstitialAdType, 2 and 1; self, feed and draw differ in
     * nativeAdType and nativeType.
     */
    static final String CONFIG = "{\"placements\":{"
            + placement("splash", "splash", "8010", "") + ","
            + placement("ns", "ns", "8020", "") + ","
            + placement("ni", "ni", "8030", "") + ","
            + placement("reward", "reward", "8040", "") + ","
            + placement("inter", "interstitial", "8050", ",\"interstitialAdType\":2") + ","
            + placement("full", "interstitial", "8060", ",\"interstitialAdType\":1") + ","
            + placement("self", "native", "8070", ",\"nativeAdType\":0,\"nativeType\":1") + ","
            + placement("feed", "native", "8071", ",\"nativeAdType\":0,\"nativeType\":2") + ","
            + placement("draw", "native", "8072", ",\"nativeAdType\":1") + "}}";

    @Test
    public void splashShowsClicksAndSkips() {
        SplashAdController splash = splash("splash");
        View skip = find(splash.hostLayout, "跳过");
        ((View) skip.getParent()).performClick();
        skip.performClick();

        assertEquals(List.of("load", "present", "click", "close"), app.events);
    }

    @Test
    public void nativeAsSplash() {
        checkNativeAsSplash("Ad 8020-0");
    }

    @Test
    public void nativeAsInterstitial() {
        checkNativeAsInterstitial("Ad 8030-0");
    }

    @Test
    public void rewardPlaysAndRewards() {
        View close = find(video("reward"), "关闭");
        ((View) close.getParent()).performClick();
        // Advances the looper clock by 15 s so delayed tasks run; end and reward are expected
        // before close.
        TestSdk.idleFor(15000);
        close.performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "end", "reward", "close"), app.events);
        assertTrue(app.reward.isReward());
    }

    @Test
    public void interstitialAndFullScreenVideo() {
        // Both placements record into the same Recorder, so the five-word sequence is expected
        // twice.
        for (String placement : new String[]{"inter", "full"}) {
            View close = find(video(placement), "关闭");
            ((View) close.getParent()).performClick();
            close.performClick();
            TestSdk.idle();
        }
        assertEquals(List.of("load", "start", "click", "end", "close", "load", "start", "click", "end", "close"), app.events);
    }

    @Test
    public void nativeThroughEachLoader() throws Exception {
        List<String> connector = new ArrayList<>();
        for (String placement : new String[]{"self", "feed", "draw"}) {
            WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, placement, TestSdk.connector(connector));
            WMNativeAdData ad = adapter.getNativeAdDataList().get(0);
            ad.setInteractionListener(app);
            View shown;
            if (ad.isExpressAd()) {
                ad.render();
                shown = ad.getExpressAdView();
                container.addView(shown);
            } else {
                shown = TestSdk.render(activity, container, ad);
            }
            TestSdk.idle();
            (ad.isExpressAd() ? shown : find(shown, ad.getTitle())).performClick();
        }
        // There is one group per loader, in the order self, feed, draw. Only feed and draw report
        // rendered, ahead of their exposure, and every loader adds one start-playing call and one
        // click call.
        assertEquals(List.of("exposed", "clicked", "rendered", "exposed", "clicked", "rendered", "exposed", "clicked"), app.events);
        assertEquals(3, Collections.frequency(connector, "adapterDidStartPlayingAd"));
        assertEquals(3, Collections.frequency(connector, "adapterDidAdClick"));
    }

    @Test
    public void startsOnceWithTheAppsControllerAndGivesBidTokens() {
        VideoAdController video = new VideoAdController(new WindMillAdRequest("reward", "u",
                new java.util.HashMap<String, Object>(Collections.singletonMap("TB_UserId", "user-9"))), app, app);
        Map<String, String> token = video.loadBidToken(ConfigManager.getInstance().getStrategies("reward").get(0));
        // Asking for the bid token has already made the Kuaishou proxy; the splash that follows
        // must reuse that same instance.
        KuaiShouAdapterProxy proxy = (KuaiShouAdapterProxy) WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_KUAISHOU);
        splash("splash");

        // The expected token carries the reward strategy's placement 8040 and user-9, which was
        // given as TB_UserId.
        assertEquals(Collections.singletonMap("sdkToken", "ks-token:8040:user-9"), token);
        assertSame(proxy, WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_KUAISHOU));
        assertTrue(proxy.isInitSuccess());
        // Its answers come from TestSdk.CONTROLLER.
        KuaiShouCustomController answers = new KuaiShouCustomController(proxy);
        assertFalse(answers.canReadLocation());
        assertEquals("app-oaid", answers.getOaid());
    }
}
