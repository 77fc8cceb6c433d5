package com.velrilio.sdk.base;

import android.content.Context;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.utils.AdapterNameResolver;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts each network once: the first strategy of a network makes its proxy (named by
 * AdapterNameResolver) and initialises it with that strategy's settings.
 */
public final class WMInitManager {
    private static final WMInitManager INSTANCE = new WMInitManager();

    private final Map<Integer, WMCustomAdapterProxy> proxies = new HashMap<>();

    private WMInitManager() {
    }

    public static WMInitManager sharedInstance() {
        return INSTANCE;
    }

    /** Starts the strategy's network unless it has been; the error is why it can't start, or null. */
    public synchronized WMAdapterError init(Context context, AdStrategy strategy) {
        WMCustomAdapterProxy proxy = proxies.get(strategy.getChannelId());
        if (proxy == null) {
            try {
                proxy = (WMCustomAdapterProxy) Class.forName(AdapterNameResolver.resolveProxy(strategy.getChannelId())).newInstance();
            } catch (Throwable e) {
                return new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), "no proxy for channel " + strategy.getChannelId());
            }
            proxies.put(strategy.getChannelId(), proxy);
            proxy.initializeADN(context, strategy.getServerExtras());
        }
        return proxy.getInitError();
    }

    public synchronized WMCustomAdapterProxy getProxy(int channelId) {
        return proxies.get(channelId);
    }

    public synchronized void notifyPrivacyStatusChange() {
        for (WMCustomAdapterProxy proxy : proxies.values()) {
            if (proxy.isInitSuccess()) {
                proxy.notifyPrivacyStatusChange();
            }
        }
    }
}
