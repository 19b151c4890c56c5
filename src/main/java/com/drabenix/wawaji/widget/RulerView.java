/*
 * Draws a fixed ruler of ticks for the values startValue to count - 1 (0 to 100 by default),
 * shifting the canvas 18 px right after each tick. Every tenth value gets a tall blue line with
 * its number centred below it. Every fifth gets a shorter yellow line, and the rest get short red
 * lines. Measuring takes the parent's size, with no size of its own.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RulerView extends View {

    private int count = 101;
    private int startValue = 0;

    Paint linePaint;
    Paint textPaint;
    Rect textBounds = new Rect();

    public RulerView(Context context) {
        super(context);
        initPaints();
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both yield the spec size, since taking the min with
        // Integer.MAX_VALUE never lowers it; only UNSPECIFIED yields Integer.MAX_VALUE.
        // measureWidth follows the same rules.
        if (mode == MeasureSpec.EXACTLY) {
            // 如果match_parent或者具体数值，直接赋值为具体数值
            size = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // 如果是wrap_content，赋值为MATCH_PARENT的值
            size = Math.min(Integer.MAX_VALUE, size);
        } else {
            size = Integer.MAX_VALUE;
        }
        return size;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(Color.RED);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);

        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        textPaint.setStrokeWidth(2);
        textPaint.setTextSize(64);
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // 如果match_parent或者具体数值，直接赋值
            size = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // 如果是wrap_content，赋值为MATCH_PARENT的值
            size = Math.min(Integer.MAX_VALUE, size);
        } else {
            size = Integer.MAX_VALUE;
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Tick i sits at x = 10 + 18 * (i - startValue), so by default the last tick, 100, lands
        // at x 1810.
        for (int i = startValue; i < count; i++) {
            // The multiple-of-10 test comes first, so 50 draws as a tall blue tick, not a yellow
            // one.
            if (i % 10 == 0) {
                linePaint.setColor(Color.BLUE);
                canvas.drawLine(10, 0, 10, 720, linePaint);

                String text = "" + i;
                float x = textPaint.measureText(text);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // x is the text width, so the label is centred on the line at x 10; its baseline
                // sits the text height plus 10 px below the line's end at 720.
                canvas.drawText(text,10 - x / 2, 720 + textBounds.height() +10, textPaint);
            } else if (i % 5 == 0) {
                linePaint.setColor(Color.YELLOW);
                canvas.drawLine(10, 0, 10, 640, linePaint);
            } else {
                linePaint.setColor(Color.RED);
                canvas.drawLine(10, 0, 10, 480, linePaint);
            }

            canvas.translate(18,0);//平移
        }

        // Undoes every translation, so later drawing on this canvas starts from the view's origin.
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }
}
