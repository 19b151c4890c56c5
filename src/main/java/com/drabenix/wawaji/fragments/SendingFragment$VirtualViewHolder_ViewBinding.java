/*
 * Binds a virtual-order holder's nine views from its item view and releases them in unbind. The
 * item view must carry every listed id with the listed type, because each lookup is required and
 * fails otherwise. The holder's own constructor depends on this: right after binding, it hides the
 * order time and shows the status area and the urge button. unbind drops the holder reference
 * first, so a second call throws instead of clearing the fields again.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.SquareRoundedImageView;

public class SendingFragment$VirtualViewHolder_ViewBinding implements Unbinder {
  private SendingFragment.VirtualViewHolder target;

  public SendingFragment$VirtualViewHolder_ViewBinding(SendingFragment.VirtualViewHolder target,
      View source) {
    this.target = target;

    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareRoundedImageView.class);
    target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    // Bound as a LinearLayout; the holder makes it visible once, right after binding.
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", TextView.class);
    target.urge = Utils.findRequiredViewAsType(source, R.id.urge, "field 'urge'", TextView.class);
  }

  @Override
  public void unbind() {
    SendingFragment.VirtualViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNum = null;
    target.account = null;
    target.image = null;
    target.dollName = null;
    target.orderTime = null;
    target.statusLayout = null;
    target.status = null;
    target.countDown = null;
    target.urge = null;
  }
}
