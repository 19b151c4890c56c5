/*
 * Looks up the four views by id in the given root and stores them in the fragment's fields. It
 * throws if any view is missing or of the wrong type. unbind clears those fields so the fragment
 * no longer holds the views.
 */
package com.drabenix.wawaji.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabenix.wawaji.R;

/**
 * Binds the list, its refresher, the description rows and the combine button of
 * fragment_single_recycler_with_bottom.
 */
public class LevelDollFragment_ViewBinding implements Unbinder {
    private LevelDollFragment target;

    public LevelDollFragment_ViewBinding(LevelDollFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descLayout'", LinearLayout.class);
        target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
    }

    @Override
    public void unbind() {
        LevelDollFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.descLayout = null;
        target.commit = null;
    }
}
