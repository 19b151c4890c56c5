package com.drabenix.wawaji.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * The image file decoded; null when there is no such image.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return DensityUtils.toByteArray(bitmap);
    }
}
