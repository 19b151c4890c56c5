/*
 * Wires the views of one game card into a GameFragment.GameViewHolder and later releases them. The
 * constructor looks up each required view in the inflated item by id and stores it in the matching
 * holder field, cast to the expected widget type. unbind reverses this by nulling the same
 * thirteen fields. Both methods must stay in step with the holder's @BindView fields, since a
 * field bound here but never cleared would keep its view referenced.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.SquareImageView;

public class GameFragment$GameViewHolder_ViewBinding implements Unbinder {
  private GameFragment.GameViewHolder target;

  /**
   * Each lookup fails when the holder is bound, not at first use, if the layout lacks the id or
   * the view is of another type, so a layout change shows up as soon as a card is created.
   */
  public GameFragment$GameViewHolder_ViewBinding(GameFragment.GameViewHolder target, View source) {
    this.target = target;

    target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'deviceLayout'", CardView.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", SquareImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.name, "field 'deviceName'", TextView.class);
    target.devicePrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'devicePrice'", TextView.class);
    target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'deviceStatus'", TextView.class);
    target.vipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'vipIcon'", TextView.class);
    target.lt = Utils.findRequiredViewAsType(source, R.id.lt_iv, "field 'lt'", ImageView.class);
    target.rt = Utils.findRequiredViewAsType(source, R.id.rt_iv, "field 'rt'", ImageView.class);
    target.lb = Utils.findRequiredViewAsType(source, R.id.lb_iv, "field 'lb'", ImageView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb_iv, "field 'rb'", ImageView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.overlay_iv, "field 'overlay'", ImageView.class);
    target.originalPrice = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'originalPrice'", ImageView.class);
    target.tvPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'tvPlayNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first makes a second unbind throw instead
    // of silently doing nothing. After this call the holder no longer references any view from the
    // card.
    GameFragment.GameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceLayout = null;
    target.deviceImage = null;
    target.deviceName = null;
    target.devicePrice = null;
    target.deviceStatus = null;
    target.vipIcon = null;
    target.lt = null;
    target.rt = null;
    target.lb = null;
    target.rb = null;
    target.overlay = null;
    target.originalPrice = null;
    target.tvPlayNum = null;
  }
}
