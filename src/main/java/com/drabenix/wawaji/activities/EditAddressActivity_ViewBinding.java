/*
 * Connects EditAddressActivity's annotated fields and click handlers to the views of an inflated
 * layout, and undoes that wiring on unbind. The constructor looks up each required view by id and
 * assigns it to the matching activity field. For each clickable id it installs a listener that
 * calls the activity's handler, and keeps the view so unbind can detach it.
 */
package com.drabenix.wawaji.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private EditAddressActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131296352;

  private View view2131296771;

  private View view2131296994;

  private View view2131296426;

  private View view2131296920;

  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description when the id is missing from the layout or the
    // view has another type.
    target.streetLayout = Utils.findRequiredViewAsType(source, R.id.street_layout, "field 'streetLayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", EditText.class);
    // clear is both a field and a click target, so its view is found once, cast for the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'clear'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    view2131296426 = view;
    // The debouncing listener ignores repeat clicks arriving before the first one is handled,
    // which keeps a double tap from running a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    target.right2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'right2'", ImageView.class);
    target.pcaText = Utils.findRequiredViewAsType(source, R.id.pca_text, "field 'pcaText'", TextView.class);
    target.streetText = Utils.findRequiredViewAsType(source, R.id.street_text, "field 'streetText'", TextView.class);
    target.defaultSwitch = Utils.findRequiredViewAsType(source, R.id.default_switch, "field 'defaultSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'location'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", RelativeLayout.class);
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.switch_layout, "field 'switchLayout'", LinearLayout.class);
    // back, street and save have handlers but no fields, so their views are only found and wired.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.street, "method 'town'");
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.town();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    view2131296920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled first, then each view field, then each listener is detached so the
    // views no longer refer back to the activity.
    EditAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.streetLayout = null;
    target.name = null;
    target.phoneNum = null;
    target.addressText = null;
    target.addressDetail = null;
    target.clear = null;
    target.right2 = null;
    target.pcaText = null;
    target.streetText = null;
    target.defaultSwitch = null;
    target.location = null;
    target.switchLayout = null;

    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296920.setOnClickListener(null);
    view2131296920 = null;
  }
}
