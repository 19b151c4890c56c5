/*
 * Binds HomeActivity's view fields and its two click handlers to views found inside a source view,
 * and undoes that when unbind is called. The constructor looks up each required view by id and
 * assigns it to a field of the activity. The portrait and settings views are not stored on the
 * activity, so the binding keeps them to detach their listeners later. unbind clears every field
 * it set and may run only once per binding.
 */
package com.drabenix.wawaji.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private HomeActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity has no field for this view.
     */
    private View portraitView;
    private View settingsView;

    /**
     * Must run on the main thread because it attaches listeners and touches the view tree.
     */
    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // If a required id is missing from source, the lookup fails, and the quoted text names the
        // field in the error message.
        target.awardNtf = Utils.findRequiredViewAsType(source, R.id.award_ntf, "field 'awardNtf'", LinearLayout.class);
        target.awardPortrait = Utils.findRequiredViewAsType(source, R.id.award_ntf_portrait, "field 'awardPortrait'", CircleImageView.class);
        target.awardText = Utils.findRequiredViewAsType(source, R.id.award_ntf_text, "field 'awardText'", TextView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'bannerViewPager'", ConvenientBanner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recentAwardRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recentAwardRecycler'", RecyclerView.class);
        target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_view_pager, "field 'verticalViewPager'", VerticalViewPager.class);
        target.deviceRecycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'deviceRecycler'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // The quoted text names the method for the error message if this view is missing.
        view = Utils.findRequiredView(source, R.id.portrait, "method 'portrait'");
        portraitView = view;
        // The debouncing listener drops a second tap that arrives before the first tap has been
        // handled, so portrait is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.portrait();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings, "method 'settings'");
        settingsView = view;
        // Same debouncing as the portrait click, for settings.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settings();
            }
        });
    }

    /**
     * Clears the activity's view fields and detaches the two click listeners so the views no
     * longer call back into the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind throws instead of failing on the already-cleared listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.awardNtf = null;
        target.awardPortrait = null;
        target.awardText = null;
        target.rootLayout = null;
        target.collapsingToolbarLayout = null;
        target.bannerViewPager = null;
        target.toolbar = null;
        target.recentAwardRecycler = null;
        target.verticalViewPager = null;
        target.deviceRecycler = null;
        target.refreshLayout = null;

        // Listeners are removed before the references are dropped, because after that the views
        // can no longer be reached.
        portraitView.setOnClickListener(null);
        portraitView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
