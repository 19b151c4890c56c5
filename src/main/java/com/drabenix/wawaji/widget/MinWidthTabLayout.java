/*
 * A TabLayout that adds nothing of its own; all three constructors pass their arguments straight
 * to TabLayout, so it behaves just like it.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class MinWidthTabLayout extends TabLayout {
    public MinWidthTabLayout(Context context) {
        super(context);
    }

    public MinWidthTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinWidthTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
