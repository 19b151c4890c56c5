/*
 * Shows the prizes of an egg machine as one vertical list, or a tip view when the given prize list
 * is empty. newInstance packs the doll list and egg type into the arguments, and initData reads
 * them back once the views are bound. DescAdapter then flattens every doll into a title row
 * followed by its description images. Title rows draw an egg icon chosen from the shared eggType
 * field, so that field is set in initData before the adapter is attached. A scroll listener keeps
 * atTop current while the list moves.
 */
package com.drabenix.wawaji.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.DollBean;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class EggAwardDetailWithPicFragment extends BaseFragment {
    @BindView(R.id.rv_doll_desc)
    RecyclerView rvDollDesc;
    @BindView(R.id.image_tip)
    RelativeLayout imageTip;

    public boolean showImages = true;
    /** Whether the list is scrolled to its top; the room page lets its pager pull down then. */
    public boolean atTop = true;

    public static EggAwardDetailWithPicFragment newInstance(
            ArrayList<DollBean> dollList, MachineBean.EggType eggType) {
        EggAwardDetailWithPicFragment frag = new EggAwardDetailWithPicFragment();
        // With a null list no arguments are set at all, so initData returns at its first check and
        // shows neither the list nor the tip.
        if (dollList != null) {
            Bundle args = new Bundle();
            args.putSerializable("dollList", dollList);
            args.putSerializable("eggType", eggType);
            frag.setArguments(args);
        }
        return frag;
    }

    private MachineBean.EggType eggType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wa_detail_with_pics;
    }

    @Override
    protected void initData() {
        if (getArguments() == null) return;
        List<DollBean> dollList = (List<DollBean>) getArguments().getSerializable("dollList");
        eggType = (MachineBean.EggType) getArguments().getSerializable("eggType");

        LogUtil.logDebugTagged("WaDetailDescImgs", dollList != null ? dollList.toString() : "");

        // An empty list, unlike a missing one, shows the tip view in place of the list.
        if (dollList == null || dollList.isEmpty()) {
            imageTip.setVisibility(View.VISIBLE);
            return;
        }

        DescAdapter descAdapter = new DescAdapter(dollList);
        rvDollDesc.setLayoutManager(
                new LinearLayoutManager(WaApplication.getInstance(), RecyclerView.VERTICAL, false));
        rvDollDesc.setAdapter(descAdapter);
        rvDollDesc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false once the list cannot move further up, so atTop
                // is true only when the first row is fully in place.
                atTop = !recyclerView.canScrollVertically(-1);
            }
        });
        descAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return "WaDetailFragment";
    }

    /**
     * Holds one flat list where type 0 is a doll's title row and type 1 is one description image.
     * getItemViewType returns that type, and both onCreateViewHolder and onBindViewHolder branch
     * on it.
     */
    class DescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DescItem> items;

        /**
         * Example: doll A with two images and doll B with none give four items: title A, image,
         * image, title B. initData only builds this adapter with a non-empty list.
         */
        public DescAdapter(List<DollBean> dollList) {
            if (dollList == null) return;
            List<DescItem> items = new ArrayList<>();
            for (DollBean doll : dollList) {
                // A doll with a null or empty image list still gets its title row, just with no
                // image rows after it.
                if (doll.getDescimgs() == null || doll.getDescimgs().isEmpty()) {
                    items.add(new DescItem(0, null, doll.getName()));
                    continue;
                }
                items.add(new DescItem(0, null, doll.getName()));
                for (String img : doll.getDescimgs()) {
                    items.add(new DescItem(1, img, null));
                }
            }
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.item_detail_title, parent, false);
                return new TitleViewHolder(view);
            }
            View view = getActivity().getLayoutInflater()
                                      .inflate(R.layout.item_egg_detail_pics, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                TitleViewHolder h = (TitleViewHolder) holder;
                // The icon depends only on the fragment's egg type, so every title row shows the
                // same egg; any type not listed falls back to the default drawable.
                switch (eggType) {
                    case RED:
                        h.ivEgg.setImageResource(R.drawable.redegg_details);
                        break;
                    case GOLD:
                        h.ivEgg.setImageResource(R.drawable.goldegg_details);
                        break;
                    case GRAY:
                        h.ivEgg.setImageResource(R.drawable.silveregg_details);
                        break;
                    case BLACK:
                        h.ivEgg.setImageResource(R.drawable.blackegg_details);
                        break;
                    default:
                        h.ivEgg.setImageResource(R.drawable.whiteegg_details);
                }
                h.tvName.setText(items.get(position).title);
            } else {
                ImageViewHolder h = (ImageViewHolder) holder;
                // Image rows carry only a URL, which GlideHelper loads into the ImageView of the
                // reused holder.
                GlideHelper.with(h.image)
                           .load(items.get(position).imageUrl)
                           .into(h.image);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A negative position is treated as a title row rather than being used to index the
            // list.
            if (position < 0) return 0;
            return items.get(position).type;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_doll_desc)
        ImageView image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_egg)
        ImageView ivEgg;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One row of the flattened list: title rows set only title, and image rows set only imageUrl.
     */
    public static class DescItem {
        public int type;
        public String imageUrl;
        public String title;

        public DescItem(int type, String imageUrl, String title) {
            this.type = type;
            this.imageUrl = imageUrl;
            this.title = title;
        }
    }
}
