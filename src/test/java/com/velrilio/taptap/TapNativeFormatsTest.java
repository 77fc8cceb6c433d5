/*
 * Runs TapTap strategies through the shared native-as-splash and native-as-interstitial checks,
 * then loads a native feed and a banner with TestSdk.hostLoads. A connector list records adapter
 * callback names in order. JUnit makes a new instance for each test, so connector starts empty
 * every time.
 */
package com.velrilio.taptap;

import android.view.View;

import com.velrilio.sdk.FormatsTestBase;
import com.velrilio.sdk.TestSdk;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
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
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TapNativeFormatsTest extends FormatsTestBase {
    @Override
    protected String config() {
        return CONFIG;
    }

    /**
     * extras is placed between the braces of the extras object, so it must be empty or a list of
     * complete entries.
     */
    static String tap(String format, String placementId, String extras) {
        return "{\"name\":\"taptap\",\"channelId\":" + AdapterNameResolver.CHANNEL_TAPTAP + ",\"adFormat\":\"" + format
                + "\",\"appId\":\"1001\",\"placementId\":\"" + placementId + "\",\"ecpm\":10,\"extras\":{" + extras + "}}";
    }

    static final String CONFIG = "{\"placements\":{"
            + "\"ns\":{\"strategies\":[" + tap("ns", "6010", "") + "]},"
            + "\"ni\":{\"strategies\":[" + tap("ni", "6020", "") + "]},"
            + "\"feed\":{\"strategies\":[" + tap("native", "6030", "\"nativeAdType\":1") + "]},"
            + "\"banner\":{\"strategies\":[" + tap("banner", "6040", "") + "]}}}";

    final List<String> connector = new ArrayList<>();

    @Test
    public void nativeAsSplash() {
        checkNativeAsSplash("Ad 6010-0");
    }

    @Test
    public void nativeAsInterstitial() {
        checkNativeAsInterstitial("Ad 6020-0");
        // Once the check is done, the interstitial dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativeFeedRendersAndReports() throws Exception {
        // The feed sets no adCount yet returns two ads.
        WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) TestSdk.hostLoads(activity, "feed", TestSdk.connector(connector));
        List<WMNativeAdData> ads = adapter.getNativeAdDataList();
        assertEquals(2, ads.size());
        WMNativeAdData ad = ads.get(0);
        ad.setInteractionListener(app);
        ad.setDislikeInteractionCallback(activity, app);
        View adContainer = TestSdk.render(activity, container, ad);
        TestSdk.idle();
        find(adContainer, "Ad 6030-0").performClick();
        // The x view is the dislike control, adding dislike after exposed and clicked.
        find(adContainer, "x").performClick();

        assertEquals(List.of("exposed", "clicked", "dislike"), app.events);
        assertEquals("6030", app.adInfo.getThirdPlacementId());
        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd", "adapterDidAdClick"), connector);
    }

    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        WMCustomBannerAdapter adapter = (WMCustomBannerAdapter) TestSdk.hostLoads(activity, "banner", TestSdk.connector(connector));
        View banner = adapter.getBannerView();
        container.addView(banner);
        banner.performClick();
        // Close reports adapterDidCloseAd and takes the banner out of its container, leaving it
        // with no parent.
        find(banner, "Close").performClick();

        assertEquals(List.of("adapterDidLoadAdReady", "adapterDidLoadAdSuccessAd", "adapterDidStartPlayingAd",
                "adapterDidAdClick", "adapterDidCloseAd"), connector);
        assertNull(banner.getParent());
    }
}
