/*
 * Clips an image view to a rounded rectangle on API levels below 21. onLayout fits clipRect to the
 * measured size and rebuilds clipPath, and draw clips the canvas to it before the image is drawn.
 * From level 21 up, the radius, in pixels with a default of 30, is only stored.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 优化圆角布局，
 * 在5.0以下版本将使用 Path 来处理圆角
 */
public class RoundCornerImageView extends AppCompatImageView {

    private Path clipPath;
    private RectF clipRect;

    //圆角半径
    private float radius = 30;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT < 21) {
            initPath();
        }
    }

    /**
     * 初始化 Path 相关的
     */
    private void initPath() {
        //允许绘制
        setWillNotDraw(false);
        // Created only below API 21. updatePath and the clip in draw run only behind that same
        // check, so the fields stay null otherwise.
        clipPath = new Path();
        clipRect = new RectF();
    }

    private void updatePath() {
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
    }

    /**
     * 绘制
     */
    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT < 21 && radius > 0) {
            canvas.clipPath(clipPath);
        }
        super.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (Build.VERSION.SDK_INT < 21) {
            //宽高发生变化
            clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            updatePath();
        }
    }

    /**
     * 设置圆角半径
     */

    public void setRoundLayoutRadius(float radius){
        // The radius is in pixels. Below API 21 it applies at once against the last laid-out rect.
        this.radius = radius;

        if (Build.VERSION.SDK_INT < 21){
            updatePath();
        }

        postInvalidate();
    }

}
