/*
 * Connects MyWawaActivity's view fields and click handlers to views in a source hierarchy, and
 * undoes that again. The constructor looks up each required id, casts it to the field's type, and
 * attaches debouncing click listeners that call rule, showDoll, back and createDoll. Views that
 * got a listener are kept in fields so unbind can detach their listeners. unbind nulls the
 * activity's view fields and may only be called once.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.R;

public class MyWawaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyWawaActivity target;

  private View ruleView;

  private View showDollView;

  private View backView;

  private View createDollView;

  public MyWawaActivity_ViewBinding(final MyWawaActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this throw, with the quoted field description
    // in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rule, "field 'rule' and method 'rule'");
    target.rule = Utils.castView(view, R.id.rule, "field 'rule'", TextView.class);
    ruleView = view;
    // The debouncing listener stops a quick double tap from running rule twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rule();
      }
    });
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.show_doll, "field 'showDoll' and method 'showDoll'");
    target.showDoll = Utils.castView(view, R.id.show_doll, "field 'showDoll'", TextView.class);
    showDollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDoll();
      }
    });
    // back and create_doll have no fields on the activity, only click methods, so just the view
    // references are kept here.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_doll, "method 'createDoll'");
    createDollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createDoll();
      }
    });
  }

  @Override
  public void unbind() {
    MyWawaActivity target = this.target;
    // A second call fails here, before any view reference that is already null is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabs = null;
    target.title = null;
    target.rule = null;
    target.thumb = null;
    target.showDoll = null;

    ruleView.setOnClickListener(null);
    ruleView = null;
    showDollView.setOnClickListener(null);
    showDollView = null;
    backView.setOnClickListener(null);
    backView = null;
    createDollView.setOnClickListener(null);
    createDollView = null;
  }
}
