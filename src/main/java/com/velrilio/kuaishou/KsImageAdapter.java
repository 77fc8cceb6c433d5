/*
 * Presents a Kuaishou image as a WindMill image. Each getter reads straight from the wrapped
 * image, so a null image throws on first access.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsImage;
import com.velrilio.sdk.natives.WMImage;

public final class KsImageAdapter extends WMImage {
    public final KsImage image;
    public KsImageAdapter(KsImage image){
        this.image = image;
    }
    @Override
    public int getHeight() {
        return image.getHeight();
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
    public boolean isValid() {
        return image.isValid();
    }
}
