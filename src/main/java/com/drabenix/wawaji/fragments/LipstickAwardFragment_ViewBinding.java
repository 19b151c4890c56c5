/*
 * Sets LipstickAwardFragment's refreshLayout and recentAwardRecycler to the views with ids refresh
 * and recycler_view, each required to exist with the stated type. unbind clears target before
 * nulling both fields, so calling it twice throws IllegalStateException.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class LipstickAwardFragment_ViewBinding implements Unbinder {
  private LipstickAwardFragment target;

  public LipstickAwardFragment_ViewBinding(LipstickAwardFragment target, View source) {
    this.target = target;

    // refresh is looked up first, so a layout lacking both views reports the refreshLayout field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recentAwardRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recentAwardRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LipstickAwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recentAwardRecycler = null;
  }
}
