/*
 * Clips a ConstraintLayout and its children to a rounded rectangle on API levels below 21.
 * onLayout sizes clipRect to the measured size and rebuilds clipPath, and draw clips the canvas to
 * that path. From level 21 up, no path is built and the radius is only stored. The radius is held
 * in dp and converted to pixels each time the path is rebuilt.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drabenix.wawaji.utils.DensityUtils;

/**
 * 优化圆角布局，
 * 在5.0以下版本将使用 Path 来处理圆角
 */
public class RoundCornerConstraintLayout extends ConstraintLayout {

    private Path clipPath;
    private RectF clipRect;

    //圆角半径
    private float radius = 10;

    public RoundCornerConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundCornerConstraintLayout(Context context, AttributeSet attrs) {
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
        // setWillNotDraw(false) keeps the overridden draw, which applies the clip, from being
        // skipped. These objects exist only below API 21, and every use of them sits behind the
        // same version check.
        clipPath = new Path();
        clipRect = new RectF();
    }

    private void updatePath() {
        clipPath.reset();
        clipPath.addRoundRect(clipRect, DensityUtils.dpToPx(getContext(), radius), DensityUtils.dpToPx(getContext(), radius), Path.Direction.CW);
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
            // The path is rebuilt after each layout, so the clip follows the measured size and
            // picks up a radius set before the first layout.
            updatePath();
        }
    }

    /**
     * 设置圆角半径
     */

    public void setRoundLayoutRadius(float radius){
        this.radius = radius;

        if (Build.VERSION.SDK_INT < 21){
            updatePath();
        }

        postInvalidate();
    }
}
