/*
 * Looks up the fragment's seven panel views by id in the inflated layout and stores them in its
 * fields, then clears those fields on unbind.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.RoomViewPager;

public class RoomDescFragment_ViewBinding implements Unbinder {
  private RoomDescFragment target;

  public RoomDescFragment_ViewBinding(RoomDescFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // names the field in the message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.bottomCard = Utils.findRequiredViewAsType(source, R.id.bottom_card, "field 'bottomCard'", CardView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", RoomViewPager.class);
    target.topCard = Utils.findRequiredViewAsType(source, R.id.top_card, "field 'topCard'", CardView.class);
    target.roomCount = Utils.findRequiredViewAsType(source, R.id.room_count, "field 'roomCount'", TextView.class);
    target.roomRecycler = Utils.findRequiredViewAsType(source, R.id.rooms_recycler, "field 'roomRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomDescFragment target = this.target;
    // Unbinding twice throws, since the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.rootLayout = null;
    target.bottomCard = null;
    target.tabs = null;
    target.viewPager = null;
    target.topCard = null;
    target.roomCount = null;
    target.roomRecycler = null;
  }
}
