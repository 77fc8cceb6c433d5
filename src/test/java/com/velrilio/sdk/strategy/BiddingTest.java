/*
 * Tests header bidding against a local BidServer whose URL is each placement's bidUrl. The
 * strategies carry no ecpm, so ranking and prices come from the bids. After a load the
 * controller's strategies list is in price order, winners hold the server's response string, and
 * the chosen adapter loads with it. Bidding needs network round trips, so tests wait with
 * idleUntil for a named event instead of a single idle.
 */
package com.velrilio.sdk.strategy;

import android.app.Activity;
import android.widget.FrameLayout;
import android.os.Looper;

import com.bidserver.BidServer;
import com.qq.e.ads.ADActivity;
import com.velrilio.gdt.GDTRewardVideoAdapter;
import com.velrilio.kuaishou.KuaiShouRewardVideoAdapter;
import com.velrilio.sdk.Recorder;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.common.SplashAdController;
import com.velrilio.sdk.common.VideoAdController;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.utils.AdapterNameResolver;
import com.velrilio.taptap.TpRewardVideoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.velrilio.sdk.TestSdk.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    /**
     * Shorthand for a rewarded strategy.
     */
    static String strategy(String name, int channelId, String appId, String placementId, int biddingType) {
        return strategy(name, channelId, "reward", appId, placementId, biddingType);
    }

    /**
     * Every strategy gets extras.apiKey and a biddingType but no ecpm field.
     */
    static String strategy(String name, int channelId, String format, String appId, String placementId, int biddingType) {
        return "{\"name\":\"" + name + "\",\"channelId\":" + channelId + ",\"adFormat\":\"" + format + "\",\"appId\":\"" + appId
                + "\",\"placementId\":\"" + placementId + "\",\"biddingType\":" + biddingType + ",\"extras\":{\"apiKey\":\"key\"}}";
    }

    BidServer server;
    Activity activity;
    final Recorder app = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = BidServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSdk.start(activity, "{\"placements\":{\"auction\":{\"bidUrl\":\"" + server.url() + "\",\"strategies\":["
                + strategy("kuaishou", AdapterNameResolver.CHANNEL_KUAISHOU, "2220", "8090", 0) + ","
                + strategy("kuaishou", AdapterNameResolver.CHANNEL_KUAISHOU, "2220", "8060", 1) + ","
                + strategy("taptap", AdapterNameResolver.CHANNEL_TAPTAP, "1001", "4050", 1) + "]},"
                + "\"unanswered\":{\"bidUrl\":\"" + server.url().replace("/bid", "/none") + "\",\"strategies\":["
                + strategy("kuaishou", AdapterNameResolver.CHANNEL_KUAISHOU, "2220", "8091", 0) + "]},"
                + "\"splashes\":{\"bidUrl\":\"" + server.url() + "\",\"strategies\":["
                + strategy("taptap", AdapterNameResolver.CHANNEL_TAPTAP, "splash", "1001", "1050", -1) + ","
                + strategy("gdt", AdapterNameResolver.CHANNEL_GDT, "splash", "1110", "7080", 0) + ","
                + strategy("sigmob", AdapterNameResolver.CHANNEL_SIGMOB, "splash", "sig-app", "sig-085", 0) + "]},"
                + "\"gdt-reward\":{\"bidUrl\":\"" + server.url() + "\",\"strategies\":["
                + strategy("taptap", AdapterNameResolver.CHANNEL_TAPTAP, "1001", "4050", -1) + ","
                + strategy("gdt", AdapterNameResolver.CHANNEL_GDT, "1110", "7095", 0) + "]}}}");
    }

    @After
    public void tearDown() {
        server.stop();
        TestSdk.idleFor(20000);
    }

    @Test
    public void unansweredServerBidsFillNothing() throws Exception {
        VideoAdController video = new VideoAdController(new WindMillAdRequest("unanswered", "u", null), app, app);
        video.loadAd(video.adRequest, false);
        TestSdk.idleUntil(() -> app.events.contains("fail"));

        assertEquals(WindMillError.ERROR_AD_NO_FILL, app.error);
        assertEquals("no strategy has a bid", app.error.getMessage());
    }

    @Test
    public void gdtAndSigmobServerBidsRankByPriceAndTheWinnerLoadsFromItsResponse() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashAdController splash = new SplashAdController(activity, new WMSplashAdRequest("splashes", "u", null, null, null), app);
        splash.startLoad(container);
        TestSdk.idleUntil(() -> app.events.contains("present"));
        List<String> ranked = new ArrayList<>();
        for (AdStrategy strategy : splash.strategies) ranked.add(strategy.getThirdPlacementId());
        // Sigmob at 85 ranks ahead of gdt 7080, and the taptap strategy with biddingType -1 comes
        // last. Sigmob is presented at ecpm 85, and both server-bid strategies keep their token
        // responses.
        assertEquals(List.of("sig-085", "7080", "1050"), ranked);
        assertEquals("sig-085", app.adInfo.getThirdPlacementId());
        assertEquals(85.0, app.adInfo.getEcpm(), 0);
        assertTrue(splash.strategies.get(0).getHbResponseStr().contains("sig-token:sig-085"));
        assertTrue(splash.strategies.get(1).getHbResponseStr().contains("gdt-token:7080"));

        app.events.clear();
        VideoAdController video = new VideoAdController(new WindMillAdRequest("gdt-reward", "u", null), app, app);
        video.loadAd(video.adRequest, false);
        TestSdk.idleUntil(() -> app.events.contains("load"));
        video.showAd(activity, null);
        TestSdk.idle();
        // The GDT reward show starts ADActivity through an intent, so that activity is built from
        // the next started intent to let the show go on.
        Robolectric.buildActivity(ADActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        TestSdk.idle();
        assertEquals("7095", app.adInfo.getThirdPlacementId());
        AdStrategy winner = video.strategies.get(0);
        // The token inside the GDT reward object equals the winner's response string, so the
        // adapter loaded from its bid response.
        assertEquals(winner.getHbResponseStr(), field(((GDTRewardVideoAdapter) video.findAdapter(winner)).rewardVideoAD, "token"));
    }

    @Test
    public void serverBidWinsLoadsWithItsResponseAndEveryBidderLearnsTheResult() throws Exception {
        VideoAdController video = new VideoAdController(new WindMillAdRequest("auction", "u", null), app, app);
        video.loadAd(video.adRequest, false);
        TestSdk.idleUntil(() -> app.events.contains("load"));
        List<AdStrategy> ranked = video.strategies;
        assertEquals("8090", ranked.get(0).getThirdPlacementId());
        assertTrue(ranked.get(0).getHbResponseStr(), ranked.get(0).getHbResponseStr().contains("ks-token:8090"));
        assertEquals(90.0, ranked.get(0).getEcpm(), 0);

        Object winner = ((KuaiShouRewardVideoAdapter) video.findAdapter(ranked.get(0))).rewardVideoAd;
        video.showAd(activity, null);
        // Runs only the first queued main-looper task of the show, when the winner has been told
        // its 90 win price but lossBidEcpm is still 0.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("the show tells the SDK the price it won at", 90L, field(winner, "bidEcpm"));
        assertEquals(0L, field(winner, "lossBidEcpm"));
        TestSdk.idle();
        assertEquals("8090", app.adInfo.getThirdPlacementId());

        // After idling the winner also holds 60 as lossBidEcpm. Each loser learns that 90 won,
        // with reason 1: kuaishou through lossCode and lossReason, taptap through its
        // lastBidResult map, which stores the price as a string.
        assertEquals(90L, field(winner, "bidEcpm"));
        assertEquals(60L, field(winner, "lossBidEcpm"));
        Object kuaishouLoser = ((KuaiShouRewardVideoAdapter) video.findAdapter(ranked.get(1))).rewardVideoAd;
        assertEquals(1, field(kuaishouLoser, "lossCode"));
        assertEquals(90, field(field(kuaishouLoser, "lossReason"), "winEcpm"));
        Object tapLoser = ((TpRewardVideoAdapter) video.findAdapter(ranked.get(2))).rewardVideoAd;
        Map<?, ?> loss = (Map<?, ?>) field(tapLoser, "lastBidResult");
        assertEquals("90", loss.get("win_price"));
        assertEquals(1, loss.get("lose_reason"));
    }
}
