/*
 * Image view that, on each layout change, records its measured size and allocates a fresh empty
 * Path when both dimensions are positive.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TopRoundImageView extends AppCompatImageView {

    private int width;
    private int height;
    private Path clipPath;

    public TopRoundImageView(Context context) {
        super(context);
    }

    public TopRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TopRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only a changed layout updates the fields; width and height are stored even when zero, but a
     * zero-sized layout keeps the earlier clipPath, which may be null.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            width = getMeasuredWidth();
            height = getMeasuredHeight();
            if (width > 0 && height > 0) {
                clipPath = new Path();
            }
        }
    }
}
