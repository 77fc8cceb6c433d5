/*
 * The close view of a self-rendered GDT native ad: a tap is the user's dislike.
 */
package com.velrilio.gdt;

import android.view.View;

public final class GDTAdClickListener implements View.OnClickListener {
    public final GDTNativeAdData adData;

    public GDTAdClickListener(GDTNativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onClick(View view) {
        if (adData.dislikeCallback != null) {
            adData.dislikeCallback.onSelected(0, "gdt", true);
        }
    }
}
