/*
 * Draws one overlay bitmap, stretched over a fixed width x height area at a fixed opacity, each
 * time draw is called.
 */
package com.drabenix.wawaji.widget.gsy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Lays a bitmap over the video picture, scaled to width x height, at the given alpha (0..1).
 */
public class BitmapGlFilter {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapGlFilter(Bitmap bitmap, int width, int height, float alpha) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        // Maps 0..1 onto Paint's 0..255; 0.5 gives Math.round(127.5) = 128.
        paint.setAlpha(Math.round(alpha * 255));
    }

    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a freed overlay is skipped.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), paint);
    }
}
