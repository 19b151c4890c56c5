/*
 * Shows a floating "+N" label with a coin icon in a transparent popup. Callers fill it with
 * setText and setIcon, size it with prepare, then call show with an anchor view. show places the
 * popup centred just above the anchor, and a one-second animator lifts it by flyDistance while
 * fading it out, then dismisses it. Subclasses change only how far it rises.
 */
package com.drabenix.wawaji.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A coin win ("+N" with a coin icon) that rises from above a view and fades out.
 */
public class ViewCoinFly extends PopupWindow {
    /**
     * A horizontal row of the icon then the text, vertically centred; it is the popup's whole
     * content and the view whose alpha the animation fades.
     */
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView text;

    public ViewCoinFly(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        text = new TextView(context);
        content.addView(icon);
        content.addView(text);
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches pass through to the screen below, and with clipping off the popup may rise past
        // the window's top edge.
        setTouchable(false);
        setClippingEnabled(false);
    }

    /** size is in sp. */
    public void setText(String value, int color, int size) {
        text.setText(value);
        text.setTextColor(color);
        text.setTextSize(size);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    /** Sizes the window to its content; call after setText and setIcon. */
    public void prepare() {
        // Measured with no limits, so the popup is exactly as large as the icon plus the text at
        // their natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(content.getMeasuredWidth());
        setHeight(content.getMeasuredHeight());
    }

    /** How far the coin rises, in px, from above the anchor at anchorY in the window. */
    protected int flyDistance(int anchorY) {
        return getHeight() * 2;
    }

    public void show(View anchor) {
        // The popup is shown with the anchor's window token, so an anchor that is not attached to
        // a window shows nothing.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the popup over the anchor and sets its bottom on the anchor's top edge; an
        // anchor at x 100 that is 200 px wide, with an 80 px popup, gives x = 160. This needs
        // prepare first, because getWidth and getHeight are the popup's own size.
        final int x = location[0] + (anchor.getWidth() - getWidth()) / 2;
        final int y = location[1] - getHeight();
        final int distance = flyDistance(location[1]);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            // Fades faster towards the end: at half way the alpha is 1 - 0.25 = 0.75.
            content.setAlpha(1f - fraction * fraction);
            if (isShowing()) {
                // Moves up from the start point, and -1 keeps the current size; with the default
                // distance and a 40 px popup it ends 80 px higher.
                update(x, y - (int) (distance * fraction), -1, -1);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips dismiss if the popup was already closed before the animation ended.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        animator.start();
    }
}
