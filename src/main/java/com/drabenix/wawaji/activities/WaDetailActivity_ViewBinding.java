/*
 * Connects WaDetailActivity's annotated fields and click handlers to the inflated layout. The
 * constructor finds every view in source by id, casts it to the field's type and assigns it. For
 * the three clickable views it also installs a listener that calls the matching activity method.
 * unbind reverses both, and the three extra View fields keep the clickable views so their
 * listeners can still be removed after the activity's fields are nulled.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.drabenix.wawaji.R;

public class WaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private WaDetailActivity target;

  private View view2131296448;

  private View view2131296449;

  private View view2131296352;

  public WaDetailActivity_ViewBinding(final WaDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so every id here must exist in the layout with a matching class.
    target.dollImage = Utils.findRequiredViewAsType(source, R.id.doll_image, "field 'dollImage'", SelectableRoundedImageView.class);
    target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.gameNumber = Utils.findRequiredViewAsType(source, R.id.game_number, "field 'gameNumber'", TextView.class);
    target.deadLineState = Utils.findRequiredViewAsType(source, R.id.deadline_state, "field 'deadLineState'", TextView.class);
    target.enablePrice = Utils.findRequiredViewAsType(source, R.id.enable_price, "field 'enablePrice'", TextView.class);
    // convert needs both a field and a click handler, so its view is found once, then cast, stored
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.convert, "field 'convert' and method 'convert'");
    target.convert = Utils.castView(view, R.id.convert, "field 'convert'", TextView.class);
    view2131296448 = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap does
    // not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convert();
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_gems, "field 'convertGems' and method 'convertGems'");
    target.convertGems = Utils.castView(view, R.id.convert_gems, "field 'convertGems'", TextView.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convertGems();
      }
    });
    target.gameNumberLayout = Utils.findRequiredViewAsType(source, R.id.game_number_layout, "field 'gameNumberLayout'", RelativeLayout.class);
    target.synthesizeLayout = Utils.findRequiredViewAsType(source, R.id.synthesize_layout, "field 'synthesizeLayout'", RelativeLayout.class);
    target.firstIV = Utils.findRequiredViewAsType(source, R.id.first_iv, "field 'firstIV'", SelectableRoundedImageView.class);
    target.secondIV = Utils.findRequiredViewAsType(source, R.id.second_iv, "field 'secondIV'", SelectableRoundedImageView.class);
    target.thirdIV = Utils.findRequiredViewAsType(source, R.id.third_iv, "field 'thirdIV'", SelectableRoundedImageView.class);
    target.ivSynthesize = Utils.findRequiredViewAsType(source, R.id.iv_synthesize, "field 'ivSynthesize'", ImageView.class);
    target.ivHighSynthesize = Utils.findRequiredViewAsType(source, R.id.iv_high_synthesize, "field 'ivHighSynthesize'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvCurrLv = Utils.findRequiredViewAsType(source, R.id.tv_curr_lv, "field 'tvCurrLv'", TextView.class);
    // layoutGems is declared as a plain View on the activity, so no cast is needed.
    target.layoutGems = Utils.findRequiredView(source, R.id.layout_gems, "field 'layoutGems'");
    target.convertGemDesc = Utils.findRequiredViewAsType(source, R.id.convert_to_gems_desc, "field 'convertGemDesc'", TextView.class);
    // back has a handler but no field, so this saved view is its only reference.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    WaDetailActivity target = this.target;
    // A null target means unbind already ran; calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.dollImage = null;
    target.dollName = null;
    target.timestamp = null;
    target.result = null;
    target.gameNumber = null;
    target.deadLineState = null;
    target.enablePrice = null;
    target.convert = null;
    target.convertGems = null;
    target.gameNumberLayout = null;
    target.synthesizeLayout = null;
    target.firstIV = null;
    target.secondIV = null;
    target.thirdIV = null;
    target.ivSynthesize = null;
    target.ivHighSynthesize = null;
    target.tvLevel = null;
    target.tvCurrLv = null;
    target.layoutGems = null;
    target.convertGemDesc = null;

    // Listeners are removed through the saved views because the activity's fields were just
    // cleared, and back never had one.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
  }
}
