/*
 * Binds the portrait and VIP mark views of one viewer row in the full-screen room into its holder,
 * and clears those fields again in unbind().
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class RoomLiveFullScreenFragment$ViewHolder_ViewBinding implements Unbinder {
  private RoomLiveFullScreenFragment.ViewHolder target;

  public RoomLiveFullScreenFragment$ViewHolder_ViewBinding(RoomLiveFullScreenFragment.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks viewer_portrait or vip_mark, or if either has another type.
    target.portrait = Utils.findRequiredViewAsType(source, R.id.viewer_portrait, "field 'portrait'", CircleImageView.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomLiveFullScreenFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeat unbind() call throw.
    this.target = null;

    target.portrait = null;
    target.vipMark = null;
  }
}
