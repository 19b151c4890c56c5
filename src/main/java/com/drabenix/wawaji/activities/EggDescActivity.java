/*
 * Shows two swipeable pages for a machine passed in the intent, an award detail page and a recent
 * award list, with two tab labels kept in step with the pager. start() packs the MachineBean under
 * MACHINE_BEAN; afterCreate reads it back and builds the adapter, whose fragments both take the
 * machine's id. Tab taps move the pager and page swipes update the tabs, so each path leaves one
 * tab selected.
 */
package com.drabenix.wawaji.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.fragments.EggAwardDetailFragment;
import com.drabenix.wawaji.fragments.RecentEggAwardFragment;
import com.drabenix.wawaji.network.response.MachineBean;

public class EggDescActivity extends BaseActivity {
    @BindView(R.id.root_layout)
    public RelativeLayout rootLayout;
    @BindView(R.id.tab1)
    TextView tab1;
    @BindView(R.id.tab2)
    TextView tab2;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private DetailPagerAdapter pagerAdapter;

    private EggAwardDetailFragment detailFragment;
    private RecentEggAwardFragment recentAwardFragment;

    /**
     * Set once in afterCreate and read by the adapter when it first builds each page.
     */
    private MachineBean mBean;

    @Override
    protected String getPageName() {
        return "EggDescActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_egg_desc;
    }

    public static void start(Context context, MachineBean bean) {
        Intent intent = new Intent(context, EggDescActivity.class);
        // The extra key here must match the one afterCreate reads.
        intent.putExtra("MACHINE_BEAN", bean);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate() {
        Intent intent = getIntent();
        // Without an intent there is no machine to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        // Read back with the same key start() used.
        mBean = (MachineBean) bundle.getSerializable("MACHINE_BEAN");
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        // A limit of 2 covers both pages, so neither is destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is shown first, so its tab starts selected.
        tab1.setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, matching getCount.
                switch (position) {
                    case 0:
                        tab1.setSelected(true);
                        tab2.setSelected(false);
                        break;
                    case 1:
                        tab1.setSelected(false);
                        tab2.setSelected(true);
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    @TargetApi(21)
    protected void setNavigationBarColor2() {
        // The window navigation bar color exists only from API 21, so older devices keep the
        // default color.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(Color.parseColor("#4c75eb"));
        }
    }

    @OnClick({R.id.back})
    void onBack(View v) {
        onBackPressed();
    }

    @OnClick({R.id.tab1})
    void onTab1(View v) {
        // Tab states are set here directly; when the page changes, setCurrentItem also fires
        // onPageSelected, which sets the same states.
        tab1.setSelected(true);
        tab2.setSelected(false);
        viewPager.setCurrentItem(0);
    }

    @OnClick({R.id.tab2})
    void onTab2(View v) {
        tab1.setSelected(false);
        tab2.setSelected(true);
        viewPager.setCurrentItem(1);
    }

    /**
     * Creates each fragment once and caches it in the activity's fields, so a repeat getItem call
     * for a position returns the same instance.
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (detailFragment == null) {
                        // Both pages load their content from the machine id alone.
                        detailFragment = EggAwardDetailFragment.newInstance(mBean.get_id());
                    }
                    return detailFragment;
                case 1:
                    if (recentAwardFragment == null) {
                        recentAwardFragment = RecentEggAwardFragment.newInstance(mBean.get_id());
                    }
                    return recentAwardFragment;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Must agree with the two cases in getItem and the pair of tabs.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem; any other position gets the s_null
            // string.
            switch (position) {
                case 0:
                    return WaApplication.getInstance().getString(R.string.wa_detail);
                case 1:
                    return WaApplication.getInstance().getString(R.string.recent_award_record);
                default:
                    return WaApplication.getInstance().getString(R.string.s_null);
            }
        }
    }
}
