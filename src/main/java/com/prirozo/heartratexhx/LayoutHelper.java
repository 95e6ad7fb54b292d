package com.prirozo.heartratexhx;

import android.view.View;

public class LayoutHelper {

    /** Keeps the view's content clear of a translucent status bar. */
    public static void applyLayout(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        // Adds to the current top padding, so each call grows it by the status bar height again.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
