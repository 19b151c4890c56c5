/*
 * Holds the footer row of a list and switches it among three looks: a spinner while more items
 * load, a text tip, or a full-height image. ButterKnife.bind fills the annotated fields from the
 * item view through the generated binding class. showLoadState then sets the root layout's size
 * and each child's visibility.
 */
package com.drabenix.wawaji.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.drabenix.wawaji.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image)
    public ImageView ivNoMore;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.image_tip)
    public RelativeLayout image;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.load_more)
    public SpinKitView loadMore;
    @BindView(R.id.text_tip)
    public TextView text;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * While loading, the root wraps its content, the spinner shows and the image is hidden. When
     * not loading, flag 0 shows the text, and flag 1 stretches the root to the parent's height and
     * shows the image. Any other flag changes nothing.
     */
    public void showLoadState(boolean isLoadingMore, int flag) {
        if (isLoadingMore) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(lp);

            loadMore.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        } else {

            switch (flag) {
                case 0:
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rootLayout.setLayoutParams(lp);
                    loadMore.setVisibility(View.GONE);
                    text.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    break;
                case 1:
                    ViewGroup.LayoutParams lpNoMore = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rootLayout.setLayoutParams(lpNoMore);

                    loadMore.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning here skips the final image hide, so flag 1 keeps the image visible.
            return;
        }
        image.setVisibility(View.GONE);
    }
}
