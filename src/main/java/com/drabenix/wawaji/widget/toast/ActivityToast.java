/*
 * Builds a small white-on-colour message label, adds it near the bottom of the activity's content
 * frame, and removes it after duration milliseconds. make and the two chained setters only store
 * settings. All views are created in show, so each call to show adds a new label.
 */
package com.drabenix.wawaji.widget.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A toast drawn in the activity's own content view, so it shows without notification rights.
 * Style 2 has round corners, any other style square ones. It removes itself after the duration.
 */
public class ActivityToast {
    private final Activity activity;
    private final String text;
    private final int duration;
    private int backgroundColor = Color.DKGRAY;
    /**
     * Defaults to 0, which gives square corners.
     */
    private int style;

    private ActivityToast(Activity activity, String text, int duration) {
        this.activity = activity;
        this.text = text;
        this.duration = duration;
    }

    public static ActivityToast make(Activity activity, String text, int duration) {
        return new ActivityToast(activity, text, duration);
    }

    public ActivityToast setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ActivityToast setStyle(int style) {
        this.style = style;
        return this;
    }

    public void show() {
        // Sizes below are given in dp and turned into px; at density 3 the padding is 36 px at the
        // top and bottom and 72 px at the sides.
        float density = activity.getResources().getDisplayMetrics().density;
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = (int) (12 * density);
        view.setPadding(padding * 2, padding, padding * 2, padding);

        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        // At density 3, style 2 gives a 72 px corner radius.
        background.setCornerRadius(style == 2 ? 24 * density : 0);
        view.setBackground(background);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (64 * density);

        // android.R.id.content is a FrameLayout, which is why FrameLayout params with a gravity
        // place the label bottom-centre, 64 dp above the edge.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, params);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removed from the same parent it was added to; duration is in milliseconds
                // because it goes straight to postDelayed.
                content.removeView(view);
            }
        }, duration);
    }
}
