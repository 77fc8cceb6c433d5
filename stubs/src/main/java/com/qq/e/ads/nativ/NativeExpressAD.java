/*
 * Stand-in for the GDT (Tencent) ad SDK: loads express native ads, which render themselves.
 * loadAD answers later with as many ad views as asked for, or no ad for an empty placement id.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad size and the token are dropped. For a non-empty placement id, loadAD always returns
 * exactly count views, where the real SDK fetches them and may return fewer.
 */
public class NativeExpressAD {
    private final Context context;
    private final String placementId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String placementId, NativeExpressADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public NativeExpressAD(Context context, ADSize size, String placementId, NativeExpressADListener listener, String token) {
        this(context, size, placementId, listener);
    }

    public void loadAD(final int count) {
        GDTAdSdk.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onNoAD(new AdError(4001, "placement id is empty, 详细码：400101"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, placementId, i, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
