/*
 * Stand-in for the maker's common library: converts dips to pixels with the display density.
 */
package com.czhj.sdk.common.utils;

import android.content.Context;

public final class Dips {
    private Dips() {
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int asIntPixels(float dips, Context context) {
        return dipsToIntPixels(dips, context);
    }
}
