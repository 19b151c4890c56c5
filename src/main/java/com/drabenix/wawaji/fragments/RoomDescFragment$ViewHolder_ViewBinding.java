/*
 * Copies the three item views of a same-room card from the inflated item layout into the holder's
 * fields, and clears them again on unbind.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class RoomDescFragment$ViewHolder_ViewBinding implements Unbinder {
  private RoomDescFragment.ViewHolder target;

  public RoomDescFragment$ViewHolder_ViewBinding(RoomDescFragment.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.current = Utils.findRequiredViewAsType(source, R.id.current, "field 'current'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomDescFragment.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.status = null;
    target.current = null;
  }
}
