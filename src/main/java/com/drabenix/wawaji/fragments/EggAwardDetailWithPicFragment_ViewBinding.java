/*
 * Binds the detail fragment's list view and empty-list tip by id from its root view, and clears
 * both when unbind is called.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class EggAwardDetailWithPicFragment_ViewBinding implements Unbinder {
  private EggAwardDetailWithPicFragment target;

  public EggAwardDetailWithPicFragment_ViewBinding(EggAwardDetailWithPicFragment target,
      View source) {
    this.target = target;

    // Both lookups throw if the layout lacks the id or the view has another type, so a completed
    // binding always leaves both fields set.
    target.rvDollDesc = Utils.findRequiredViewAsType(source, R.id.rv_doll_desc, "field 'rvDollDesc'", RecyclerView.class);
    target.imageTip = Utils.findRequiredViewAsType(source, R.id.image_tip, "field 'imageTip'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EggAwardDetailWithPicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDollDesc = null;
    target.imageTip = null;
  }
}
