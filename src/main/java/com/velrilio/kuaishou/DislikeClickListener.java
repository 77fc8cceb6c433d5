/*
 * Reports a dislike for the held native ad on click: calls its dislike callback, if set, with
 * index 0 and tag "ks".
 */
package com.velrilio.kuaishou;

import android.view.View;

public final class DislikeClickListener implements View.OnClickListener{
    public final KuaiShouNativeAdData holder;
    public DislikeClickListener(KuaiShouNativeAdData holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(holder.dislikeCallback!=null){
            holder.dislikeCallback.onSelected(0,"ks",true);
        }
    }
}
