/*
 * Draws a circular progress indicator. A full track circle in circleColor comes first. Style 0
 * then adds three stacked arcs sweeping counter-clockwise from the top in proportion to
 * progress/max: a blurred translucent white halo, the progress-coloured ring and a wider inner
 * band. Style 1 instead adds a filled pie. setProgress clamps the value and posts a redraw, and
 * synchronized accessors let other threads update it. All geometry comes from the view's width, so
 * the drawing fills a square of that side.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.DensityUtils;

public class RoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint circlePaint, middlePaint, blurPaint;

    /**
     * 圆环的颜色
     */
    private int circleColor;

    /**
     * 圆环进度条颜色
     */
    private int progressColor;

    /**
     * 圆环（两个中间那个）的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private float progress;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Solid blur of radius 6 for the halo. It relies on the software layer set in the constructor,
     * since hardware-accelerated canvases do not apply mask filters.
     */
    private BlurMaskFilter blurFilter = new BlurMaskFilter(6, BlurMaskFilter.Blur.SOLID);// 阴影效果

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        circlePaint = new Paint();
        /** 圆环画笔 */
        middlePaint = new Paint();
        blurPaint = new Paint();
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        // Attributes are read by position 0 to 4 in R.styleable.RoundProgressBar, so that
        // styleable's order decides which value lands where. Defaults are an opaque red track,
        // opaque green progress, 5 px width, max 100 and style 0.
        circleColor = mTypedArray.getColor(1, 0xFFFF0000);
        progressColor = mTypedArray.getColor(2,
                0xFF00FF00);
        roundWidth = mTypedArray.getDimension(3, 5);
        max = mTypedArray.getInteger(0, 100);
        style = mTypedArray.getInt(4, 0);
        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return progressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized float getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Arc bounds cached across draws and rebuilt only when the centre, and so the width, changes.
     */
    RectF roundRect;
    RectF middleRect;
    RectF backgroundRect;
    float lastCenter = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getWidth() / 2 is integer division, so width 201 gives centre 100. With width 200,
        // roundWidth 5 and density 2: track radius is 100 - 2.5 - 6 = 91.5 and halo radius 91. The
        // inner band is 24 - 5 - 6 = 13 wide at radius 100 - 5 - 6.5 - 6 = 82.5.
        float center = getWidth() / 2;//获取圆心的x坐标
        float offset = 3;
        float blurRadius = (center - offset - 6); //半径

        blurPaint.setColor(Color.parseColor("#AAFFFFFF"));
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeWidth(6);
        blurPaint.setAntiAlias(true);// 消除锯齿
        blurPaint.setMaskFilter(blurFilter);

        /** 画最外层的大圆弧 */
        float radius = (center - roundWidth / 2 - 6); //半径

        circlePaint.setColor(circleColor); // 设置圆环的颜色
        circlePaint.setStyle(Paint.Style.STROKE); // 设置空实心
        circlePaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        circlePaint.setAntiAlias(true); // 消除锯齿

        canvas.drawCircle(center, center, radius, circlePaint); // 画出圆环

        /** 画中间那个大圆弧 */


        float middleRoundWidth = DensityUtils.dpToPx(getContext(), 12) - roundWidth - 6; //宽度
        float middleRadius = (center - roundWidth - middleRoundWidth / 2 - 6); //半径


        this.middlePaint.setColor(Color.parseColor("#66daeb")); // 设置圆环的颜色
        this.middlePaint.setStyle(Paint.Style.STROKE); // 设置空实心
        this.middlePaint.setStrokeWidth(middleRoundWidth); // 设置圆环的宽度
        this.middlePaint.setAntiAlias(true); // 消除锯齿

        /** 画最里层的进度条 */

        circlePaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        circlePaint.setColor(progressColor); // 设置进度的颜色


        if (roundRect == null || lastCenter != center) {
            roundRect = new RectF(center - radius, center - radius, center
                    + radius, center + radius); // 用于定义的圆弧的形状和大小的界限
        }

        if (middleRect == null || lastCenter != center) {
            middleRect = new RectF(center - middleRadius, center - middleRadius, center
                    + middleRadius, center + middleRadius); // 用于定义的圆弧的形状和大小的界限
        }

        if (backgroundRect == null || lastCenter != center) {
            backgroundRect = new RectF(center - blurRadius, center - blurRadius, center
                    + blurRadius, center + blurRadius); // 用于定义的圆弧的形状和大小的界限
        }

        lastCenter = center;

        switch (style) {
            case 0:
                circlePaint.setStyle(Paint.Style.STROKE);
                // A negative sweep from 270 degrees runs counter-clockwise from the top; progress
                // equal to max gives a full -360 sweep.
                canvas.drawArc(backgroundRect, 270, -360 * progress / max,
                        false, blurPaint); // 根据进度画圆弧
                canvas.drawArc(roundRect, 270, -360 * progress / max,
                        false, circlePaint); // 根据进度画圆弧
                canvas.drawArc(middleRect, 270, -360 * progress / max,
                        false, middlePaint); // 根据进度画圆弧
                break;
            case 1:
                circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Zero progress draws nothing in this style, leaving only the track circle.
                if (progress != 0)
                    canvas.drawArc(roundRect, 270, -360 * progress / max, true,
                            circlePaint); // 根据进度画圆弧
                break;

        }
    }

    /**
     * The colour and width setters do not invalidate; a new value shows at the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(float progress) {
        // Negative values throw. Values above max are clamped, so setProgress(150) with max 100
        // stores 100. postInvalidate lets this run off the UI thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
