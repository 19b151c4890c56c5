/*
 * A popup window that lists rows of a title, an optional subtitle and an optional icon through a
 * RecyclerView adapter. Each row click reports the row's adapter position and title to the item
 * click listener and, when dismissOnClick is set, dismisses the owning popup. Dismissing also sets
 * the activity window's alpha back to 1 when an activity is held. The click listener is passed
 * through to the adapter, so the adapter must exist before setOnItemClickListener is called.
 */
package com.drabenix.wawaji.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.R;

public class InvitePopupMenu extends PopupWindow {

    private MenuAdapter adapter;
    private Activity activity;

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes any dimming of the activity window when an activity is set.
        if (activity == null) return;
        // alpha 1.0 is fully opaque, so any dimming applied while the popup was showing is lifted.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    public interface ItemClickListener {
        void onItemClick(int position, String text);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_layout)
        ViewGroup rootLayout;
        @BindView(R.id.tv_popup)
        TextView tv;
        @BindView(R.id.tv_plus)
        TextView tvPlus;
        @BindView(R.id.iv_popup)
        ImageView iv;
        @BindView(R.id.divider)
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MenuAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * titles sets the row count; subtitles and icons are read per index and may be shorter, in
         * which case the later rows show no subtitle or icon.
         */
        private String[] titles, subtitles;
        private int[] icons;
        private ItemClickListener itemClickListener;
        private boolean dismissOnClick;

        /**
         * The popup used to build holders as its inner class and to dismiss on click.
         */
        InvitePopupMenu owner;

        @Override
        public int getItemCount() {
            return titles.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(ViewHolder holder, int i) {
            holder.tv.setText(titles[i]);
            // The last row's divider is transparent, so no line shows under the list; all other
            // rows use the divide colour.
            holder.divider.setBackgroundColor(i == titles.length - 1 ? ContextCompat.getColor(holder.rootLayout.getContext(), R.color.transparent) : ContextCompat.getColor(holder.rootLayout.getContext(), R.color.divide));
            // tvPlus shows only when a non-null subtitle exists for this row.
            if (subtitles != null && i < subtitles.length) {
                if (subtitles[i] != null) {
                    holder.tvPlus.setVisibility(View.VISIBLE);
                    holder.tvPlus.setText(subtitles[i]);
                } else {
                    holder.tvPlus.setVisibility(View.GONE);
                }
            } else {
                holder.tvPlus.setVisibility(View.GONE);
            }

            // An icon id of 0 counts as no icon and hides the image.
            if (i < icons.length && icons[i] != 0) {
                holder.iv.setImageResource(icons[i]);
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.iv.setVisibility(View.GONE);
            }
            // Each bind sets a new listener, so a recycled holder never keeps the previous row's
            // listener.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position passed is the adapter position read at click time, not the
                        // index bound here.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), holder.tv.getText().toString());
                    }
                    if (dismissOnClick) owner.dismiss();
                }
            });
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup, parent, false);
            // ViewHolder is an inner class of InvitePopupMenu, so it needs an owner instance; the
            // row is inflated against the parent but not attached, because RecyclerView attaches
            // it.
            return owner.new ViewHolder(view);
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }
}
