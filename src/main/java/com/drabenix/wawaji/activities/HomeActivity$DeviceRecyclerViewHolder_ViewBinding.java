/*
 * Wires each view field of a device-row holder to the matching child of the row's view, and clears
 * those fields again on unbind. The constructor looks up all twelve views by resource id and casts
 * each one to its field's type in a single step. unbind nulls all twelve fields and drops the
 * holder reference. A binding can be unbound only once.
 */
package com.drabenix.wawaji.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.SquareImageView;

public class HomeActivity$DeviceRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs and is null afterwards, which marks the binding as
   * spent.
   */
  private HomeActivity.DeviceRecyclerViewHolder target;

  @UiThread
  public HomeActivity$DeviceRecyclerViewHolder_ViewBinding(HomeActivity.DeviceRecyclerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If the id is missing from source, or the view has another type, the
    // lookup throws, and the quoted string names the field in the error message.
    target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'deviceLayout'", RelativeLayout.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", SquareImageView.class);
    target.maintainedImage = Utils.findRequiredViewAsType(source, R.id.maintained_image, "field 'maintainedImage'", SquareImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.name, "field 'deviceName'", TextView.class);
    target.devicePrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'devicePrice'", TextView.class);
    target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'deviceStatus'", TextView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", TextView.class);
    target.lt = Utils.findRequiredViewAsType(source, R.id.lt_iv, "field 'lt'", ImageView.class);
    target.rt = Utils.findRequiredViewAsType(source, R.id.rt_iv, "field 'rt'", ImageView.class);
    target.lb = Utils.findRequiredViewAsType(source, R.id.lb_iv, "field 'lb'", ImageView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb_iv, "field 'rb'", ImageView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay_iv, "field 'overlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity.DeviceRecyclerViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceLayout = null;
    target.deviceImage = null;
    target.maintainedImage = null;
    target.deviceName = null;
    target.devicePrice = null;
    target.deviceStatus = null;
    target.vipIcon = null;
    target.lt = null;
    target.rt = null;
    target.lb = null;
    target.rb = null;
    target.overlay = null;
  }
}
