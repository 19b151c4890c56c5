/*
 * Binds SynthetizeChoiceActivity's title, rule and show-doll labels, award banner, portrait and
 * two description labels from the source view. It also attaches debounced click listeners for
 * rule, show doll, back and create doll, each calling the matching activity method. unbind runs
 * once: it clears the activity reference and every bound field, then detaches the four listeners.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.CircleImageView;

public class SynthetizeChoiceActivity_ViewBinding implements Unbinder {
  private SynthetizeChoiceActivity target;

  /**
   * Each clickable view has its own field so unbind can detach exactly the listeners attached
   * here.
   */
  private View ruleView;

  private View showDollView;

  private View backView;

  private View createDollView;

  public SynthetizeChoiceActivity_ViewBinding(final SynthetizeChoiceActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Views that are both fields and click targets are found once and then cast, so the field and
    // the listener share one view object.
    view = Utils.findRequiredView(source, R.id.rule, "field 'rule' and method 'rule'");
    target.rule = Utils.castView(view, R.id.rule, "field 'rule'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rule();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_doll, "field 'showDoll' and method 'showDoll'");
    target.showDoll = Utils.castView(view, R.id.show_doll, "field 'showDoll'", TextView.class);
    showDollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDoll();
      }
    });
    // The banner is bound as a plain View, so no type cast or check happens for it.
    target.awardView = Utils.findRequiredView(source, R.id.award_layout, "field 'awardView'");
    target.portrait = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'portrait'", CircleImageView.class);
    // The desc2 view lands in the field named content, which the activity fills with the doll
    // name.
    target.content = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'content'", TextView.class);
    target.desc3 = Utils.findRequiredViewAsType(source, R.id.desc3, "field 'desc3'", TextView.class);
    // back and create_doll only have click handlers and no fields, so they are looked up without a
    // cast.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_doll, "method 'createDoll'");
    createDollView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createDoll();
      }
    });
  }

  @Override
  public void unbind() {
    SynthetizeChoiceActivity target = this.target;
    // A second unbind finds the target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rule = null;
    target.showDoll = null;
    target.awardView = null;
    target.portrait = null;
    target.content = null;
    target.desc3 = null;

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
