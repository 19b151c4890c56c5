/*
 * Lays out a RelativeLayout whose height is fixed at nine elevenths of its offered width.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PayItemRelativeLayout extends RelativeLayout {

    public PayItemRelativeLayout(Context context) {
        super(context);
    }

    public PayItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer division runs first, so a width of 1080 gives 1080/11 = 98, times 9 = 882, and
        // the height spec is EXACTLY that, whatever the parent asked.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 11 * 9, MeasureSpec.EXACTLY));
    }
}
