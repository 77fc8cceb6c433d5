/*
 * Exposes a network SDK image as a mediation WMImage, taking height, width and URL from the
 * wrapped SigImage.
 */
package com.velrilio.sigmob;

import com.sigmob.sdk.base.models.SigImage;
import com.velrilio.sdk.natives.WMImage;

public final class SigWMImage extends WMImage {

    public final SigImage image;

    public SigWMImage(SigImage image) {
        this.image = image;
    }

    @Override
    public final int getHeight() {
        return image.getHeight();
    }

    @Override
    public final String getImageUrl() {
        return image.getImageUrl();
    }

    @Override
    public final int getWidth() {
        return image.getWidth();
    }

    @Override
    public final boolean isValid() {
        // Reports every image as valid, whatever its URL or size.
        return true;
    }

}
