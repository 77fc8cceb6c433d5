package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

/**
 * The app's rendering of a native ad: it makes the ad's view for a pattern type and fills it,
 * binding the ad to it with the WMNativeAdData bind calls.
 */
public interface WMNativeAdRender<T extends WMNativeAdData> {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, T adData);
}
