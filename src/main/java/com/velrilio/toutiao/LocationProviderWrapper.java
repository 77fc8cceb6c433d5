/*
 * The app's location as the Pangle SDK takes it.
 */
package com.velrilio.toutiao;

import android.location.Location;

import com.bytedance.sdk.openadsdk.LocationProvider;

/**
 * Reads through to the held Location on every call, so later changes to that object show in what
 * the SDK gets; the location must not be null.
 */
public final class LocationProviderWrapper implements LocationProvider {
    public final Location location;

    public LocationProviderWrapper(Location location) {
        this.location = location;
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }
}
