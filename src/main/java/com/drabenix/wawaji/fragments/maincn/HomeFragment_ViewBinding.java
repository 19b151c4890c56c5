/*
 * Looks up ten HomeFragment views in its inflated layout and assigns them to the fragment's
 * fields. It also attaches click handlers to the two entry views, which call enterSynthesize and
 * enterRoom on the fragment. The constructor has to run after inflation and before the fragment
 * uses those fields. unbind clears the fields and both listeners, and throws if called a second
 * time.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept only so unbind can detach the click listeners. The fragment's own field for the same view
   * is cleared separately.
   */
  private View viewEnterSynthesize;

  private View viewEnterRoom;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CoordinatorLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'banner'", BGABanner.class);
    target.awardRecycler = Utils.findRequiredViewAsType(source, R.id.award_recycler, "field 'awardRecycler'", RecyclerView.class);
    // This view is both a field and a click target, so one lookup is cast for the field and reused
    // for the listener. castView throws if the layout's view is not a TextView.
    view = Utils.findRequiredView(source, R.id.enter_synthesize, "field 'enterSynthesize' and method 'enterSynthesize'");
    target.enterSynthesize = Utils.castView(view, R.id.enter_synthesize, "field 'enterSynthesize'", TextView.class);
    viewEnterSynthesize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterSynthesize();
      }
    });
    // Same pattern as enterSynthesize: the lookup fills the enterRoom field and receives the
    // debounced listener, whose description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.enter_room, "field 'enterRoom' and method 'enterRoom'");
    target.enterRoom = Utils.castView(view, R.id.enter_room, "field 'enterRoom'", TextView.class);
    viewEnterRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterRoom();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The fab button is bound as a field only, and this class sets no listener on it.
    target.fabFishPond = Utils.findRequiredViewAsType(source, R.id.fab_fishpond, "field 'fabFishPond'", Button.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target before clearing makes a repeated unbind throw instead of touching the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.collapsingToolbarLayout = null;
    target.banner = null;
    target.awardRecycler = null;
    target.enterSynthesize = null;
    target.enterRoom = null;
    target.refreshLayout = null;
    target.tabs = null;
    target.viewPager = null;
    target.fabFishPond = null;

    // The anonymous listeners capture the fragment, so they are removed here to stop the two views
    // from keeping it reachable.
    viewEnterSynthesize.setOnClickListener(null);
    viewEnterSynthesize = null;
    viewEnterRoom.setOnClickListener(null);
    viewEnterRoom = null;
  }
}
