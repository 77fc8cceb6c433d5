/*
 * Runs the gdt adapters end to end under Robolectric: each test loads a placement from CONFIG
 * through the mediation SDK, drives the shown views by clicking them, and compares the recorded
 * events. app, which is not declared here, takes the host's callbacks and records them. The
 * connector list gathers the adapter's reports through TestSdk.connector. Both lists are compared
 * in exact order. Views are found by their visible labels with TestSdk.find, so the tests depend
 * on the SDK's texts.
 */
package com.velrilio.gdt;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qq.e.ads.ADActivity;
import com.velrilio.sdk.FormatsTestBase;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.utils.AdapterNameResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GDTFormatsTest extends FormatsTestBase {
    @Override
    protected String config() {
        return CONFIG;
    }

    /**
     * extras is a JSON fragment such as "\"nativeAdType\":0" added to the entry, or empty for
     * none.
     */
    static String gdt(String name, String appId, String format, String placementId, String extras) {
        return placement(name, "gdt", AdapterNameResolver.CHANNEL_GDT, appId, format, placementId, extras);
    }

    /**
     * The splash entry gets a second strategy by rewriting its closing "}]}": a bidding-type-1
     * entry with placement 7210, which the splash test expects to win. bad-app uses a non-numeric
     * app id, so the SDK start fails.
     */
    static final String CONFIG = "{\"placements\":{"
            + gdt("splash", "1110", "splash", "7010", "").replace("}]}", "},{\"name\":\"gdt\",\"channelId\":16,"
                    + "\"adFormat\":\"splash\",\"appId\":\"1110\",\"placementId\":\"7210\",\"biddingType\":1}]}") + ","
            + gdt("download", "1110", "splash", "7011", "\"showDownloadDialog\":\"1\"") + ","
            + gdt("ns", "1110", "ns", "7020", "") + ","
            + gdt("ni", "1110", "ni", "7030", "") + ","
            + gdt("reward", "1110", "reward", "7040", "") + ","
            + gdt("express", "1110", "native", "7050", "\"nativeAdType\":0") + ","
            + gdt("feed", "1110", "native", "7060", "\"nativeAdType\":1,\"nativeType\":1,\"adCount\":2") + ","
            + gdt("draw", "1110", "native", "7070", "\"nativeAdType\":1,\"nativeType\":2") + ","
            + gdt("banner", "1110", "banner", "7080", "") + ","
            + gdt("bad-app", "app", "splash", "7090", "") + "}}";

    /**
     * Filled in order with the names of the adapter's reports; shared by all loads in one test.
     */
    final List<String> connector = new ArrayList<>();

    static Intent nextStarted() {
        // Takes the next activity intent the application was asked to start, or null when there is
        // none.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashWinsItsClientBidShowsClicksAndDismisses() throws Exception {
        SplashAdController splash = splash("splash");
        // 7210 is the bidding entry, so the client bid beat waterfall placement 7010.
        assertEquals("7210", app.adInfo.getThirdPlacementId());
        // Read reflectively from the SDK splash object held by the first strategy's adapter.
        assertEquals("the show tells the SDK the price it won at", 210,
                TestSdk.field(((GDTSplashAdAdapter) splash.findAdapter(splash.strategies.get(0))).splashAD, "bidEcpm"));
        // Clicking the skip button's parent counts as an ad click, and clicking the button itself
        // closes, which gives the click before the close.
        View skip = find(splash.hostLayout, "跳过");
        ((View) skip.getParent()).performClick();
        skip.performClick();

        assertEquals(List.of("load", "present", "click", "close"), app.events);
    }

    @Test
    public void nativeAsSplash() {
        checkNativeAsSplash("Ad 7020-0");
    }

    @Test
    public void nativeAsInterstitial() {
        checkNativeAsInterstitial("Ad 7030-0");
    }

    @Test
    public void rewardPlaysRewardsWithTheTransactionIdAndCloses() {
        video("reward");
        // The reward screen is the activity the SDK asked to start; building it from that intent
        // lets the test drive it.
        ActivityController<ADActivity> screen = Robolectric.buildActivity(ADActivity.class, nextStarted()).setup();
        View close = find(screen.get().getWindow().getDecorView(), "关闭");
        ((View) close.getParent()).performClick();
        // Runs the clock on so the video plays out, which produces end and reward before the
        // close.
        TestSdk.idleFor(15000);
        close.performClick();
        // Tearing the activity down and idling lets the close event arrive before the events are
        // checked.
        screen.pause().stop().destroy();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "end", "reward", "close"), app.events);
        // Any non-empty transaction id passes; its value is not checked.
        assertTrue(app.reward.getTransId().length() > 0);
    }

    @Test
    public void expressNativeRendersAndReports() throws Exception {
        WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, "express", TestSdk.connector(connector));
        WMNativeAdData ad = adapter.getNativeAdDataList().get(0);
        ad.setInteractionListener(app);
        ad.setDislikeInteractionCallback(activity, app);
        // The express ad is rendered before its view is added; idling lets the render callback
        // arrive, so "rendered" comes first.
        ad.render();
        TestSdk.idle();
        container.addView(ad.getExpressAdView());
        ad.getExpressAdView().performClick();
        find(ad.getExpressAdView(), "不感兴趣").performClick();

        assertEquals(List.of("rendered", "exposed", "clicked", "dislike"), app.events);
        // The dislike reaches the host only, so the adapter list ends at the click.
        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd", "adapterDidAdClick"), connector);
    }

    @Test
    public void selfRenderedFeedAndDrawReport() throws Exception {
        for (String placement : new String[]{"feed", "draw"}) {
            WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, placement, TestSdk.connector(connector));
            WMNativeAdData ad = adapter.getNativeAdDataList().get(0);
            // The draw placement sets nativeType 2 in CONFIG, the feed placement 1.
            assertEquals(placement.equals("draw"), ad.isNativeDrawAd());
            ad.setInteractionListener(app);
            ad.setDislikeInteractionCallback(activity, app);
            View shown = TestSdk.render(activity, container, ad);
            TestSdk.idle();
            find(shown, ad.getTitle()).performClick();
            // The close view labelled "x" opens the dislike, recorded as "dislike".
            find(shown, "x").performClick();
        }
        // app.events accumulates over both placements, so the sequence appears twice.
        assertEquals(List.of("exposed", "clicked", "dislike", "exposed", "clicked", "dislike"), app.events);
        // connector also holds the load reports of both loads, so only the clicks are counted.
        assertEquals(2, connector.stream().filter("adapterDidAdClick"::equals).count());

        // Rendered without a container, the ad's view is still made and filled.
        WMNativeAdData unplaced = ((WMCustomNativeAdapter) TestSdk.hostLoads(activity, "feed", TestSdk.connector(connector))).getNativeAdDataList().get(1);
        // The get(1) above relies on adCount 2 in the feed placement; this render records each
        // view it is asked to fill.
        List<View> rendered = new ArrayList<>();
        unplaced.connectAdToView(activity, null, new WMNativeAdRender<WMNativeAdData>() {
            public View createView(Context context, int adPatternType) {
                return new View(context);
            }

            public void renderAdView(View view, WMNativeAdData data) {
                rendered.add(view);
            }
        });
        // Exactly one view was filled, so renderAdView ran once even with a null container.
        assertEquals(1, rendered.size());
    }

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        WMCustomBannerAdapter adapter = (WMCustomBannerAdapter) TestSdk.hostLoads(activity, "banner", TestSdk.connector(connector));
        View banner = adapter.getBannerView();
        container.addView(banner);
        banner.performClick();
        find(banner, "关闭").performClick();

        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd",
                "adapterDidAdClick", "adapterDidCloseAd"), connector);
        // After the close the banner has been taken out of the container.
        assertNull(banner.getParent());
    }

    @Test
    public void startsOnce() {
        splash("splash");
        GDTAdapterProxy proxy = (GDTAdapterProxy) WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_GDT);
        splash("splash");
        // The second load reuses the proxy registered by the first, so the SDK is started only
        // once for the channel.
        assertSame(proxy, WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_GDT));
        assertTrue(proxy.isInitSuccess());
    }

    @Test
    public void aFailedStartFailsTheStrategy() {
        splash("bad-app");
        // A failed SDK start reaches the host as no fill, with the SDK's message kept.
        assertSame(WindMillError.ERROR_AD_NO_FILL, app.error);
        assertTrue(app.error.getMessage(), app.error.getMessage().contains("app id must be numeric"));
    }

    @Test
    public void downloadIsConfirmedOrCancelledInTheDialog() {
        // One pass confirms and one cancels; each pass loads a fresh splash.
        for (boolean confirm : new boolean[]{true, false}) {
            SplashAdController splash = splash("download");
            ((View) find(splash.hostLayout, "跳过").getParent()).performClick();
            // With showDownloadDialog set, clicking the ad opens DownloadConfirmDialog instead of
            // starting the download.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof DownloadConfirmDialog);
            DownloadConfirmDialog confirmDialog = (DownloadConfirmDialog) dialog;
            (confirm ? confirmDialog.confirmView : confirmDialog.closeView).performClick();

            Intent download = nextStarted();
            // Only a confirm starts an activity, whose data ends with the placement's apk name; a
            // cancel starts none.
            assertEquals(confirm, download != null && download.getDataString().endsWith("7011.apk"));
            assertFalse(dialog.isShowing());
            // Skipping closes this splash before the next pass.
            find(splash.hostLayout, "跳过").performClick();
        }
    }
}
