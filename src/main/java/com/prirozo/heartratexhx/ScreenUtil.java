package com.prirozo.heartratexhx;

import android.content.Context;

/**
 * Sizes come from the context's resources, in physical pixels rather than dp.
 */
public class ScreenUtil {

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The display's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
