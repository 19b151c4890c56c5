/*
 * Wires TypeInviteActivity's code field and its commit and back clicks to views found inside the
 * source view, and undoes all of it on unbind. The click views are kept by the binding because the
 * activity holds no field for them.
 */
package com.drabenix.wawaji.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

public class TypeInviteActivity_ViewBinding implements Unbinder {
    private TypeInviteActivity target;

    /**
     * Kept only so unbind can detach the listeners.
     */
    private View commitView;
    private View backView;

    @UiThread
    public TypeInviteActivity_ViewBinding(final TypeInviteActivity target, View source) {
        this.target = target;

        View view;
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.commit, "method 'commit'");
        commitView = view;
        // The debouncing listener drops a rapid second tap, so a double tap does not send the code
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TypeInviteActivity target = this.target;
        // A second unbind throws, because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.code = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the finished activity.
        commitView.setOnClickListener(null);
        commitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
