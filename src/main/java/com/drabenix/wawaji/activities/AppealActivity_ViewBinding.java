/*
 * Attaches the appeal layout's views to AppealActivity's fields and wires the commit and back
 * buttons; unbind reverses both. The constructor looks up each required view by id, checks its
 * type and stores it on the target. The commit view is both a field and a click target, while the
 * back view is only a click target. Clicks go through DebouncingOnClickListener, which drops
 * repeat taps that arrive in quick succession, so a fast double tap on commit starts one
 * submission. The four reason rows are not wired here; AppealActivity sets their listeners itself.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class AppealActivity_ViewBinding implements Unbinder {
  private AppealActivity target;

  /**
   * Kept here rather than on the target, so unbind can detach the click listeners.
   */
  private View commitView;
  private View backView;

  public AppealActivity_ViewBinding(AppealActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the layout lacks the id or the view
    // has a different type.
    target.reasonOne = Utils.findRequiredViewAsType(source, R.id.layout_reason_one, "field 'reasonOne'", RelativeLayout.class);
    target.selectOne = Utils.findRequiredViewAsType(source, R.id.select_one, "field 'selectOne'", ImageView.class);
    target.reasonTwo = Utils.findRequiredViewAsType(source, R.id.layout_reason_two, "field 'reasonTwo'", RelativeLayout.class);
    target.selectTwo = Utils.findRequiredViewAsType(source, R.id.select_two, "field 'selectTwo'", ImageView.class);
    target.reasonThree = Utils.findRequiredViewAsType(source, R.id.layout_reason_three, "field 'reasonThree'", RelativeLayout.class);
    target.selectThree = Utils.findRequiredViewAsType(source, R.id.select_three, "field 'selectThree'", ImageView.class);
    target.reasonFour = Utils.findRequiredViewAsType(source, R.id.layout_reason_four, "field 'reasonFour'", RelativeLayout.class);
    target.selectFour = Utils.findRequiredViewAsType(source, R.id.select_four, "field 'selectFour'", ImageView.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reason_layout, "field 'reasonLayout'", RelativeLayout.class);
    target.reasonDetail = Utils.findRequiredViewAsType(source, R.id.reason_detail, "field 'reasonDetail'", AppCompatEditText.class);
    View view;
    // One lookup serves both the commit field and the commit() click, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'commit'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AppealActivity target = this.target;
    // A second unbind fails, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonOne = null;
    target.selectOne = null;
    target.reasonTwo = null;
    target.selectTwo = null;
    target.reasonThree = null;
    target.selectThree = null;
    target.reasonFour = null;
    target.selectFour = null;
    target.reasonLayout = null;
    target.reasonDetail = null;
    target.commit = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // activity.
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
