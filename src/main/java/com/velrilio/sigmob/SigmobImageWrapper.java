/*
 * Presents an SDK image as a WMImage by reading URL, width and height from it on every call; the
 * image must be non-null, and isValid always reports true.
 */
package com.velrilio.sigmob;

import com.sigmob.sdk.base.models.SigImage;
import com.velrilio.sdk.natives.WMImage;

public final class SigmobImageWrapper extends WMImage {

    public final SigImage image;

    public SigmobImageWrapper(SigImage image) {
        this.image = image;
    }

    @Override
    public String getImageUrl() {
        return image.getImageUrl();
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
