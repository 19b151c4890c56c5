/*
 * Shows an image in a square view with rounded corners. Below API 21 it clips the canvas to a
 * rounded Path rebuilt in onLayout. From 21 up, the constructors with attributes and
 * setRoundLayoutRadius pass the radius to ViewUtils.setRoundOutline instead. The radius is in
 * pixels; those constructors set it to 5 dp converted to pixels, replacing the default of 30.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.ViewUtils;

/**
 * 优化圆角布局，
 * 在5.0以下版本将使用 Path 来处理圆角
 */
public class RoundSquareImageView extends AppCompatImageView {

    private Path clipPath;
    private RectF clipRect;

    //圆角半径
    private float radius = 30;

    public RoundSquareImageView(Context context) {
        // This constructor leaves the radius at 30 and sets up no outline; below API 21 it sets up the clip path.
        super(context);
        if (Build.VERSION.SDK_INT < 21) {
            initPath();
        }
    }

    public RoundSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This pixel value is what the path or outline setup below uses; setRoundLayoutRadius also
        // takes pixels.
        radius = DensityUtils.dpToPx(getContext(), 5);

        if (Build.VERSION.SDK_INT < 21) {
            initPath();
        }else {
            ViewUtils.setRoundOutline(this, radius);
        }
    }

    public RoundSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = DensityUtils.dpToPx(getContext(), 5);

        if (Build.VERSION.SDK_INT < 21) {
            initPath();
        }else {
            ViewUtils.setRoundOutline(this, radius);
        }
    }

    /**
     * 初始化 Path 相关的
     */
    private void initPath() {
        //允许绘制
        setWillNotDraw(false);
        // These exist only below API 21. updatePath and the clip in draw run only behind the same
        // version check.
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
        // Below API 21 this rebuilds the path from the last layout's rect; from 21 up it resets
        // the outline.
        this.radius = radius;

        if (Build.VERSION.SDK_INT < 21){
            updatePath();
        }else {
            ViewUtils.setRoundOutline(this, radius);
        }

        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height follow the width's rules, so
        // the view normally comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
