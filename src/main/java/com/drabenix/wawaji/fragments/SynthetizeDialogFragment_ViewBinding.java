/*
 * Binds SynthetizeDialogFragment's rootLayout, desc, cancel and confirm fields to views in its
 * layout. Clicks on cancel and confirm go to the fragment methods of the same names through
 * debouncing listeners. Both clickable views are kept so that unbind can remove their listeners
 * before nulling the fields, and unbind works only once.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class SynthetizeDialogFragment_ViewBinding implements Unbinder {
    private SynthetizeDialogFragment target;

    private View viewCancel;

    private View viewConfirm;

    public SynthetizeDialogFragment_ViewBinding(final SynthetizeDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws naming the field if the id is missing or the view is not a LinearLayout.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", LinearLayout.class);
        // One lookup feeds both the cancel field and its click handler; confirm below works the
        // same way.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancel'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        viewCancel = view;
        // Further clicks are ignored until the listener re-enables itself on the main thread, so a
        // double tap runs cancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    public void unbind() {
        SynthetizeDialogFragment target = this.target;
        // Because target is nulled right after this check, calling unbind again throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.desc = null;
        target.cancel = null;
        target.confirm = null;

        // Detaching the listeners keeps later clicks from reaching a fragment whose fields are
        // cleared.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
