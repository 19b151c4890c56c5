/*
 * Shapes views by installing an outline provider and enabling clipping to the outline. The
 * provider reads the view's current width and height each time the outline is computed, so the
 * shape follows later size changes. setRoundCorner(), setRoundCorners() and setCornerRadius() only
 * call setRoundOutline().
 */
package com.drabenix.wawaji.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips views to a circle or to rounded corners through their outline.
 */
public class ViewUtils {

    public static void applyCircleShape(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval fills the bounds: a 100×100 view becomes a circle, a 200×100 view an
                // ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Rounds the view's corners with the given radius in pixels.
     */
    public static void setRoundOutline(View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is captured when the provider is created; calling again installs a
                // new provider with the new radius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public static void setRoundCorner(View view, float radius) {
        setRoundOutline(view, radius);
    }

    public static void setRoundCorners(View view, float radius) {
        setRoundOutline(view, radius);
    }

    public static void setCornerRadius(View view, float radius) {
        setRoundOutline(view, radius);
    }
}
