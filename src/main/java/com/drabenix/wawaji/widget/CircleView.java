/*
 * A plain view whose three constructors all hand it to ViewUtils.applyCircleShape; BubbleView
 * pulses one of these behind its bubble.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabenix.wawaji.utils.ViewUtils;

public class CircleView extends View {
    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        ViewUtils.applyCircleShape(this);
    }
}
