/*
 * Stand-in for the GDT (Tencent) ad SDK: loads self-rendered native ads. loadData answers later
 * with as many ads as asked for, or no ad for an empty placement id.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String placementId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String placementId, NativeADUnifiedListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String placementId, NativeADUnifiedListener listener, String token) {
        this(context, placementId, listener);
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "placement id is empty, 详细码：400101"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData(placementId, i));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
