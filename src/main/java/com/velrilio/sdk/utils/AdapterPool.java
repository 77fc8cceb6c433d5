package com.velrilio.sdk.utils;

import com.velrilio.sdk.custom.AdAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The adapters that are loading or hold a loaded ad, across all controllers; an adapter leaves it
 * when its load fails or it is destroyed. WindMillAd hands them the app's activity lifecycle.
 */
public final class AdapterPool {
    private static final AdapterPool INSTANCE = new AdapterPool();

    private final Set<AdAdapter> adapters = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<AdAdapter, Boolean>()));

    private AdapterPool() {
    }

    public static AdapterPool getInstance() {
        return INSTANCE;
    }

    public void add(AdAdapter adapter) {
        if (adapter != null) adapters.add(adapter);
    }

    public void remove(AdAdapter adapter) {
        adapters.remove(adapter);
    }

    public List<AdAdapter> getAdapters() {
        synchronized (adapters) {
            return new ArrayList<>(adapters);
        }
    }
}
