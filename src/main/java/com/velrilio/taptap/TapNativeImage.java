/*
 * Adapts a TapTap ImageInfo to WMImage by reading its height, URL and width fields directly on
 * each call.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.model.entities.ImageInfo;
import com.velrilio.sdk.natives.WMImage;

public final class TapNativeImage extends WMImage {
    public final ImageInfo imageInfo;

    public TapNativeImage(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    public int getHeight() {
        return imageInfo.height;

    }

    @Override
    public String getImageUrl() {
        return imageInfo.imageUrl;
    }

    @Override
    public int getWidth() {
        return imageInfo.width;

    }

    @Override
    public boolean isValid() {
        // Always reports valid, so an ImageInfo with an empty URL or zero size is still accepted.
        return true;
    }
}
