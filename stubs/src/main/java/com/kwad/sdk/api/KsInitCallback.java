/*
 * Stand-in for the Kuaishou ad SDK: the outcome of its start.
 */
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String message);
}
