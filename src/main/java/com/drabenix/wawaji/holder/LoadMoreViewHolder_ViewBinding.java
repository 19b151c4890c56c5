/*
 * Fills each LoadMoreViewHolder field with the view of the matching id under the source view,
 * failing when a view is missing or has another type. unbind nulls the fields again.
 */
package com.drabenix.wawaji.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.drabenix.wawaji.R;

public class LoadMoreViewHolder_ViewBinding implements Unbinder {
    private LoadMoreViewHolder target;

    public LoadMoreViewHolder_ViewBinding(LoadMoreViewHolder target, View source) {
        this.target = target;

        // The id image_tip binds to the field image and the id image binds to ivNoMore, as the
        // holder's annotations declare.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.loadMore = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", SpinKitView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'text'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image_tip, "field 'image'", RelativeLayout.class);
        target.ivNoMore = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivNoMore'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);

    }

    @Override
    public void unbind() {
        LoadMoreViewHolder target = this.target;
        // Bindings can be cleared only once. target is nulled right after this check, so a second
        // unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.loadMore = null;
        target.text = null;
        target.image = null;
        target.ivNoMore = null;
        target.tvTip = null;

    }
}
