package com.velrilio.kuaishou;

import android.graphics.Bitmap;

import com.czhj.sdk.common.utils.ImageManager;

/**
 * Stores a loaded bitmap on the holder. A failed load leaves holder.adLogo unchanged, which can
 * still be null.
 */
public final class NativeImageLoadListener implements ImageManager.BitmapLoadedListener  {
    public final KuaiShouNativeAdData holder;
    public NativeImageLoadListener(KuaiShouNativeAdData holder){
        this.holder = holder;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        holder.adLogo = bitmap;
    }

    @Override
    public void onBitmapLoadFailed() {

    }
}
