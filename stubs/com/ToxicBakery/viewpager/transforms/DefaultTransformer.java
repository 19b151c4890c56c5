// Stand-in for ViewPagerTransforms' DefaultTransformer (com.ToxicBakery.viewpager.transforms),
// whose served build implements the old support library's PageTransformer. The plain slide:
// every page is put back to its untransformed place, size and opacity, so the pager's own
// scrolling moves it.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0);
        page.setTranslationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setRotation(0);
        page.setAlpha(1);
    }
}
