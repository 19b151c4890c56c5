/*
 * Binds the result dialog's views by id and wires its continue and give-up buttons to onContinue
 * and onGiveUp; unbind clears the views and detaches both listeners.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.drabenix.wawaji.R;

public class EggResultDialogFragment_ViewBinding implements Unbinder {
  private EggResultDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button after the target's own field
   * has been cleared.
   */
  private View continueButtonView;

  private View giveUpButtonView;

  public EggResultDialogFragment_ViewBinding(final EggResultDialogFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain view first, so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinue'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", TextView.class);
    continueButtonView = view;
    // The debouncing listener ignores further taps until a re-enable posted to the main thread
    // runs, so a quick double tap calls onContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinue();
      }
    });
    target.ivEggResult = Utils.findRequiredViewAsType(source, R.id.iv_egg_result, "field 'ivEggResult'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.fire = Utils.findRequiredViewAsType(source, R.id.fire, "field 'fire'", LottieAnimationView.class);
    target.fire2 = Utils.findRequiredViewAsType(source, R.id.fire2, "field 'fire2'", LottieAnimationView.class);
    target.tvTryTip = Utils.findRequiredViewAsType(source, R.id.tv_try_tip, "field 'tvTryTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_give_up, "field 'btnGiveUp' and method 'onGiveUp'");
    target.btnGiveUp = Utils.castView(view, R.id.btn_give_up, "field 'btnGiveUp'", TextView.class);
    giveUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGiveUp();
      }
    });
  }

  @Override
  public void unbind() {
    EggResultDialogFragment target = this.target;
    // A second unbind throws here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;
    target.ivEggResult = null;
    target.tvProductName = null;
    target.fire = null;
    target.fire2 = null;
    target.tvTryTip = null;
    target.btnGiveUp = null;

    // Detaching the listeners means a later tap on either view can no longer reach onContinue or
    // onGiveUp.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    giveUpButtonView.setOnClickListener(null);
    giveUpButtonView = null;
  }
}
