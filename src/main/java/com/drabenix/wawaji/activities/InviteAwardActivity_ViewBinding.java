/*
 * Attaches an InviteAwardActivity to its layout. The constructor looks up the three text views and
 * wires the back and three share buttons to the activity's back, wechat_circle, weibo and wechat
 * methods; unbind undoes all of it, once.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class InviteAwardActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call finds it null and throws.
   */
  private InviteAwardActivity target;

  private View backView;

  private View shareFriendsView;

  private View shareWeiboView;

  private View shareWechatView;

  public InviteAwardActivity_ViewBinding(final InviteAwardActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes the lookup throw with the field's name, so
    // layout changes to these views fail at bind time.
    target.tvInviteCoins = Utils.findRequiredViewAsType(source, R.id.tv_invite_coins, "field 'tvInviteCoins'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // share_friends is wired to wechat_circle, not to a method with a matching name.
    view = Utils.findRequiredView(source, R.id.share_friends, "method 'wechat_circle'");
    shareFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechat_circle();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'weibo'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.weibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'wechat'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wechat();
      }
    });
  }

  @Override
  public void unbind() {
    InviteAwardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteCoins = null;
    target.tv4 = null;
    target.tvCode = null;

    // Listeners are removed before the view references are dropped, because each listener holds
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    shareFriendsView.setOnClickListener(null);
    shareFriendsView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
  }
}
