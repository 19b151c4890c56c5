// Stand-in for BGABanner (cn.bingoogolapple:bga-banner), which is not served on Maven Central.
// A small working banner over androidx's ViewPager: setData makes one ImageView page per model,
// the Adapter fills each page as it is created, a tap on a page goes to the Delegate, and the
// pages turn by themselves every few seconds while the banner is on screen.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the pager is added as a child, so this stub draws no page indicator, unlike the library's
 * banner, which shows indicator points under its pages.
 */
public class BGABanner extends RelativeLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private List<?> models = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Past the last page this jumps back to page 0, scrolling back across every page.
                // The library's banner instead keeps moving forward through an effectively endless
                // page count while auto play is on.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, view, models.get(position), position);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Pages are rebuilt on every setData.
                return POSITION_NONE;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    /**
     * One image page per model. The tips (captions) are not drawn by this stand-in.
     */
    @SuppressWarnings("unchecked")
    public void setData(final List<?> models, List<String> tips) {
        this.models = models == null ? new ArrayList<>() : models;
        views.clear();
        for (int i = 0; i < this.models.size(); i++) {
            final int position = i;
            final Object model = this.models.get(i);
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, v, model, position);
                    }
                }
            });
            views.add(view);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        startAutoPlay();
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (isAttachedToWindow()) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
