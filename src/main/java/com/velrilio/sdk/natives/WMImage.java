package com.velrilio.sdk.natives;

/**
 * One image of a native ad.
 */
public abstract class WMImage {
    public abstract String getImageUrl();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isValid();
}
