/*
 * Converts dp values to pixels using the display density and reports the screen width in pixels.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;

/**
 * 屏幕尺寸换算工具类
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which
        // becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPx(Context context, int dp) {
        // Unrounded variant of dp2px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
