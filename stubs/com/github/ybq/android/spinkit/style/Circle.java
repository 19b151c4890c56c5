// Stand-in for com.github.ybq.android.spinkit.style.Circle of Android-SpinKit (not served).
// Twelve dots on a ring; each in turn grows full size and shrinks as the phase passes it.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    private static final int DOTS = 12;

    @Override
    protected void drawFrame(Canvas canvas, Rect bounds, float phase) {
        float size = Math.min(bounds.width(), bounds.height());
        float dotRadius = size / 12f;
        float ringRadius = size / 2f - dotRadius;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // 1 right after the phase passes this dot, falling to 0 one cycle later.
            float age = (phase - (float) i / DOTS + 1f) % 1f;
            float scale = 1f - age;
            canvas.drawCircle(bounds.exactCenterX() + (float) (ringRadius * Math.sin(angle)),
                    bounds.exactCenterY() - (float) (ringRadius * Math.cos(angle)), dotRadius * scale, paint);
        }
    }
}
