/*
 * Runs TouTiao strategies, all under appId 3330, through a splash with its click-eye handoff,
 * native as splash and as interstitial, a rewarded video, four native feed loaders, and a check
 * that the adapter proxy starts once. Placements come from the inherited placement helper.
 * Assertions read the Recorder's events and the connector's callback names.
 */
package com.velrilio.toutiao;

import android.view.View;
import android.widget.FrameLayout;

import com.velrilio.sdk.FormatsTestBase;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.utils.AdapterNameResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoFormatsTest extends FormatsTestBase {
    @Override
    protected String config() {
        return CONFIG;
    }

    static String placement(String name, String format, String placementId, String extras) {
        // Fixes the channel name, channel id and appId for every placement here.
        return placement(name, "toutiao", AdapterNameResolver.CHANNEL_TOUTIAO, "3330", format, placementId, extras);
    }

    static final String CONFIG = "{\"placements\":{"
            + placement("splash", "splash", "9010", "\"splashType\":1") + ","
            + placement("ns", "ns", "9020", "") + ","
            + placement("ni", "ni", "9030", "") + ","
            + placement("reward", "reward", "9040", "") + ","
            + placement("feed", "native", "9050", "\"nativeType\":1,\"nativeAdType\":0") + ","
            + placement("draw", "native", "9051", "\"nativeType\":1,\"nativeAdType\":1") + ","
            + placement("express", "native", "9052", "\"nativeType\":2,\"nativeAdType\":0") + ","
            + placement("expressdraw", "native", "9053", "\"nativeType\":2,\"nativeAdType\":1") + "}}";

    @Test
    public void splashHandsItsClickEyeToTheApp() {
        // After the splash closes, the app holds an eye ad. Showing it moves the same splash view
        // into a new container, where a fifth event, click, is recorded and skip calls the dismiss
        // callback.
        SplashAdController splash = splash("splash");
        View skip = find(splash.hostLayout, "跳过");
        View splashView = (View) skip.getParent();
        splashView.performClick();
        skip.performClick();
        assertEquals(List.of("load", "present", "click", "close"), app.events);

        FrameLayout eyeContainer = new FrameLayout(activity);
        final boolean[] dismissed = {false};
        app.eyeAd.show(eyeContainer, isSupportAnim -> dismissed[0] = true);
        assertSame(eyeContainer, splashView.getParent());
        splashView.performClick();
        skip.performClick();
        assertEquals("click", app.events.get(4));
        assertTrue(dismissed[0]);
    }

    @Test
    public void nativeAsSplash() {
        checkNativeAsSplash("Ad 9020-0");
    }

    @Test
    public void nativeAsInterstitial() {
        checkNativeAsInterstitial("Ad 9030-0");
    }

    @Test
    public void rewardPlaysAndRewards() {
        // video returns the view to search. The parent of the close label takes the ad click, and
        // 15 seconds lets the video reach end and reward.
        View close = find(video("reward"), "关闭");
        ((View) close.getParent()).performClick();
        TestSdk.idleFor(15000);
        close.performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "end", "reward", "close"), app.events);
    }

    @Test
    public void nativeThroughEachLoader() throws Exception {
        List<String> connector = new ArrayList<>();
        for (String placement : new String[]{"feed", "draw", "express", "expressdraw"}) {
            WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, placement, TestSdk.connector(connector));
            WMNativeAdData ad = adapter.getNativeAdDataList().get(0);
            assertEquals(placement.contains("draw"), ad.isNativeDrawAd());
            ad.setInteractionListener(app);
            ad.setDislikeInteractionCallback(activity, app);
            View shown;
            // Express ads are rendered by the network and disliked from an entry in their own
            // view. Self-rendered ads are bound with TestSdk.render, and their x opens a dislike
            // dialog where the choice is made.
            if (ad.isExpressAd()) {
                ad.render();
                shown = ad.getExpressAdView();
                container.addView(shown);
                TestSdk.idle();
                shown.performClick();
                find(shown, "不感兴趣").performClick();
            } else {
                shown = TestSdk.render(activity, container, ad);
                TestSdk.idle();
                find(shown, ad.getTitle()).performClick();
                find(shown, "x").performClick();
                find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不感兴趣").performClick();
            }
        }
        // Self-rendered feed and draw each record exposed, clicked, dislike shown, dislike;
        // express and expressdraw each record exposed, rendered, clicked, dislike.
        assertEquals(List.of("exposed", "clicked", "dislike shown", "dislike", "exposed", "clicked", "dislike shown", "dislike",
                "exposed", "rendered", "clicked", "dislike", "exposed", "rendered", "clicked", "dislike"), app.events);
        // Each of the four loaders reports one play start and one click to the connector.
        assertEquals(4, Collections.frequency(connector, "adapterDidStartPlayingAd"));
        assertEquals(4, Collections.frequency(connector, "adapterDidAdClick"));
    }

    @Test
    public void startsOnceWithTheAppsController() {
        splash("ns");
        TouTiaoAdapterProxy proxy = (TouTiaoAdapterProxy) WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_TOUTIAO);
        splash("ns");
        assertSame(proxy, WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_TOUTIAO));
        assertTrue(proxy.isInitSuccess());

        CustomControllerWrapper answers = new CustomControllerWrapper(proxy);
        assertFalse(answers.isCanUseLocation());
        assertEquals(31.2, answers.getTTLocation().getLatitude(), 0);
        assertEquals("app-oaid", answers.getDevOaid());
    }
}
