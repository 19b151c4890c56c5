/*
 * Connects EggDetailActivity's layout to its fields and click handlers. The constructor finds each
 * required view in the source view, casts it to the field's type and stores it. It also attaches
 * debounced listeners that call convert, convertGems and back on the activity. A missing id or a
 * wrong view type fails during construction. unbind undoes all of this once, nulling every bound
 * field and detaching the three listeners; a second call throws IllegalStateException.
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

public class EggDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private EggDetailActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewConvert;

  private View viewConvertGems;

  private View viewBack;

  public EggDetailActivity_ViewBinding(final EggDetailActivity target, View source) {
    this.target = target;

    View view;
    target.dollImage = Utils.findRequiredViewAsType(source, R.id.doll_image, "field 'dollImage'", SelectableRoundedImageView.class);
    target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.gameNumber = Utils.findRequiredViewAsType(source, R.id.game_number, "field 'gameNumber'", TextView.class);
    target.deadLineState = Utils.findRequiredViewAsType(source, R.id.deadline_state, "field 'deadLineState'", TextView.class);
    target.enablePrice = Utils.findRequiredViewAsType(source, R.id.enable_price, "field 'enablePrice'", TextView.class);
    // The convert view is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener. The description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.convert, "field 'convert' and method 'convert'");
    target.convert = Utils.castView(view, R.id.convert, "field 'convert'", TextView.class);
    viewConvert = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.convert();
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_gems, "field 'convertGems' and method 'convertGems'");
    target.convertGems = Utils.castView(view, R.id.convert_gems, "field 'convertGems'", TextView.class);
    viewConvertGems = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // layoutGems is a plain View field, so it is stored without a type cast.
    target.layoutGems = Utils.findRequiredView(source, R.id.layout_gems, "field 'layoutGems'");
    target.convertGemDesc = Utils.findRequiredViewAsType(source, R.id.convert_to_gems_desc, "field 'convertGemDesc'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back view has no field; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the activity's views can
    // still be nulled below.
    EggDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvTitle = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    viewConvert.setOnClickListener(null);
    viewConvert = null;
    viewConvertGems.setOnClickListener(null);
    viewConvertGems = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
