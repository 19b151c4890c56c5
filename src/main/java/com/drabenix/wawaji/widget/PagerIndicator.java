/*
 * Adds nothing to PagerTabStrip beyond two constructors, so it behaves as the base tab strip.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerTabStrip;

public class PagerIndicator extends PagerTabStrip {

    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
