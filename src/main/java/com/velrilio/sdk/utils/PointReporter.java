/*
 * Builds a PointEntityWind for one event in a fixed order. The common fields (event, app id) come
 * first, then the request and strategy fields when those are non-null, then the caller's callback,
 * and finally a log line. The error variant reuses this path: it wraps the caller's callback in
 * one that first sets the four error fields, so the caller's callback sees them already set.
 */
package com.velrilio.sdk.utils;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.strategy.AdStrategy;

/**
 * Builds a reporting point for an event of a request (and its strategy, when there is one), lets
 * the caller's callback fill in its own fields, and writes the point to the log; there is no
 * reporting server.
 */
public final class PointReporter {
    private PointReporter() {
    }

    public static void report(String event, WindMillAdRequest request, AdStrategy strategy, PointCallback callback) {
        PointEntityWind point = new PointEntityWind();
        point.set("event", event);
        point.set("app_id", WindMillAd.sharedAds().getAppId());
        if (request != null) {
            point.set("placement_id", request.getPlacementId());
            point.set("user_id", request.getUserId());
        }
        if (strategy != null) {
            point.set("network", strategy.getName());
            point.set("channel_id", strategy.getChannelId());
            point.set("third_placement_id", strategy.getThirdPlacementId());
        }
        // The callback runs after the built-in fields are set and before logging, so whatever it
        // adds appears in the logged point.
        if (callback != null) {
            callback.onPoint(point);
        }
        WMLogUtil.i(WMLogUtil.TAG, "point " + point);
    }

    public static void report(String event, final String errorType, WindMillAdRequest request, AdStrategy strategy,
                                         final int errorCode, final String externalErrorCode, final String errorMessage, final PointCallback callback) {
        // The wrapper passed here is never null, so the error fields are set even when the caller
        // gives no callback.
        report(event, request, strategy, new PointCallback() {
            @Override
            public void onPoint(Object obj) {
                PointEntityWind point = (PointEntityWind) obj;
                point.set("error_type", errorType);
                point.set("error_code", errorCode);
                point.set("external_error_code", externalErrorCode);
                point.set("error_message", errorMessage);
                // The caller's callback is optional: with null, the point carries only the
                // built-in and error fields.
                if (callback != null) {
                    callback.onPoint(point);
                }
            }
        });
    }

    public interface PointCallback {
        void onPoint(Object point);
    }
}
