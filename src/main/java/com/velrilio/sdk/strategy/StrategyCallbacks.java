package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.AdAdapter;

/**
 * Callbacks through which a controller hands the results of loads that started before the
 * strategy list was ranked back to StrategyController.
 */
public final class StrategyCallbacks {
    private StrategyCallbacks() {
    }

    public interface PreloadCallback {
        void onPreloadSuccess(AdStrategy strategy, AdAdapter adapter);

        void onPreloadFail(AdStrategy strategy, WMAdapterError error, String tag);

        /** A ready strategy's result arrived after the list was ranked. */
        void onPreloadFinish(AdStrategy strategy);
    }
}
