/*
 * Runs sigmob strategies through splash, native shown as splash and as interstitial, an
 * interstitial won by a client bid, a two-ad native feed, and a check that the network proxy
 * starts once. Helpers such as splash, video and the native checks come from FormatsTestBase.
 * Events reach the shared Recorder, and the feed test also passes a connector that records adapter
 * callback names.
 */
package com.velrilio.sigmob;

import android.app.Dialog;
import android.view.View;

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
import java.util.List;

import static com.velrilio.sdk.TestSdk.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SigmobFormatsTest extends FormatsTestBase {
    @Override
    protected String config() {
        return CONFIG;
    }

    /**
     * more goes inside extras after apiKey, so it must be empty or begin with a comma.
     */
    static String sig(String format, String placementId, int ecpm, String more) {
        return "{\"name\":\"sigmob\",\"channelId\":" + AdapterNameResolver.CHANNEL_SIGMOB + ",\"adFormat\":\"" + format
                + "\",\"appId\":\"sig-app\",\"placementId\":\"" + placementId + "\",\"ecpm\":" + ecpm
                + ",\"extras\":{\"apiKey\":\"key\"" + more + "}}";
    }

    static final String CONFIG = "{\"placements\":{"
            + "\"splash\":{\"strategies\":[" + sig("splash", "sig-101", 10, "") + "]},"
            + "\"ns\":{\"strategies\":[" + sig("ns", "sig-102", 10, "") + "]},"
            + "\"ni\":{\"strategies\":[" + sig("ni", "sig-103", 10, "") + "]},"
            + "\"inter\":{\"strategies\":[" + sig("interstitial", "sig-100", 100, "")
            + "," + sig("interstitial", "sig-130", 0, "").replace("\"ecpm\":0", "\"ecpm\":0,\"biddingType\":1") + "]},"
            + "\"feed\":{\"strategies\":[" + sig("native", "sig-140", 10, ",\"adCount\":2") + "]}}}";

    @Test
    public void splashShowsClicksAndSkips() {
        SplashAdController splash = splash("splash");
        // Clicking the skip view's parent counts as an ad click; clicking skip itself closes the
        // splash.
        View skip = find(splash.hostLayout, "Skip");
        ((View) skip.getParent()).performClick();
        skip.performClick();

        assertEquals(List.of("load", "present", "click", "close"), app.events);
    }

    @Test
    public void nativeAsSplash() {
        checkNativeAsSplash("Ad sig-102-0");
    }

    @Test
    public void nativeAsInterstitial() {
        checkNativeAsInterstitial("Ad sig-103-0");
    }

    @Test
    public void interstitialWinsWithItsClientBid() {
        video("inter");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The parent of Close takes the click, and Close ends the show and dismisses the dialog.
        View close = find(dialog.getWindow().getDecorView(), "Close");
        ((View) close.getParent()).performClick();
        close.performClick();
        TestSdk.idle();

        assertEquals(List.of("load", "start", "click", "close"), app.events);
        assertEquals("sig-130", app.adInfo.getThirdPlacementId());
        assertEquals(130.0, app.adInfo.getEcpm(), 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nativeFeedReportsToAppAndConnector() throws Exception {
        List<String> connector = new ArrayList<>();
        // adCount 2 in the feed extras yields two ads; the second one's text ends in index 1.
        WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, "feed", TestSdk.connector(connector));
        assertEquals(2, adapter.getNativeAdDataList().size());
        WMNativeAdData ad = adapter.getNativeAdDataList().get(1);
        ad.setInteractionListener(app);
        View adContainer = TestSdk.render(activity, container, ad);
        TestSdk.idle();
        find(adContainer, "Ad sig-140-1").performClick();

        assertEquals(List.of("exposed", "clicked"), app.events);
        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd", "adapterDidAdClick"), connector);
    }

    @Test
    public void networkStartsOnceWithTheAppsController() {
        splash("splash");
        SigAdapterProxy proxy = (SigAdapterProxy) WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_SIGMOB);
        splash("splash");

        assertSame(proxy, WMInitManager.sharedInstance().getProxy(AdapterNameResolver.CHANNEL_SIGMOB));
        assertTrue(proxy.isInitSuccess());
        SigCustomController answers = new SigCustomController(proxy);
        assertFalse(answers.isCanUseLocation());
        assertEquals("app-oaid", answers.getDevOaid());
    }
}
