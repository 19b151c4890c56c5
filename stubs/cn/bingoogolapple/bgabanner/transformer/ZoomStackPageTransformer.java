// Stand-in for BGABanner's ZoomStackPageTransformer (cn.bingoogolapple:bga-banner, not served):
// the page leaving to the left stays in place and shrinks away under the page sliding in.
package cn.bingoogolapple.bgabanner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomStackPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f || position == 0f) {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
        } else if (position < 0f) {
            // Cancel the slide and shrink while fading out.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f + position);
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f + position);
        } else {
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(1f);
        }
    }
}
