/*
 * One image of a self-rendered GDT native ad, by its address; GDT gives no image size.
 */
package com.velrilio.gdt;

import android.text.TextUtils;

import com.velrilio.sdk.natives.WMImage;

public final class GDTImageData extends WMImage {
    public final GDTNativeAdData adData;
    public final String url;

    public GDTImageData(GDTNativeAdData adData, String url) {
        this.adData = adData;
        this.url = url;
    }

    @Override
    public String getImageUrl() {
        return url;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
