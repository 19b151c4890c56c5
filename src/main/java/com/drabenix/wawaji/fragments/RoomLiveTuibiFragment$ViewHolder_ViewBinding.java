/*
 * Binds the two views of one viewer-avatar row to RoomLiveTuibiFragment.ViewHolder: the
 * constructor finds the portrait and the VIP mark in the row view and stores them in the holder,
 * and unbind clears them again.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class RoomLiveTuibiFragment$ViewHolder_ViewBinding implements Unbinder {
  private RoomLiveTuibiFragment.ViewHolder target;

  public RoomLiveTuibiFragment$ViewHolder_ViewBinding(RoomLiveTuibiFragment.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, quoting
    // the field name.
    target.portrait = Utils.findRequiredViewAsType(source, R.id.viewer_portrait, "field 'portrait'", CircleImageView.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomLiveTuibiFragment.ViewHolder target = this.target;
    // Because target is nulled below, a second unbind call throws instead of silently clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portrait = null;
    target.vipMark = null;
  }
}
