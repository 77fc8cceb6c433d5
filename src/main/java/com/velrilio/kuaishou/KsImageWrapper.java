/*
 * Adapts a KsImage to the WMImage type by passing height, width, URL and validity straight through
 * to the wrapped image, which must be non-null for any getter to work.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsImage;
import com.velrilio.sdk.natives.WMImage;

public final class KsImageWrapper extends WMImage {
    public final KsImage ksImage;

    public KsImageWrapper(KsImage ksImage) {
        this.ksImage = ksImage;
    }

    @Override
    public final int getHeight() {
        return ksImage.getHeight();
    }

    @Override
    public final String getImageUrl() {
        return ksImage.getImageUrl();
    }

    @Override
    public final int getWidth() {
        return ksImage.getWidth();
    }

    @Override
    public final boolean isValid() {
        return ksImage.isValid();
    }
}
