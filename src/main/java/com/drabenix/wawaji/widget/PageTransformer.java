package com.drabenix.wawaji.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Vertical page slide for the room pager in which neighbouring pages overlap by offset pixels, so
 * the edge of the next room shows under the current one.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    private final int offset;

    public PageTransformer(int offset) {
        this.offset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY((page.getHeight() - offset) * position);
    }
}
