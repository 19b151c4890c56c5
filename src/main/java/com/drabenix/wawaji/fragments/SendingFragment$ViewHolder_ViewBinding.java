/*
 * Fills a shipping-order holder's eight view fields from its item view and clears them in unbind.
 * The item view must come from the shipping row layout, because every lookup is required and fails
 * on a missing id or a wrong view type. unbind may run only once; afterwards the holder's fields
 * are null and this binding no longer references the holder.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class SendingFragment$ViewHolder_ViewBinding implements Unbinder {
  private SendingFragment.ViewHolder target;

  public SendingFragment$ViewHolder_ViewBinding(SendingFragment.ViewHolder target, View source) {
    this.target = target;

    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    // The nested goods list is bound as a RecyclerView; the holder's constructor gives it a layout
    // manager only after this binding has run.
    target.dollRecycler = Utils.findRequiredViewAsType(source, R.id.doll_recycler, "field 'dollRecycler'", RecyclerView.class);
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    target.urge = Utils.findRequiredViewAsType(source, R.id.urge, "field 'urge'", TextView.class);
  }

  @Override
  public void unbind() {
    SendingFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNum = null;
    target.dollRecycler = null;
    target.receiver = null;
    target.phoneNum = null;
    target.address = null;
    target.status = null;
    target.countDown = null;
    target.urge = null;
  }
}
