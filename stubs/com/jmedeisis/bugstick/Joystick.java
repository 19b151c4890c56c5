// Stand-in for com.jmedeisis.bugstick.Joystick of the bugstick library (not served).
// A round pad: a touch reports onDown, every move reports the drag angle (degrees, counter-
// clockwise from east, up is 90) and the offset from the centre (0..1), lifting reports onUp.
// A child view, if any, is moved with the finger as the stick.
package com.jmedeisis.bugstick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class Joystick extends FrameLayout {
    private JoystickListener listener;

    public Joystick(Context context) {
        super(context);
    }

    public Joystick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Joystick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJoystickListener(JoystickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onDown();
                }
                moveStick(dx, dy, radius);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveStick(dx, dy, radius);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveStick(0, 0, radius);
                if (listener != null) {
                    listener.onUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveStick(float dx, float dy, float radius) {
        double distance = Math.hypot(dx, dy);
        float offset = radius <= 0 ? 0 : (float) Math.min(1, distance / radius);
        if (distance > radius && distance > 0) {
            dx = (float) (dx * radius / distance);
            dy = (float) (dy * radius / distance);
        }
        if (getChildCount() > 0) {
            View stick = getChildAt(0);
            stick.setTranslationX(dx);
            stick.setTranslationY(-dy);
        }
        if (distance > 0 && listener != null) {
            listener.onDrag((float) Math.toDegrees(Math.atan2(dy, dx)), offset);
        }
    }
}
