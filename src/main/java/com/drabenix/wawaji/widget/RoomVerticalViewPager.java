/*
 * Turns ViewPager's horizontal paging into vertical paging by remapping each touch event between
 * the x and y axes before the base class sees it. The flags canScroll and interceptPullDown, set
 * from outside, narrow when the pager takes touches: with canScroll false, page 0 ignores touches.
 * On page 1, interceptPullDown replaces the base intercept decision with a downward-drag test.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.drabenix.wawaji.widget.transformer.VerticalPageTransformer;

/**
 * 直播间主页面ViewPager
 */
public class RoomVerticalViewPager extends ViewPager {

    public RoomVerticalViewPager(Context context) {
        this(context, null);
    }

    public RoomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new VerticalPageTransformer());
    }

    private boolean canScroll = true;

    /**
     * Scales each coordinate by the other axis's size: in a 1080x1920 view (540, 480) becomes
     * (270, 960). The event is changed in place, and a second call restores the original point.
     */
    private MotionEvent swapAxes(MotionEvent motionEvent) {
        float width = getWidth();
        float height = getHeight();
        float newX = (motionEvent.getY() / height) * width;
        float newY = (motionEvent.getX() / width) * height;
        motionEvent.setLocation(newX, newY);
        return motionEvent;
    }

    public boolean interceptPullDown;

    float touchDownY;

    /**
     * touchDownY is stored only on ACTION_DOWN; any later event more than 20 px below it counts as
     * a pull-down.
     */
    private boolean isPullDownGesture(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = motionEvent.getY();
        }

        if (motionEvent.getY() - touchDownY > 20) {
            return true;
        }

        return false;
    }

    @Override
    public int getCurrentItem(){
        return super.getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll && getCurrentItem() == 0) {
            return false;
        }
        boolean returnValue = false;
        try {
            returnValue = super.onInterceptTouchEvent(swapAxes(ev));
            // This swap restores the caller's event before isPullDownGesture reads its y.
            swapAxes(ev);
            if (interceptPullDown && getCurrentItem() == 1) {
                returnValue = isPullDownGesture(ev);
            }
        } catch (Exception e) {
            // Only the pager's own intercept call can throw here, which leaves the axes swapped.
            swapAxes(ev);
        }
        return returnValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll && getCurrentItem() == 0) {
            return false;
        }
        boolean returnValue = false;
        try {
            returnValue = super.onTouchEvent(swapAxes(ev));
        } catch (Exception e) { }
        return returnValue;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
