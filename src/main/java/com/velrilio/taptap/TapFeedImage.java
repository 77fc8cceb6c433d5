/*
 * Exposes a TapTap ImageInfo as a WMImage by reading its fields on every call, in the same way as
 * TapNativeImage.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.model.entities.ImageInfo;
import com.velrilio.sdk.natives.WMImage;

public final class TapFeedImage extends WMImage {
    public final ImageInfo imageInfo;

    public TapFeedImage(ImageInfo imageInfo) {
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
        // Reported valid whatever the URL or size values are.
        return true;
    }
}
