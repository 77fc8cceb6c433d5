/*
 * One Pangle feed ad for the view managers (native shown as splash or interstitial), rendered
 * like Toutiao's self-rendered native ads.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velrilio.toutiao.TouTiaoNativeAd;

public class FeedAdHolder extends TouTiaoNativeAd {
    public FeedAdHolder(TTFeedAd feedAd, int channelId) {
        super(feedAd, null, false, null, channelId);
    }
}
