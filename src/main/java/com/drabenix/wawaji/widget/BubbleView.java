/*
 * Shows one floating bubble that rises into place, then bobs until it is reset. The constructors
 * inflate the layout, bind the child views and pick a random rest offset, and the view stays
 * invisible until reset() is called. reset() cancels any running animators, pushes the view down,
 * shrinks and dims it. After a random delay under 300 ms it shows the view and starts two groups:
 * the bubble's rise, sway and fade-in, and, while the action bean's expiry lies in the future, a
 * pulse of the background circle. An action bean must be set before that delayed start runs, since
 * the pulse reads its expiry.
 */
package com.drabenix.wawaji.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.network.response.ActionBean;

public class BubbleView extends LinearLayout {
    @BindView(R.id.bubble_layout)
    public LinearLayout bubbleLayout;
    @BindView(R.id.animate_bg)
    public CircleView animateBg;
    @BindView(R.id.bubble)
    public ImageView bubble;
    @BindView(R.id.coins)
    public TextView coins;
    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.portrait)
    public CircleImageView portrait;
    @BindView(R.id.nickname)
    public TextView nickname;
    /**
     * startY is the resting translationY the bubble rises to and bobs around, and offsetX is the
     * resting translationX its sway starts from; both are fixed once, in init().
     */
    private float startY, offsetX;
    private ActionBean actionBean;
    /**
     * Animators from the latest start; cancelAnimations() reaches them through these fields, and
     * each new start overwrites them.
     */
    ObjectAnimator floatAnimator, dropAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator, horizontalAnimator, bgScaleXAnimator, bgScaleYAnimator, bgAlphaAnimator;

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_bubble, this);
        ButterKnife.bind(this);
        // offsetY lies in [32, 80), and translationY is still 0 here, so startY ends up between
        // -80 and -32, above the layout position; offsetX lies in (-18, 18].
        float offsetY = (float) (Math.random() * 48.0 + 32.0);
        startY = getTranslationY() - offsetY;
        offsetX = (float) (18.0f - (Math.random() * 36.0f));
        // Hidden until the start that reset() posts.
        setVisibility(INVISIBLE);
    }

    private void startAnimations() {
        startFloating();
        startBgAnimations();
    }

    /**
     * reset() calls this only once floatAnimator is set, that is, after a start. The background
     * animators are built only for an action that had not expired.
     */
    private void cancelAnimations() {
        floatAnimator.cancel();
        // Without its listener, the cancelled drop does not go on to settle and bob.
        dropAnimator.removeAllListeners();
        dropAnimator.cancel();
        scaleYAnimator.cancel();
        scaleXAnimator.cancel();
        alphaAnimator.cancel();
        horizontalAnimator.cancel();

        if (bgAlphaAnimator == null) return;
        bgAlphaAnimator.cancel();
        bgScaleXAnimator.cancel();
        bgScaleYAnimator.cancel();
    }

    private void startFloating() {
        // One duration of 2000 to 3000 ms is shared by the rise, the scale-up and the fade-in, so
        // all three finish together.
        long duration = (long) (2000f + Math.random() * 1000f);

        // Sways between offsetX and offsetX + 10 px, back and forth without end at the default
        // animator duration, until the rise ends.
        horizontalAnimator = ObjectAnimator.ofFloat(this, "translationX", offsetX, offsetX + 10);
        horizontalAnimator.setRepeatMode(ValueAnimator.REVERSE);
        horizontalAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Single-value animators run from the view's current value, which reset() set to a scale
        // of 0.1 to 0.3 and alpha 0.6, up to 1.
        scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f);
        scaleXAnimator.setDuration(duration);
        scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f);
        scaleYAnimator.setDuration(duration);
        alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f);
        alphaAnimator.setDuration(duration);

        horizontalAnimator.start();
        scaleXAnimator.start();
        scaleYAnimator.start();
        alphaAnimator.start();

        // Bobs 12 px around startY, taking 800 to 1000 ms each way; it is built now but started
        // only after the rise and the return to offsetX.
        floatAnimator = ObjectAnimator.ofFloat(this, "translationY", startY - 6f, startY + 6f);
        floatAnimator.setDuration((long) (800 + Math.random() * 200f));
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // The rise goes from the 200 to 400 px that reset() set up to startY - 6, the bob's first
        // value, so the bob starts without a jump.
        dropAnimator = ObjectAnimator.ofFloat(this, "translationY", startY - 6f);
        dropAnimator.setDuration(duration);
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ends the sway and eases translationX back to offsetX over the default 300 ms,
                // and the bob starts from there; the bubble becomes clickable only at this point.
                horizontalAnimator.cancel();
                ObjectAnimator anim = ObjectAnimator.ofFloat(BubbleView.this, "translationX", offsetX);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        floatAnimator.start();
                    }
                });
                anim.start();
                bubbleLayout.setClickable(true);
            }
        });

        dropAnimator.start();
    }

    private void startBgAnimations() {
        // An expired action, or one expiring now, gets no pulse and leaves the bg animator fields
        // as they were.
        if (getActionBean().getExpiredAt() <= System.currentTimeMillis()) {
            return;
        }
        // Pulses the circle to 105% size and 90% opacity and back, 1400 to 2066 ms each way, all
        // three in step.
        long duration = (long) (1400 + Math.random() * 666f);
        bgScaleXAnimator = ObjectAnimator.ofFloat(animateBg, "scaleX", 1.05f);
        bgScaleXAnimator.setDuration(duration);
        bgScaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bgScaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bgScaleYAnimator = ObjectAnimator.ofFloat(animateBg, "scaleY", 1.05f);
        bgScaleYAnimator.setDuration(duration);
        bgScaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bgScaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bgAlphaAnimator = ObjectAnimator.ofFloat(animateBg, "alpha", 0.9f);
        bgAlphaAnimator.setDuration(duration);
        bgAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bgAlphaAnimator.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.play(bgScaleXAnimator).with(bgScaleYAnimator).with(bgAlphaAnimator);
        set.start();
    }

    public void reset() {
        // floatAnimator is null only before the first start, when nothing is running to cancel.
        if (floatAnimator != null) {
            cancelAnimations();
        }
        bubbleLayout.setClickable(false);
        // Starting pose for the rise is 200 to 400 px down, a scale of 0.1 to 0.3 and alpha 0.6;
        // the background circle goes back to full size and opacity for its pulse.
        setTranslationY((float) (200 + Math.random() * 200));
        float coord = (float) (Math.random() * 0.2f + 0.1f);
        setScaleX(coord);
        setScaleY(coord);
        setAlpha(0.6f);
        animateBg.setScaleX(1);
        animateBg.setScaleY(1);
        animateBg.setAlpha(1f);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                startAnimations();
            }
        }, (long) (300 * Math.random()));
        Log.e("BubbleView", "getTranslationY: " + getTranslationY());
    }

    public ActionBean getActionBean() {
        return actionBean;
    }

    public void setActionBean(ActionBean actionBean) {
        this.actionBean = actionBean;
    }
}
