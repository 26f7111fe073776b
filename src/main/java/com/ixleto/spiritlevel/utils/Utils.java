/*
 * Static helpers for screen sizes, toasts, a double-click guard and a per-key cooldown kept in
 * SPUtil. Pixel sizes come from the current display metrics and resources, and the dp variants
 * divide them by density.
 */
package com.ixleto.spiritlevel.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixleto.spiritlevel.R;

public class Utils {

    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long SPECIFIC_TIME = 30 * 60 * 1000;

    private static long lastClickTime;

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getSplashLogoPx(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.splash_logo_height);
    }

    public static float getScreenWidthDp(Context context) {
        // For example, 1080 px at density 3.0 gives 360 dp.
        return getScreenWidthPx(context) / context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenHeightDp(Context context) {
        return getScreenHeightPx(context) / context.getResources().getDisplayMetrics().density;
    }

    public static float getSplashLogoDp(Context context) {
        return getSplashLogoPx(context) / context.getResources().getDisplayMetrics().density;
    }

    public static void popShortShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One clock is shared by all callers. Any call within 500 ms of the previous one, from
     * whatever button, returns true, and every call resets the clock.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime < 500;
        lastClickTime = time;
        return isFast;
    }

    public static boolean isUseNewPolicy() {
        return true;
    }

    // True while less than 30 minutes have passed since this key last returned false.
    public static boolean isDuringSpecificTime(SPUtil spUtil, String key) {
        long now = System.currentTimeMillis();
        // A key never stored reads 0, so the first call falls outside the window and stamps the
        // current time.
        if (now - spUtil.getTime(key) < SPECIFIC_TIME) {
            return true;
        }
        spUtil.setTime(key, now);
        return false;
    }
}
