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
 * AdapterNameResolver) and initialises it with that strategy's settings. Proxies that share one
 * network SDK wait for a start already running (isInitiating, addInitListener) and learn its
 * outcome from notifyInitResult.
 */
public final class WMInitManager {
    private static final WMInitManager INSTANCE = new WMInitManager();

    private final Map<Integer, WMCustomAdapterProxy> proxies = new HashMap<>();
    private final Map<WMCustomAdapterProxy, InitListener> waiting = new HashMap<>();
    private boolean initiating;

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

    public interface InitListener {
        void onInitSuccess();

        void onInitFail(int code, String message);
    }

    public synchronized WMCustomAdapterProxy getProxy(int channelId) {
        return proxies.get(channelId);
    }

    /** Whether a network SDK that several proxies share is starting. */
    public synchronized boolean isInitiating() {
        return initiating;
    }

    public synchronized void setInitiating(boolean initiating) {
        this.initiating = initiating;
    }

    /** A proxy waits for the start that is running to finish. */
    public synchronized void addInitListener(WMCustomAdapterProxy proxy, InitListener listener) {
        waiting.put(proxy, listener);
    }

    /** The running start finished: it is over, and every waiting proxy learns the outcome. */
    public void notifyInitResult(boolean success, int code, String message) {
        Map<WMCustomAdapterProxy, InitListener> waited;
        synchronized (this) {
            initiating = false;
            waited = new HashMap<>(waiting);
            waiting.clear();
        }
        for (InitListener listener : waited.values()) {
            if (success) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail(code, message);
            }
        }
    }

    public synchronized void notifyPrivacyStatusChange() {
        for (WMCustomAdapterProxy proxy : proxies.values()) {
            if (proxy.isInitSuccess()) {
                proxy.notifyPrivacyStatusChange();
            }
        }
    }
}
