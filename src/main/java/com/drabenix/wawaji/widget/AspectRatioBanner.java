package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * A banner whose height follows its width, so the banner images keep their shape on every screen.
 */
public class AspectRatioBanner extends BGABanner {
    /** Height divided by width. */
    private static final float RATIO = 0.4F;

    public AspectRatioBanner(Context context) {
        super(context);
    }

    public AspectRatioBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec((int) (width * RATIO), View.MeasureSpec.EXACTLY));
    }
}
