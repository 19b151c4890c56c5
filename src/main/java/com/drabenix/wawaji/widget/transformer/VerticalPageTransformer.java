package com.drabenix.wawaji.widget.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Makes a ViewPager's pages slide vertically: each page on screen is moved back under the pager
 * horizontally and shifted by its position in heights instead. Pages further than one page away
 * are hidden.
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
