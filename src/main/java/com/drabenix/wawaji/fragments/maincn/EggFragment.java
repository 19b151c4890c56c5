/*
 * Loads the gashapon machines from the machine feed and shows them in a two-column grid with
 * pull-to-refresh; a tap on a machine's picture opens its room. onViewCreated builds the grid and
 * starts the first load through onRefresh, which calls loadMachines. Each good answer replaces the
 * adapter's whole list on the main thread, and every load ends by stopping the refresh spinner.
 * MachineAdapter binds each MachineBean into a MachineViewHolder, including its six badge slots.
 */
package com.drabenix.wawaji.fragments.maincn;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.EggRoomActivity;
import com.drabenix.wawaji.fragments.BaseFragment;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.network.response.MachineListResp;
import com.drabenix.wawaji.utils.ColorUtils;
import com.drabenix.wawaji.utils.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The egg tab: the gashapon machines of machine/feed in a two-column grid with pull-to-refresh.
 * Tapping a machine opens its room.
 */
public class EggFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * The adapter is created with the fragment, so the same adapter and its list outlive a
     * recreated view and are attached again in onViewCreated.
     */
    private final MachineAdapter adapter = new MachineAdapter();

    public static EggFragment newInstance() {
        return new EggFragment();
    }

    /**
     * The request runs on the IO scheduler and its callbacks run on the main thread, so they may
     * touch the adapter and the refresh layout directly.
     */
    private void loadMachines() {
        WaApplication.getInstance().getApiService()
                .getMachineFeed(WaApplication.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MachineListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MachineListResp response) {
                        super.onNext(response);
                        // A failed answer, or one with no machine list, leaves the current list on
                        // screen. A good answer replaces the list wholesale, clearing it first so
                        // entries are never duplicated.
                        if (response.isOk() && response.getMachines() != null) {
                            adapter.machines.clear();
                            adapter.machines.addAll(response.getMachines());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The spinner is stopped on both completion and error, so a failed load
                        // does not leave it running.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                // With space at 10dp, an even position (left column) gets 10 on the left and 5 on
                // the right, and an odd one gets 5 and 10. The two halves then meet as a 10dp
                // gutter, equal to the outer margins, and every item also gets 10dp above it.
                int space = DensityUtils.dp2px(getContext(), 10.0F);
                int i = parent.getChildAdapterPosition(itemView);
                outRect.left = i % 2 == 0 ? space : space / 2;
                outRect.right = i % 2 == 0 ? space / 2 : space;
                outRect.top = space;
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(ColorUtils.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is called directly to run the first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected String getPageName() {
        return "EggFragment";
    }

    @Override
    public void onRefresh() {
        loadMachines();
    }

    /**
     * The order of the icons array (top-left, top-right, bottom-left, bottom-right, overlay,
     * original price) must match the order of urls in onBindViewHolder, since both are indexed by
     * the same i.
     */
    class MachineViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImage;
        TextView deviceName;
        TextView devicePrice;
        TextView deviceStatus;
        TextView vipIcon;
        ImageView[] icons;
        TextView tvPlayNum;

        MachineViewHolder(View view) {
            super(view);
            deviceImage = view.findViewById(R.id.device_image);
            deviceName = view.findViewById(R.id.name);
            devicePrice = view.findViewById(R.id.price);
            deviceStatus = view.findViewById(R.id.device_status);
            vipIcon = view.findViewById(R.id.vip_icon);
            icons = new ImageView[]{view.findViewById(R.id.lt_iv), view.findViewById(R.id.rt_iv),
                    view.findViewById(R.id.lb_iv), view.findViewById(R.id.rb_iv),
                    view.findViewById(R.id.overlay_iv), view.findViewById(R.id.original_price)};
            tvPlayNum = view.findViewById(R.id.tv_play_num);
        }
    }

    class MachineAdapter extends RecyclerView.Adapter<MachineViewHolder> {
        /**
         * This list is filled only by loadMachines and read by getItemCount and onBindViewHolder.
         */
        final List<MachineBean> machines = new ArrayList<>();

        @Override
        public int getItemCount() {
            return machines.size();
        }

        @Override
        public MachineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MachineViewHolder(getLayoutInflater().inflate(R.layout.item_game, parent, false));
        }

        @Override
        public void onBindViewHolder(MachineViewHolder holder, int position) {
            final MachineBean machine = machines.get(position);
            holder.deviceName.setText(machine.getName());
            holder.devicePrice.setText(String.format(Locale.getDefault(), getString(R.string.coins_play_once), machine.getPrice()));
            // Status and play count are hidden for every egg machine, and the VIP mark shows only
            // when vip is above zero.
            holder.deviceStatus.setVisibility(View.GONE);
            holder.tvPlayNum.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(machine.getVip() > 0 ? View.VISIBLE : View.GONE);
            GlideHelper.with(EggFragment.this).load(machine.getCoverimg()).into(holder.deviceImage);
            // Recycled holders may still show another machine's badges.
            MachineBean.IconBean icons = machine.getIcons();
            // When there is no IconBean, the six nulls make every badge slot be cleared.
            String[] urls = icons == null ? new String[6] : new String[]{icons.getLt(), icons.getRt(),
                    icons.getLb(), icons.getRb(), icons.getFg(), icons.getPrice()};
            for (int i = 0; i < urls.length; i++) {
                if (urls[i] != null) {
                    GlideHelper.with(EggFragment.this).load(urls[i]).into(holder.icons[i]);
                } else {
                    // Clearing the request and then setting resource 0 leaves the slot empty.
                    GlideHelper.with(EggFragment.this).clear(holder.icons[i]);
                    holder.icons[i].setImageResource(0);
                }
            }
            // The listener is set again on each bind, so it captures the machine now at this
            // position rather than the one bound before.
            holder.deviceImage.setOnClickListener(v -> EggRoomActivity.start(getContext(), machine));
        }
    }
}
