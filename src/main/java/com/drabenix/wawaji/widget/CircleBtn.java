/*
 * A button clipped to an oval: each layout resizes the oval to the measured size, and every draw
 * clips the canvas to it before the normal button drawing.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircleBtn extends AppCompatButton {

    /** Oval outline the view is clipped to. */
    private Path clipPath;

    /**
     * Measured bounds the oval is built from, reset on every layout pass.
     */
    private RectF bounds;

    public CircleBtn(Context context) {
        this(context, null);
    }

    public CircleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShape();
    }

    private void initShape() {
        // Make sure draw(Canvas) runs so the oval clip is applied.
        setWillNotDraw(false);

        clipPath = new Path();

        bounds = new RectF();
    }

    private void updateClipPath() {
        clipPath.reset();
        clipPath.addOval(bounds, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip comes first, so the background and the text are both cut to the oval.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        updateClipPath();
    }
}
