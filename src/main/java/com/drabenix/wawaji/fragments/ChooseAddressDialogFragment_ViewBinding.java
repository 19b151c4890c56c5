/*
 * Binds the dialog's refreshLayout and recyclerView from the inflated view by id and nulls them in
 * unbind(). A missing id throws an IllegalStateException that names the field, and a second
 * unbind() throws because target is already cleared.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class ChooseAddressDialogFragment_ViewBinding implements Unbinder {
  private ChooseAddressDialogFragment target;

  public ChooseAddressDialogFragment_ViewBinding(ChooseAddressDialogFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseAddressDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment must not use either view until it is bound again.
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
