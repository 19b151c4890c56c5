/*
 * Binds two view fields of a FindFragment from its inflated layout and wires seven clickable views
 * to handler methods on the fragment, then undoes all of it in unbind. The constructor must run
 * once after the layout is inflated and before the fragment reads layoutBox or banner. unbind must
 * run once when the views go away, and a second call throws. Each listener holds the fragment, so
 * every clicked view is also kept in a field here so its listener can be detached later.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.AspectRatioBanner;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Each of the seven View fields below holds a click target only so unbind can remove its
   * listener. They carry no other state.
   */
  private View viewLayoutDiamond;

  private View viewPond;

  private View viewInviteAward;

  private View viewDailySign;

  private View viewAwardSynthetize;

  private View viewWelfareCode;

  private View viewInviteCode;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description in its message when the
    // id is absent, so a layout missing any of these ids fails here instead of leaving a null
    // field.
    target.layoutBox = Utils.findRequiredView(source, R.id.layout_box, "field 'layoutBox'");
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", AspectRatioBanner.class);
    view = Utils.findRequiredView(source, R.id.layout_diamond, "method 'layoutDiamond'");
    viewLayoutDiamond = view;
    // The debouncing listener ignores a click on any debounced view until the main thread runs the
    // re-enable step posted by the previous click, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutDiamond();
      }
    });
    view = Utils.findRequiredView(source, R.id.pond, "method 'gotoPond'");
    viewPond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPond();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_award, "method 'inviteAward'");
    viewInviteAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteAward();
      }
    });
    view = Utils.findRequiredView(source, R.id.dailysign, "method 'sign'");
    viewDailySign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sign();
      }
    });
    view = Utils.findRequiredView(source, R.id.award_synthetize, "method 'onSynthetize'");
    viewAwardSynthetize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSynthetize();
      }
    });
    view = Utils.findRequiredView(source, R.id.welfare_code, "method 'toWelfare'");
    viewWelfareCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWelfare();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_code, "method 'inviteCode'");
    viewInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteCode();
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Nulling target before the clearing below makes any later call throw, so the clearing runs at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBox = null;
    target.banner = null;

    // The anonymous listeners capture the fragment, so removing them drops the views' references
    // to it and lets it be collected even if the views outlive it.
    viewLayoutDiamond.setOnClickListener(null);
    viewLayoutDiamond = null;
    viewPond.setOnClickListener(null);
    viewPond = null;
    viewInviteAward.setOnClickListener(null);
    viewInviteAward = null;
    viewDailySign.setOnClickListener(null);
    viewDailySign = null;
    viewAwardSynthetize.setOnClickListener(null);
    viewAwardSynthetize = null;
    viewWelfareCode.setOnClickListener(null);
    viewWelfareCode = null;
    viewInviteCode.setOnClickListener(null);
    viewInviteCode = null;
  }
}
