/*
 * Runs a reward animation in three stages: popUpImage adds a 210 dp copy of an image to the parent
 * and wobbles it for 1.5 s, flyToTarget then moves and shrinks that copy onto a target view and
 * removes it, and animateIn scales the target in and loads the same image into it. The target's
 * window position is cached on the singleton and shared by all calls.
 */
package com.drabenix.wawaji.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.WaApplication;

public class AnimHelper {
    private static AnimHelper instance = new AnimHelper();

    private AnimHelper() {
    }

    public static AnimHelper getInstance() {
        return instance;
    }

    /**
     * Window coordinates of the target view, reused by every later flyToTarget call until a
     * coordinate is negative; while both stay non-negative, a moved target is not measured again.
     */
    public int[] cachedLocation;

    private static PointF interpolatePoint(float velocityX, int duration, float velocityY, float t, PointF startValue, PointF endValue) {
        PointF result = new PointF();
        // Start and end values are ignored; the offset grows linearly with t and equals velocity ×
        // duration / 1000 at t = 1, the full displacement. With nx = 300 px and t = 750 ms,
        // velocity is 400 px/s, giving 150 px at t = 0.5.
        result.x = (velocityX * t * duration) / 1000;
        result.y = (velocityY * t * duration) / 1000;
        return result;
    }

    // Triangle wave over the elapsed time, scaled to a rotation angle
    private static Float calcWobble(int period, float fraction, Float startValue, Float endValue) {
        // fraction × 1000 spans 0–1000, and (mod / period) % 4 picks the quarter of the wave:
        // rise, fall, fall below zero, rise back. With period 71 the peak is 71/1000 × 150 ≈ 10.65
        // degrees; fraction 0.1 gives mod 100, quarter 1, 71 − 29 = 42, so 6.3 degrees.
        int mod = (int) (fraction * 1000);
        int ty = (mod / period) % 4;
        if (ty == 0) {
            mod = mod % period;
        } else if (ty == 1) {
            mod = period - mod % period;
        } else if (ty == 2) {
            mod = -(mod % period);
        } else if (ty == 3) {
            mod = (mod % period) - period;
        }
        return mod / 1000f * 150;
    }

    public static void animateIn(Activity activity, String image, View imageView) {
        AnimatorSet mScaleAnimatorSet = new AnimatorSet();
        ValueAnimator xAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f);
        ValueAnimator yAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f);
        ValueAnimator aAnim = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);
        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Zeroes scale and alpha before showing the view, so the view does not appear at
                // its old size before the scale-in reaches it.
                imageView.setScaleX(0);
                imageView.setScaleY(0);
                imageView.setAlpha(0);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (activity.isDestroyed()) {
                    return;
                }
                imageView.setEnabled(true);
                // The image is loaded only into ImageView targets, and only if the activity is
                // still alive; other views are just scaled in and enabled.
                if (imageView instanceof ImageView) {
                    GlideHelper.withContext(imageView.getContext())
                            .load(image)
                            .into((ImageView) imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The AnimatorSet duration overrides the children's, so scale and alpha run 0 to 1
        // together for 490 ms after a 250 ms delay.
        mScaleAnimatorSet.setDuration(980 / 2);
        mScaleAnimatorSet.setStartDelay(500 / 2);
        mScaleAnimatorSet.playTogether(xAnim, yAnim, aAnim);
        mScaleAnimatorSet.start();
    }

    // Moves the view along the path and shrinks it as it travels toward the target
    private static void applyFlyFrame(View view, float velocityX, int duration, ValueAnimator animator) {
        PointF point = (PointF) animator.getAnimatedValue();
        view.setTranslationX(point.x);
        view.setTranslationY(point.y);
        // Scale is 1 − 0.8476 × (x travelled / total x), since velocityX × duration / 1000 is the
        // total x offset: 1 at the start, about 0.576 halfway, about 0.152 on arrival.
        float threshold = 0.84761906f;
        float factorX = 1.0f - (point.x * threshold) / (velocityX * duration / 1000);
        float factorY = 1.0f - (point.x * threshold) / (velocityX * duration / 1000);
        view.setScaleX(factorX);
        view.setScaleY(factorY);
    }

    public static void rotateY(View view, int rotationY, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", rotationY);
        animator.setDuration(duration);
        animator.start();
    }

    private static void applyRotation(ImageView imageView, ValueAnimator animator) {
        imageView.setRotation((Float) animator.getAnimatedValue());
    }

    public void flyToTarget(Activity activity, String imageUrl, View imageView, View aimView, ViewGroup parent, int t, boolean isPopup) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        int[] lo = new int[2];
        parent.getLocationInWindow(lo);
        int[] loc = new int[2];
        imageView.getLocationInWindow(loc);
        // Adds half of 210 dp, the size popUpImage gives the flying view, to get its centre.
        loc[0] += DensityUtils.dp2px(activity, 210) / 2;//视图中心
        loc[1] += DensityUtils.dp2px(activity, 210) / 2;//视图中心

        try {
            // If aimView is null, the call throws after the zeroed array is assigned, so the
            // target becomes the window's top-left corner plus half of 40 dp, and that value stays
            // cached.
            if (cachedLocation == null || cachedLocation[0] < 0 || cachedLocation[1] < 0) {
                cachedLocation = new int[2];
                aimView.getLocationInWindow(cachedLocation);
            }
        } catch (Exception ignore) {
        }
        // Aims the view's centre at the centre of a 40 dp target; velocities are displacement per
        // second over t, so interpolatePoint with duration t lands exactly on the offset at
        // fraction 1.
        float nx = (cachedLocation != null ? cachedLocation[0] : 0) + DensityUtils.dp2px(activity, 40.0f) / 2 - loc[0];
        float px = nx / t * 1000;
        float ny = ((cachedLocation != null ? cachedLocation[1] : 0) + DensityUtils.dp2px(activity, 40.0f) / 2 - loc[1]);
        float py = ny / t * 1000;
        ValueAnimator animator = new ValueAnimator();
        // The 200 ms delay comes out of t, so the whole flight, delay included, lasts t ms.
        animator.setDuration(t - 200);
        animator.setObjectValues(new PointF(0, 0));
        animator.setEvaluator((TypeEvaluator<PointF>) (fraction, startValue, endValue) -> interpolatePoint(px, t, py, fraction, startValue, endValue));
        animator.setStartDelay(200);
        animator.start();
        animator.addUpdateListener(update -> applyFlyFrame(imageView, px, t, update));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (activity.isDestroyed()) {
                    return;
                }
                parent.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The target's own 250 ms delayed scale-in starts now, while the copy is still flying.
        if (isPopup) {
            animateIn(activity, imageUrl, aimView);
        }
    }

    public void popUpImage(Activity activity, String imageUrl, View imageView, ViewGroup parent) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        ImageView img = new ImageView(activity);
        img.setId(View.generateViewId());
        GlideHelper.withActivity(activity)
                .load(imageUrl)
                .into(img);
        int[] loc = new int[2];
        parent.getLocationInWindow(loc);
        if (parent instanceof ConstraintLayout) {
            parent.addView(img, new ConstraintLayout.LayoutParams(DensityUtils.dp2px(activity, 210), DensityUtils.dp2px(activity, 210)));
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout cl = (ConstraintLayout) parent;
            constraintSet.clone(cl);

            // Pins the 210 dp square 140 dp below the top and centres it with a left margin of
            // (screen width − 210 dp) / 2; at 1080 px wide and density 3 that is (1080 − 630) / 2
            // = 225 px.
            constraintSet.connect(img.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, DensityUtils.dp2px(activity, 140));
            constraintSet.connect(img.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, (WaApplication.getInstance().getDisplayMetrics().width - DensityUtils.dp2px(activity, 210)) / 2);
            constraintSet.applyTo(cl);
        } else {
            // Any parent that is not a ConstraintLayout gets RelativeLayout params; the 400
            // margins are raw pixels, not converted from dp.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(activity, 210), DensityUtils.dp2px(activity, 210));

            lp.leftMargin = (WaApplication.getInstance().getDisplayMetrics().width - DensityUtils.dp2px(activity, 210)) / 2;
            lp.topMargin = 400;
            lp.setMarginStart((WaApplication.getInstance().getDisplayMetrics().width - DensityUtils.dp2px(activity, 210)) / 2);
            lp.setMarginEnd(400);
            parent.addView(img, lp);
        }


        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(1500);
        animator.setObjectValues(0f);
        // The evaluator receives the accelerated fraction, so the wobble cycles run faster toward
        // the end; at fraction 1, mod is 1000 and the quarter is 14 % 4 = 2, giving −6, so the
        // image ends at −0.9 degrees.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setEvaluator((TypeEvaluator<Float>) (fraction, startValue, endValue) -> calcWobble(71, fraction, startValue, endValue));
        animator.addUpdateListener(update -> applyRotation(img, update));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (activity.isDestroyed()) {
                    return;
                }
                // Hands the wobbling copy to flyToTarget with 750 ms in total, using imageView as
                // the view it flies to and pops in.
                flyToTarget(activity, imageUrl, img, imageView, parent, 750, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                img.setImageDrawable(null);
                parent.removeView(img);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
