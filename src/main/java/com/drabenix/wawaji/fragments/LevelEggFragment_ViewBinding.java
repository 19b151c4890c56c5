/*
 * Wires the fragment's five view fields from its inflated layout and routes clicks on the commit
 * button to the fragment's commit method. unbind nulls the fields and detaches the click listener.
 * The commit view is kept separately so its listener can be removed after the fragment's own field
 * has been cleared.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class LevelEggFragment_ViewBinding implements Unbinder {
  private LevelEggFragment target;

  private View commitView;

  public LevelEggFragment_ViewBinding(final LevelEggFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", RelativeLayout.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descLayout'", LinearLayout.class);
    // Looked up first as a plain view so the same view can be both cast into the field and given
    // the click handler.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    // ButterKnife's debouncing listener is used here, so rapid repeated taps on commit are not
    // each forwarded to target.commit().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    LevelEggFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.bottomBar = null;
    target.descLayout = null;
    target.commit = null;

    // The listener is removed through the saved view because the fragment's commit field was
    // already nulled above.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
