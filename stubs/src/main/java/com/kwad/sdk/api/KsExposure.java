/*
 * Stand-in for the Kuaishou ad SDK: runs an ad's exposure once its view is on screen.
 */
package com.kwad.sdk.api;

import android.view.View;

final class KsExposure {
    private KsExposure() {
    }

    static void whenOnScreen(View view, final Runnable exposure) {
        if (view.isAttachedToWindow()) {
            KsAdSDK.MAIN.post(exposure);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                exposure.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
