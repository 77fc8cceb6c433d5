/*
 * Presents a Kuaishou KsImage as a mediation WMImage by forwarding height, width, URL and validity
 * to the wrapped image on each call. The wrapped image must be non-null, since no method here
 * checks it.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsImage;
import com.velrilio.sdk.natives.WMImage;

public final class KuaiShouNativeImage extends WMImage {

    public final KsImage image;

    public KuaiShouNativeImage(KsImage image) {
        this.image = image;
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final String getImageUrl() {
        return this.image.getImageUrl();
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final boolean isValid() {
        return this.image.isValid();
    }
}
