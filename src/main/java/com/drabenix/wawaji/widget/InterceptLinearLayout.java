package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Takes touches from its children whenever interceptEnabled is true (the default). It also takes a
 * downward drag of over 50 px when the list's first item is fully visible.
 */
public class InterceptLinearLayout extends LinearLayout {
    private boolean interceptEnabled = true;
    float lastTouchY;
    LinearLayoutManager layoutManager;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before a downward drag reaches onInterceptTouchEvent, which reads layoutManager.
     */
    public void configure(boolean interceptEnabled, LinearLayoutManager linearLayoutManager) {
        this.interceptEnabled = interceptEnabled;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw Y is screen-relative, so the drag distance is unaffected by the layout moving.
            lastTouchY = ev.getRawY();
        }
        // A positive difference means the finger moved down.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawY() - lastTouchY > 50 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            return true;
        }
        return interceptEnabled;
    }
}
