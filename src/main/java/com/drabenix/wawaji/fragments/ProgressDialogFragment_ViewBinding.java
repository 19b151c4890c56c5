/*
 * Binds the progress bar and text fields of ProgressDialogFragment from an inflated view and nulls
 * them again on unbind; each lookup throws if the id is missing or the view has another type.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

/**
 * Binds the spinner and the message of dialog_progress.
 */
public class ProgressDialogFragment_ViewBinding implements Unbinder {
    private ProgressDialogFragment target;

    public ProgressDialogFragment_ViewBinding(ProgressDialogFragment target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    }

    @Override
    public void unbind() {
        ProgressDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind() throw instead of nulling the fields
        // again.
        this.target = null;

        target.progress = null;
        target.tv = null;
    }
}
