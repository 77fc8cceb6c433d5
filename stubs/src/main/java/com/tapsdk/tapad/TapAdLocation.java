/*
 * Stand-in for the TapTap ad SDK: a location the app hands to the SDK.
 */
package com.tapsdk.tapad;

public final class TapAdLocation {
    public final double latitude;
    public final double longitude;
    public final double accuracy;

    public TapAdLocation(double latitude, double longitude, double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }
}
