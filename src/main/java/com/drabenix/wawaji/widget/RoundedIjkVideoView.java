/*
 * Layout that rounds its corners by clipping: each draw pass clips the canvas to a rounded
 * rectangle, then draws the layout and its children inside it.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout whose draw clips its content to a rounded rectangle over its clip bounds.
 */
public class RoundedIjkVideoView extends RelativeLayout {


    public RoundedIjkVideoView(Context context) {
        super(context);
    }

    public RoundedIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RoundedIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * save and restore keep the clip from reaching later drawing. The rectangle is the canvas's
     * current clip, not the view bounds, and the eight radii are x,y pairs giving all four corners
     * a 30-pixel radius.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        RectF rectF = new RectF();
        rectF.set(canvas.getClipBounds());
        float[] r = new float[]{30, 30, 30, 30, 30, 30, 30, 30};


        Path path = new Path();
        path.addRoundRect(rectF, r, Path.Direction.CW);
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }

}
