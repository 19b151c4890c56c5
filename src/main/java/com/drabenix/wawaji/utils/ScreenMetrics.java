/*
 * Holds a width and height in its own fields, alongside the inherited DisplayMetrics fields.
 */
package com.drabenix.wawaji.utils;

import android.util.DisplayMetrics;

public class ScreenMetrics extends DisplayMetrics {
    public int width;
    public int height;

    public ScreenMetrics(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
