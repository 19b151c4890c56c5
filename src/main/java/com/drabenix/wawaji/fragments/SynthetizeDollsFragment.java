/*
 * Shows nine tabs, "Lv1" to "Lv9", over a ViewPager with one LevelDollFragment page per level, and
 * marks with an icon the tabs whose levels the doll-level request returns. initData prepares the
 * labels, adapter and tab layout, puts a custom item_tab view on every tab, and then sends the
 * request. The response marks tabs through setTabHighlight, and moving to a page clears its tab's
 * mark. The steps depend on order: labels before setupTabs, and custom views before any response
 * or page change reads them.
 */
package com.drabenix.wawaji.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.GrabDollLevelResp;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import androidx.core.content.ContextCompat;

public class SynthetizeDollsFragment extends BaseFragment {

    /**
     * Position i shows level levels[i], which is i + 1. Its length fixes how many pages and tabs
     * exist.
     */
    private int[] levels = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    /**
     * Built in initData from levels, so level 7 becomes "Lv7".
     */
    private String[] levelLabels;
    DollsPagerAdapter pagerAdapter;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    public TabLayout tabs;

    private void setupTabs() {
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        for (int i = 0; i < levelLabels.length; i++) {
            // One tab per page already exists here because setupWithViewPager ran first. Every tab
            // starts unmarked.
            tabs.getTabAt(i).setCustomView(createTabView(i, false));
        }
    }

    private View createTabView(int index, boolean select) {
        // No parent at inflation; the tab takes the view as its custom view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, null, false);
        TextView tabTv = view.findViewById(R.id.title);
        tabTv.setText(levelLabels[index]);
        if (select) {
            tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_tab, 0, 0, 0);
        } else {
            tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view;
    }

    /**
     * Sends the doll-level request with the stored token on an IO thread and receives it on the
     * main thread. The subscription is handed to addDisposable.
     */
    private void loadLevels() {
        WaApplication
                .getInstance()
                .getApiService().getDollLevelInfo(WaApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new BaseObserver() {
                    // A result holding levels 0, 2 and 9 marks only "Lv2" and "Lv9", at tab
                    // indices 1 and 8. A response whose isOk() is false leaves the tabs as they
                    // are.
                    public void handleLevels(GrabDollLevelResp value) {
                        // BaseObserver's onNext receives the response before any tab is marked.
                        super.onNext(value);
                        if (value.isOk()) {
                            List<GrabDollLevelResp.ResultBean> list = value.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                GrabDollLevelResp.ResultBean bean = list.get(i);
                                // levels 0 and 1 get no marker
                                if (bean.getLevel() != 1 && bean.getLevel() != 0) {
                                    setTabHighlight(bean.getLevel(), true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        // Unchecked cast; a value that is not a GrabDollLevelResp throws
                        // ClassCastException.
                        handleLevels((GrabDollLevelResp) value);
                    }
                });

    }

    /**
     * Tab index is level minus one, so only levels 1 to 9 fit the nine tabs. It reads the custom
     * view installed by setupTabs.
     */
    public void setTabHighlight(int index, boolean hightlight) {
        TextView tabTv = tabs.getTabAt(index - 1).getCustomView().findViewById(R.id.title);
        if (hightlight) {
            tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_tab, 0, 0, 0);
        } else {
            tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected String getPageName() {
        return "SynthetizeDollsFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_synthetize_balls;
    }

    @Override
    protected void initData() {
        levelLabels = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            levelLabels[i] = "Lv" + levels[i];
        }
        pagerAdapter = new DollsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Up to two neighbouring pages on each side stay alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // clear the marker on the tab of this page
                TextView tabTv = tabs.getTabAt(position).getCustomView().findViewById(R.id.title);
                tabTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Recreates the tab list from the adapter. With no page titles from the adapter, the
        // labels come only from the custom views set next.
        tabs.setupWithViewPager(viewPager);
        tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        tabs.setTabTextColors(ContextCompat.getColor(getContext(), R.color.common_text_color), ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Has to follow setupWithViewPager, because that call removes all tabs and would discard
        // custom views set before it.
        setupTabs();
        // Sent last so the response always finds the custom tab views ready.
        loadLevels();
    }

    private class DollsPagerAdapter extends FragmentPagerAdapter {
        DollsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int i) {
            // Invoked only when no fragment exists yet for this position. The level is passed
            // under the "level" key.
            LevelDollFragment f = new LevelDollFragment();
            Bundle args = new Bundle();
            args.putInt("level", levels[i]);
            f.setArguments(args);
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Delegates, so an already-added page fragment is returned instead of a new one.
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return levels.length;
        }
    }

}
