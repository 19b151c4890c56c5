/*
 * Binds the eight row views of a LevelEggFragment.ViewHolder from an inflated egg row and clears
 * them again on unbind. The constructor looks up each view by id and casts it into the holder's
 * fields, and unbind nulls those same fields.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class LevelEggFragment$ViewHolder_ViewBinding implements Unbinder {
  private LevelEggFragment.ViewHolder target;

  public LevelEggFragment$ViewHolder_ViewBinding(LevelEggFragment.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required. A layout that lacks one of these ids, or holds it with another view
    // type, fails here, so the view ids and the holder's field types must stay in step with the
    // row layout.
    target.rootCard = Utils.findRequiredViewAsType(source, R.id.root_card, "field 'rootCard'", CardView.class);
    target.dollImage = Utils.findRequiredViewAsType(source, R.id.doll_image, "field 'dollImage'", ImageView.class);
    target.dollName = Utils.findRequiredViewAsType(source, R.id.doll_name, "field 'dollName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.deadlineState = Utils.findRequiredViewAsType(source, R.id.deadline_state, "field 'deadlineState'", TextView.class);
    target.appealState = Utils.findRequiredViewAsType(source, R.id.appeal_state, "field 'appealState'", TextView.class);
    target.awardText = Utils.findRequiredViewAsType(source, R.id.award_text, "field 'awardText'", TextView.class);
    target.go = Utils.findRequiredViewAsType(source, R.id.go, "field 'go'", ImageView.class);
  }

  @Override
  public void unbind() {
    LevelEggFragment.ViewHolder target = this.target;
    // Clearing the target first makes a second unbind fail at once rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCard = null;
    target.dollImage = null;
    target.dollName = null;
    target.checkBox = null;
    target.deadlineState = null;
    target.appealState = null;
    target.awardText = null;
    target.go = null;
  }
}
