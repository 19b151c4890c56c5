// Stand-in for com.github.ybq.android.spinkit.SpinKitView of Android-SpinKit (not served).
// An indeterminate ProgressBar drawing a Circle sprite.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Sprite sprite = new Circle();
        sprite.setColor(Color.GRAY);
        setIndeterminate(true);
        setIndeterminateDrawable(sprite);
    }
}
