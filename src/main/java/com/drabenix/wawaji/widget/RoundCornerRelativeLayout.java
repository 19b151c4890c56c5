/*
 * Clips a RelativeLayout and its children to a rounded rectangle on API levels below 21. onLayout
 * fits clipRect to the measured size and rebuilds clipPath, and draw clips the canvas to that
 * path. From level 21 up, the radius, in pixels with a default of 30, is only stored.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 优化圆角布局，
 * 在5.0以下版本将使用 Path 来处理圆角
 */
public class RoundCornerRelativeLayout extends RelativeLayout {

    private Path clipPath;
    private RectF clipRect;

    //圆角半径
    private float radius = 30;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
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
        // setWillNotDraw(false) keeps the overridden draw from being skipped. These objects exist
        // only below API 21, and each use of them is behind that check.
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
        // The radius is in pixels. Below API 21 the path is rebuilt at once from the last laid-out
        // rect, then a redraw is posted.
        this.radius = radius;

        if (Build.VERSION.SDK_INT < 21){
            updatePath();
        }

        postInvalidate();
    }
}
