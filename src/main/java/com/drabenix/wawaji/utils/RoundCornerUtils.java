package com.drabenix.wawaji.utils;

import android.view.View;

public class RoundCornerUtils {

    /**
     * Rounds the view's corners with the given radius in pixels.
     */
    public static void setCorner(View view, float radius) {
        ViewUtils.setRoundOutline(view, radius);
    }
}
