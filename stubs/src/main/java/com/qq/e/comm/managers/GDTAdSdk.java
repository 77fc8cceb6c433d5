/*
 * Stand-in for the GDT (Tencent) ad SDK: its start, which needs a numeric app id, and the price
 * rule of every format: an ad's eCPM is the number made of its placement id's digits, modulo 1000.
 * Ads answer on the main looper. A server-side bid's token is made from its placement id; splash and
 * reward ads load from the bid server's response, and an empty response fills nothing.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GDTAdSdk {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GDTAdSdk() {
    }

    public static void start(Context context, String appId, OnStartListener listener) {
        if (appId == null || !appId.matches("\\d+")) {
            listener.onStartFailed(new IllegalArgumentException("app id must be numeric: " + appId));
        } else {
            listener.onStartSuccess();
        }
    }

    /** The SDK's part of a server-side bid request for the placement, which the bid server answers. */
    public static String getSDKInfo(String placementId) {
        return "gdt-token:" + placementId;
    }

    public static int price(String placementId) {
        String digits = placementId == null ? "" : placementId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
