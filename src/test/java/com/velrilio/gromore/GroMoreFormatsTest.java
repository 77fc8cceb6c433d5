/*
 * Runs the GroMore adapters through each ad format against one strategy configuration, in which
 * every placement uses the GroMore channel and app 4440. Each test drives the app side through the
 * base class helpers and clicks views found by their text. It then compares the words recorded by
 * app, or by a connector list, with the expected callback order. The last two tests check that the
 * network starts once and that a second start waits for the one already running.
 */
package com.velrilio.gromore;

import android.view.View;
import android.widget.FrameLayout;

import com.velrilio.sdk.FormatsTestBase;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.utils.AdapterNameResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroMoreFormatsTest extends FormatsTestBase {
    @Override
    protected String config() {
        return CONFIG;
    }

    /**
     * Fixes the network name, the GroMore channel and app id 4440, so a caller gives only the
     * placement, the format, the third-party placement id and the members that go inside extras.
     */
    static String placement(String name, String format, String placementId, String extras) {
        return placement(name, "gromore", AdapterNameResolver.CHANNEL_GROMORE, "4440", format, placementId, extras);
    }

    /**
     * reward-cache is rewritten twice: its ecpm 10 becomes 300, and the "}]}" that closes its
     * one-strategy list is replaced so that a second strategy follows before the list closes. That
     * strategy is placement 996455 with biddingType 1 and no ecpm.
     */
    static final String CONFIG = "{\"placements\":{"
            + placement("splash", "splash", "7110", "\"splashType\":1") + ","
            + placement("ns", "ns", "7120", "") + ","
            + placement("ni", "ni", "7130", "") + ","
            + placement("inter", "interstitial", "7140", "\"interstitialAdType\":1") + ","
            + placement("reward-load", "reward", "7150", "\"fillType\":1") + ","
            + placement("reward-cache", "reward", "7151", "\"fillType\":0").replace("\"ecpm\":10", "\"ecpm\":300")
                    .replace("}]}", "},{\"name\":\"gromore\",\"channelId\":22,\"adFormat\":\"reward\",\"appId\":\"4440\","
                            + "\"placementId\":\"996455\",\"biddingType\":1,\"extras\":{\"fillType\":0}}]}") + ","
            + placement("feed", "native", "7160", "\"nativeType\":1") + ","
            + placement("template", "native", "7161", "\"nativeType\":2") + ","
            + placement("banner", "banner", "7170", "\"adSize\":\"640x100\"") + "}}";

    @Test
    public void splashLeavesAClickEyeWhoseClickAndCloseReachTheAdapter() {
        SplashAdController splash = splash("splash");
        View skip = find(splash.hostLayout, "跳过");
        // A click on the skip view's parent is expected to report click; the skip then reports
        // close, which hands the eye ad to app.eyeAd.
        View splashView = (View) skip.getParent();
        splashView.performClick();
        skip.performClick();
        assertEquals(List.of("load", "present", "click", "close"), app.events);

        FrameLayout eyeContainer = new FrameLayout(activity);
        final boolean[] dismissed = {false};
        app.eyeAd.show(eyeContainer, isSupportAnim -> dismissed[0] = true);
        // With the eye shown, the splash view still forwards its click, recorded at index 4. Skip
        // is then expected to dismiss the eye and detach the splash view from its parent.
        splashView.performClick();
        skip.performClick();
        assertEquals("click", app.events.get(4));
        assertTrue(dismissed[0]);
        assertNull(splashView.getParent());
    }

    @Test
    public void nativeAsSplash() {
        checkNativeAsSplash("Ad 7120-0");
    }

    @Test
    public void nativeAsInterstitial() {
        checkNativeAsInterstitial("Ad 7130-0");
    }

    @Test
    public void interstitialIsAFullScreenVideo() {
        View close = find(video("inter"), "关闭");
        ((View) close.getParent()).performClick();
        close.performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "end", "close"), app.events);
    }

    @Test
    public void rewardLoadsOnLoadOrOnCacheRewardsAndWinsItsClientBid() {
        for (String placement : new String[]{"reward-load", "reward-cache"}) {
            View close = find(video(placement), "关闭");
            ((View) close.getParent()).performClick();
            // Advances the main looper clock by 15 s so the video's delayed tasks run; the
            // expected list puts end and reward before close.
            TestSdk.idleFor(15000);
            close.performClick();
            TestSdk.idle();
        }
        List<String> one = List.of("load", "start", "click", "end", "reward", "close");
        List<String> both = new ArrayList<>(one);
        both.addAll(one);
        assertEquals(both, app.events);
        // adInfo is set by the last start, which is reward-cache's. The biddingType 1 strategy
        // 996455 is expected to win at exactly 455, above the 300 configured for the other.
        assertEquals("996455", app.adInfo.getThirdPlacementId());
        assertEquals(455.0, app.adInfo.getEcpm(), 0);
    }

    @Test
    public void nativeThroughFeedAndTemplateLoaders() throws Exception {
        List<String> connector = new ArrayList<>();
        for (String placement : new String[]{"feed", "template"}) {
            WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, placement, TestSdk.connector(connector));
            WMNativeAdData ad = adapter.getNativeAdDataList().get(0);
            ad.setInteractionListener(app);
            View shown;
            // Express ads render their own view, which is added and clicked as a whole; other ads
            // are drawn by TestSdk.render and clicked through their title.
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
        // Only template adds rendered. Each run adds one start-playing call and one click call on
        // the connector.
        assertEquals(List.of("exposed", "clicked", "exposed", "rendered", "clicked"), app.events);
        assertEquals(2, Collections.frequency(connector, "adapterDidStartPlayingAd"));
        assertEquals(2, Collections.frequency(connector, "adapterDidAdClick"));
        assertEquals(ConfigManager.getInstance().getStrategies("template").get(0).getThirdPlacementId(), app.adInfo.getThirdPlacementId());
    }

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        List<String> connector = new ArrayList<>();
        WMCustomBannerAdapter adapter = (WMCustomBannerAdapter) TestSdk.hostLoads(activity, "banner", TestSdk.connector(connector));
        TestSdk.idle();
        View banner = adapter.getBannerView();
        container.addView(banner);
        TestSdk.idle();
        banner.performClick();
        find(banner, "不感兴趣").performClick();

        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd",
                "adapterDidAdClick", "adapterDidCloseAd"), connector);

        // The app's own size may be any number.
        Map<String, Object> size = new HashMap<>();
        // A Double width and a Long height: the reload is still expected to end in load success.
        size.put("ad_key_width", 320.0);
        size.put("ad_key_height", 50L);
        adapter.loadInnerAd(activity, null, new WindMillAdRequest("banner", "user-1", size),
                ConfigManager.getInstance().getStrategies("banner").get(0), false);
        TestSdk.idle();
        assertEquals("adapterDidLoadAdSuccessAd", connector.get(connector.size() - 1));
    }

    @Test
    public void startsOnceWithTheAppsController() {
        splash("ns");
        GroAdapterProxy proxy = (GroAdapterProxy) WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_GROMORE);
        splash("ns");
        assertSame(proxy, WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_GROMORE));
        assertTrue(proxy.isInitSuccess());
        // Its answers come from TestSdk.CONTROLLER: location off and oaid app-oaid.
        AdConfigCustomController answers = new AdConfigCustomController(proxy);
        assertFalse(answers.isCanUseLocation());
        assertEquals("app-oaid", answers.getDevOaid());

    }

    @Test
    public void aSecondProxyWaitsForTheStartThatIsRunning() {
        GroAdapterProxy first = new GroAdapterProxy();
        GroAdapterProxy second = new GroAdapterProxy();
        // Both proxies start before the main looper runs, so neither start has finished yet.
        first.initializeADN(activity, ConfigManager.getInstance().getStrategies("ns").get(0).getServerExtras());
        second.initializeADN(activity, ConfigManager.getInstance().getStrategies("ns").get(0).getServerExtras());
        assertFalse(first.isInitSuccess() || second.isInitSuccess());
        TestSdk.idle();

        // One idle finishes both starts, and the init manager no longer reports a start in
        // progress.
        assertTrue(first.isInitSuccess() && second.isInitSuccess());
        assertFalse(WMInitManager.sharedInstance().isInitiating());
    }
}
