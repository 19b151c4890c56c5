/*
 * Connects InviteActivity2's layout to its fields and click handlers. The constructor looks up two
 * required views and assigns them to the activity's fields, then attaches a debounced click
 * listener to five more views; each listener calls the matching activity method. It keeps those
 * five views so unbind can remove their listeners. unbind clears the target reference first, so a
 * second call throws instead of clearing twice.
 */
package com.drabenix.wawaji.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class InviteActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; its null state marks the bindings as cleared.
   */
  private InviteActivity2 target;

  private View backView;

  private View ruleView;

  private View wechatCircleView;

  private View weiboView;

  private View wechatView;

  @UiThread
  public InviteActivity2_ViewBinding(final InviteActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or has a different view type; the quoted
    // text names the field in that error.
    target.code = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'code'", TextView.class);
    target.roundLayout = Utils.findRequiredViewAsType(source, R.id.roundLayout, "field 'roundLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops taps that arrive too close together, which keeps one tap
    // from starting the same share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_rule, "method 'rule'");
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rule();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_circle, "method 'wechat_circle'");
    wechatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechat_circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "method 'weibo'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'wechat'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.roundLayout = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    wechatCircleView.setOnClickListener(null);
    wechatCircleView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}
