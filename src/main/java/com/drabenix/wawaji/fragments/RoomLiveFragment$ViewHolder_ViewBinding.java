/*
 * Binds a RoomLiveFragment.ViewHolder to an item view, filling its portrait and vipMark fields
 * from viewer_portrait and vip_mark; unbind clears both fields and throws if it is called a second
 * time.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class RoomLiveFragment$ViewHolder_ViewBinding implements Unbinder {
  private RoomLiveFragment.ViewHolder holder;

  public RoomLiveFragment$ViewHolder_ViewBinding(RoomLiveFragment.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.portrait = Utils.findRequiredViewAsType(source, R.id.viewer_portrait, "field 'portrait'", CircleImageView.class);
    holder.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomLiveFragment.ViewHolder holder = this.holder;
    // Clearing holder first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.portrait = null;
    holder.vipMark = null;
  }
}
