/*
 * Overrides smoothScrollToPosition so it runs a LinearSmoothScroller at a fixed speed taken from
 * scrollSpeed.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于设置滚动速度的LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollSpeedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //控制超快速平滑滚动速度，数值越大越慢
    private float scrollSpeed = 5;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel, 5 / density: at density 2 each pixel takes
                // 2.5 ms, so a 1000 px scroll takes about 2.5 s.
                return scrollSpeed / displayMetrics.density;
            }
        };

        // Any exception from targeting or starting the scroll is swallowed, so a failed call
        // leaves the list where it is.
        try{
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }catch (Exception ex){ }
    }
}
