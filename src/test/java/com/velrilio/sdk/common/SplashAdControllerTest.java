/*
 * Tests the splash controller on TapTap strategies, covering loading and showing into a container
 * or over the window, and load-only followed by a later show. It also covers each failure path,
 * how strategies are ranked, handed over and bid, the single network start, and the filter result
 * each request gets. Every test starts the SDK afresh with the placements in CONFIG, records the
 * app's callbacks in a Recorder and idles the main looper before asserting.
 */
package com.velrilio.sdk.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.velrilio.sdk.Recorder;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMInitManager;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.utils.AdapterNameResolver;
import com.velrilio.taptap.TapAdCustomControllerProxy;
import com.velrilio.taptap.TpAdapterProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashAdControllerTest {
    /**
     * Builds one TapTap splash strategy. more is pasted after ecpm, so it must begin with a comma,
     * as the ready and biddingType members below do.
     */
    static String tap(String placementId, int ecpm, String more) {
        return "{\"name\":\"taptap\",\"channelId\":" + AdapterNameResolver.CHANNEL_TAPTAP + ",\"adFormat\":\"splash\","
                + "\"appId\":\"1001\",\"placementId\":\"" + placementId + "\",\"ecpm\":" + ecpm + more + "}";
    }

    /**
     * none-fill holds two strategies expected to fail; slow forces a timeout with loadTimeout 0;
     * empty has no strategies. ranked puts a cheaper strategy marked ready before one at 100.
     * handover puts a strategy at 100 that is expected to fail before 2020 at 20. bid sets a fixed
     * 50 against a biddingType 1 strategy at 0. interval allows one load per 60 s.
     */
    static final String CONFIG = "{\"readyValidTime\":60000,\"placements\":{"
            + "\"one\":{\"strategies\":[" + tap("1050", 50, "") + "]},"
            + "\"none-fill\":{\"strategies\":[" + tap("0", 90, "") + "," + tap("-7", 10, "") + "]},"
            + "\"slow\":{\"loadTimeout\":0,\"strategies\":[" + tap("1050", 50, "") + "]},"
            + "\"empty\":{\"strategies\":[]},"
            + "\"ranked\":{\"strategies\":[" + tap("2010", 10, ",\"ready\":true") + "," + tap("2100", 100, "") + "]},"
            + "\"handover\":{\"strategies\":[" + tap("0", 100, "") + "," + tap("2020", 20, "") + "]},"
            + "\"bid\":{\"strategies\":[" + tap("3050", 50, "") + "," + tap("3090", 0, ",\"biddingType\":1") + "]},"
            + "\"interval\":{\"loadInterval\":60000,\"strategies\":[" + tap("1050", 50, "") + "]}}}";

    Activity activity;
    FrameLayout container;
    /**
     * JUnit makes a new test instance for each method, so every test gets an empty Recorder.
     */
    final Recorder app = new Recorder();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TestSdk.start(activity, CONFIG);
    }

    /**
     * Advances the looper 10 s so delayed work left by the test runs before the next test starts.
     */
    @After
    public void tearDown() {
        TestSdk.idleFor(10000);
    }

    /**
     * title and desc, when given, are expected in titleView and descView.
     */
    SplashAdController controller(String placementId, String title, String desc) {
        return new SplashAdController(activity, new WMSplashAdRequest(placementId, "user-1", null, title, desc), app);
    }

    @Test
    public void loadsShowsAndClosesOnSkip() {
        SplashAdController splash = controller("one", null, null);
        splash.startLoad(container);
        TestSdk.idle();

        assertEquals(List.of("load", "present"), app.events);
        assertEquals("one", app.loadedPlacementId);
        assertEquals("1050", app.adInfo.getThirdPlacementId());
        // startLoad with a container puts hostLayout inside it. hostLayout stays visible until
        // skip, which hides it as GONE.
        assertSame(container, splash.hostLayout.getParent());
        assertEquals(View.VISIBLE, splash.hostLayout.getVisibility());
        View skip = find(splash.hostLayout, "Skip");
        skip.performClick();

        assertEquals("close", app.events.get(2));
        assertEquals(View.GONE, splash.hostLayout.getVisibility());
    }

    @Test
    public void brandedSplashShowsAboveTheBottomBar() {
        SplashAdController splash = controller("one", "My App", "Best app");
        // A null container puts hostLayout on the activity window's decor view, with splashLayout
        // inside it.
        splash.startLoad(null);
        TestSdk.idle();

        assertEquals("present", app.events.get(1));
        assertEquals("1050", app.adInfo.getThirdPlacementId());
        assertSame(activity.getWindow().getDecorView(), splash.hostLayout.getParent());
        assertSame(splash.hostLayout, splash.splashLayout.getParent());
        assertTrue(find(splash.splashLayout, "Skip") != null);
        assertEquals("My App", splash.titleView.getText().toString());
        assertEquals("Best app", splash.descView.getText().toString());
    }

    @Test
    public void loadsOnlyThenShowsAndReuses() {
        SplashAdController splash = controller("one", null, null);
        splash.loadAdOnly();
        TestSdk.idle();

        assertEquals(List.of("load"), app.events);
        assertEquals("one", app.loadedPlacementId);
        // loadAdOnly reports only load and builds no host layout; the ready ad's info is available
        // through getReadyAdInfos.
        assertNull(splash.hostLayout);
        assertTrue(splash.isAdReady());
        assertEquals("1050", splash.getReadyAdInfos().get(0).getThirdPlacementId());

        // A second loadAdOnly while an ad is ready reports load again but keeps the same loadId,
        // so the ready ad is reused.
        String loadId = splash.loadId;
        splash.loadAdOnly();
        TestSdk.idle();
        assertEquals(List.of("load", "load"), app.events);
        assertEquals(loadId, splash.loadId);

        splash.showAdInContainer(container);
        TestSdk.idle();
        assertEquals("present", app.events.get(2));
        assertEquals("1050", app.adInfo.getThirdPlacementId());
        assertSame(container, splash.hostLayout.getParent());
        // Showing uses up the ready ad.
        assertFalse(splash.isAdReady());
    }

    @Test
    public void failures() throws Exception {
        controller("none-fill", null, null).startLoad(container);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_AD_NO_FILL, app.error);
        // The no-fill message is expected to name each failed strategy by network and placement
        // id, here taptap-0 and taptap--7.
        assertTrue(app.error.getMessage(), app.error.getMessage().contains("taptap-0") && app.error.getMessage().contains("taptap--7"));

        controller("slow", null, null).startLoad(container);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_LOAD_AD_TIME_OUT, app.error);

        controller("empty", null, null).startLoad(container);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_NULL_STRATEGY, app.error);

        // stop comes last because it returns the SDK to not started, so any load after it in this
        // test gets ERROR_NOT_INIT.
        TestSdk.stop();
        controller("one", null, null).startLoad(container);
        TestSdk.idle();
        assertSame(WindMillError.ERROR_NOT_INIT, app.error);
    }

    @Test
    public void higherRankWinsOverACheaperOneLoadedFirst() {
        controller("ranked", null, null).startLoad(container);
        TestSdk.idle();
        assertEquals("present", app.events.get(1));
        // 2100 at ecpm 100 is presented although the cheaper 2010 is marked ready.
        assertEquals("2100", app.adInfo.getThirdPlacementId());
    }

    @Test
    public void failingStrategyHandsOverToTheNext() {
        controller("handover", null, null).startLoad(container);
        TestSdk.idle();
        assertEquals(List.of("load", "present"), app.events);
        assertEquals("handover", app.loadedPlacementId);
        assertEquals("2020", app.adInfo.getThirdPlacementId());
    }

    @Test
    public void clientBidPriceRanksItsStrategy() {
        controller("bid", null, null).startLoad(container);
        TestSdk.idle();
        assertEquals("present", app.events.get(1));
        assertEquals("3090", app.adInfo.getThirdPlacementId());
        // The biddingType 1 strategy, configured at ecpm 0, is expected to win with a price of 90
        // over the fixed 50.
        assertEquals(90.0, app.adInfo.getEcpm(), 0);
    }

    @Test
    public void networkStartsOnceWithTheAppsController() {
        controller("one", null, null).startLoad(container);
        TestSdk.idle();
        TpAdapterProxy proxy = (TpAdapterProxy) WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_TAPTAP);
        controller("one", null, null).startLoad(container);
        TestSdk.idle();

        // The second load reuses the same proxy, and the controller given to TapTap answers from
        // TestSdk.CONTROLLER.
        assertSame(proxy, WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_TAPTAP));
        assertTrue(proxy.isInitSuccess());
        TapAdCustomControllerProxy answers = new TapAdCustomControllerProxy(proxy);
        assertFalse(answers.isCanUseLocation());
        assertEquals("app-oaid", answers.getDevOaid());
    }

    @Test
    public void filterRefusesLoadsItMustNotStart() throws Exception {
        SplashAdController splash = controller("interval", null, null);
        assertEquals(FilterResult.WindFilterParameter, splash.checkFilter(new WMSplashAdRequest("", "u", null, null, null)));
        PrivacyManager.getInstance().setConsentRefused(true);
        assertEquals(FilterResult.WindFilterGdpr, splash.checkFilter(splash.request));
        // PrivacyManager is a shared instance, so the refusal is undone before the next checks.
        PrivacyManager.getInstance().setConsentRefused(false);
        assertEquals(FilterResult.WindFilterKeepGoing, splash.checkFilter(splash.request));
        // The check that passed counts as a load start, so a second check within the 60 s
        // loadInterval is refused.
        assertEquals(FilterResult.WindFilterLoadInterval, splash.checkFilter(splash.request));
        splash.adStatus = com.czhj.sdk.common.models.AdStatus.AdStatusLoading;
        // Loading status gives LoadingBreak even inside the interval, and after stop the init
        // result comes before both.
        assertEquals(FilterResult.WindFilterLoadingBreak, splash.checkFilter(splash.request));
        TestSdk.stop();
        assertEquals(FilterResult.WindFilterInit, splash.checkFilter(splash.request));
    }
}
