/*
 * Screen-size helpers for the plug-in.
 */
package com.unity3d.player;

import android.content.Context;

public class Utils {

    /**
     * Converts dp to pixels at the context's display density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
