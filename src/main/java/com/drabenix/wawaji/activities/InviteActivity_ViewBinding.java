/*
 * Connects an InviteActivity to its inflated layout. The constructor looks up each required view
 * by id, stores it in the activity's fields, and attaches click listeners that call the activity's
 * back, rule, friend, wechat_circle, weibo and wechat methods. unbind reverses that work and may
 * run only once; afterwards the activity's view fields are null and no listeners remain.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.BubbleView;
import com.robinhood.ticker.TickerView;

public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value here is how a second unbind call is
   * detected.
   */
  private InviteActivity target;

  /**
   * The clickable views are kept only so that unbind can remove the listeners the constructor
   * attached to them.
   */
  private View backView;

  private View ruleView;

  private View friendListView;

  private View wechatCircleView;

  private View weiboView;

  private View wechatView;

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the requested class. A layout change that drops or retypes one of these views
    // therefore breaks at bind time rather than later.
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.coins = Utils.findRequiredViewAsType(source, R.id.coins, "field 'coins'", TickerView.class);
    target.bubble1 = Utils.findRequiredViewAsType(source, R.id.bubble1, "field 'bubble1'", BubbleView.class);
    target.bubble2 = Utils.findRequiredViewAsType(source, R.id.bubble2, "field 'bubble2'", BubbleView.class);
    target.bubble3 = Utils.findRequiredViewAsType(source, R.id.bubble3, "field 'bubble3'", BubbleView.class);
    target.bubble4 = Utils.findRequiredViewAsType(source, R.id.bubble4, "field 'bubble4'", BubbleView.class);
    target.bubble5 = Utils.findRequiredViewAsType(source, R.id.bubble5, "field 'bubble5'", BubbleView.class);
    target.bubble6 = Utils.findRequiredViewAsType(source, R.id.bubble6, "field 'bubble6'", BubbleView.class);
    target.bubble7 = Utils.findRequiredViewAsType(source, R.id.bubble7, "field 'bubble7'", BubbleView.class);
    target.textBubbleLayout = Utils.findRequiredViewAsType(source, R.id.text_bubble_layout, "field 'textBubbleLayout'", RelativeLayout.class);
    target.textBubble1 = Utils.findRequiredViewAsType(source, R.id.text_bubble1, "field 'textBubble1'", TextView.class);
    target.textBubble2 = Utils.findRequiredViewAsType(source, R.id.text_bubble2, "field 'textBubble2'", TextView.class);
    target.textBubble3 = Utils.findRequiredViewAsType(source, R.id.text_bubble3, "field 'textBubble3'", TextView.class);
    target.textBubble4 = Utils.findRequiredViewAsType(source, R.id.text_bubble4, "field 'textBubble4'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
    // The same local variable is reused for every clickable view. Each view is copied into its own
    // field before the next lookup overwrites the variable.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable has run, so a
    // quick double tap reaches the activity only once.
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
    view = Utils.findRequiredView(source, R.id.friend_list, "method 'friend'");
    friendListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.friend();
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
  public void unbind() {
    InviteActivity target = this.target;
    // The field is read into a local first, which lets the method clear this.target before it
    // touches the activity's fields. Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.coins = null;
    target.bubble1 = null;
    target.bubble2 = null;
    target.bubble3 = null;
    target.bubble4 = null;
    target.bubble5 = null;
    target.bubble6 = null;
    target.bubble7 = null;
    target.textBubbleLayout = null;
    target.textBubble1 = null;
    target.textBubble2 = null;
    target.textBubble3 = null;
    target.textBubble4 = null;
    target.inviteCode = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity and would keep it reachable from the views.
    backView.setOnClickListener(null);
    backView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    friendListView.setOnClickListener(null);
    friendListView = null;
    wechatCircleView.setOnClickListener(null);
    wechatCircleView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
  }
}
