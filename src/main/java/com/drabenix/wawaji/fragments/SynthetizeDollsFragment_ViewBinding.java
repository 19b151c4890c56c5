/*
 * Assigns the fragment's viewPager and tabs fields from its view and nulls them on unbind. Calling
 * unbind twice throws IllegalStateException, since target is cleared on the first call.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.drabenix.wawaji.R;

public class SynthetizeDollsFragment_ViewBinding implements Unbinder {
    private SynthetizeDollsFragment target;

    public SynthetizeDollsFragment_ViewBinding(SynthetizeDollsFragment target, View source) {
        this.target = target;

        // Throws naming the field if view_pager is missing or not a ViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        SynthetizeDollsFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabs = null;
    }
}
