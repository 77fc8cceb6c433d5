/*
 * Stand-in for the Kuaishou ad SDK: extra wishes for native ads.
 */
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    boolean enableShake;

    public void setEnableShake(boolean enableShake) {
        this.enableShake = enableShake;
    }
}
