/*
 * Wires LoginActivity to its layout. It looks up the views with ids mobile_login, award_text, bg
 * and wechat_login, stores two of them in the activity's fields, and attaches debouncing click
 * listeners that call mobileLogin, onBgClick and wechatLogin. The three clicked views are kept in
 * fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as released.
   */
  private LoginActivity target;

  private View mobileLoginView;

  private View bgView;

  private View wechatLoginView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the layout lacks the
    // id, so a missing view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.mobile_login, "field 'mobileLogin' and method 'mobileLogin'");
    target.mobileLogin = Utils.castView(view, R.id.mobile_login, "field 'mobileLogin'", TextView.class);
    mobileLoginView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not run mobileLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobileLogin();
      }
    });
    target.awardText = Utils.findRequiredViewAsType(source, R.id.award_text, "field 'awardText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bg, "method 'onBgClick'");
    bgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "method 'wechatLogin'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileLogin = null;
    target.awardText = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer keep it reachable.
    mobileLoginView.setOnClickListener(null);
    mobileLoginView = null;
    bgView.setOnClickListener(null);
    bgView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
  }
}
