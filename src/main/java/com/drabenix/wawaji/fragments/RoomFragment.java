/*
 * Fetches the rooms for one tag and shows them as cards in a two-column grid. A pull, or the first
 * view creation, triggers loadRooms, which replaces the adapter's list on success and stops the
 * refresh spinner on completion or error. The adapter is public so outside code can push idle and
 * total counts into rooms already shown without refetching. Each card binds status, price, player
 * count, VIP marker, cover and up to six optional icons, and a tap opens the screen that matches
 * the room type unless the room is under maintenance.
 */
package com.drabenix.wawaji.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.DiamondRoomActivity;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.activities.TuibiRoomActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.HomeUpdateResp;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.RoomListResp;
import com.drabenix.wawaji.utils.ColorUtils;
import com.drabenix.wawaji.utils.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rooms of one tag (argument tag_id) in a two-column grid with pull-to-refresh, from
 * room/feed.group.v2. HomeFragment's home-feed polling refreshes their idle counts through
 * adapter.updateRooms. Tapping a room that is not in maintenance opens its room screen. GameFragment is the
 * H5 games' copy of this page and shares its layouts.
 */
public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Created with the fragment rather than the view, so updateRooms has a target whether or not
     * the grid is set up yet.
     */
    public RoomAdapter adapter = new RoomAdapter();

    /**
     * Reads tag_id from the arguments on each call, so the arguments must be set before the view
     * is created.
     */
    private void loadRooms() {
        WaApplication.getInstance().getApiService()
                .getGroupRoomFeed(WaApplication.getInstance().getToken(), getArguments().getString("tag_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RoomListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RoomListResp response) {
                        super.onNext(response);
                        // A non-ok response leaves the current list in place; the spinner is still
                        // stopped by onComplete.
                        if (response.isOk()) {
                            adapter.setRooms(response.getRooms());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete and onError are the two terminal paths, so one of them always
                        // stops the spinner.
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
                // With space s, an even (left-column) position gets s on the left and s/2 on the
                // right and an odd one the reverse, so both outer edges get s and the gap between
                // columns is s/2 + s/2, e.g. s = 30px gives 30, 15+15, 30. Integer division rounds
                // down: s = 25 gives a 24px middle gap. Every row also gets s above it.
                int space = DensityUtils.dp2px(getContext(), 10.0F);
                // An item with no adapter position yields -1, and -1 % 2 is -1 in Java, so it is
                // laid out as a right-column item.
                int i = parent.getChildAdapterPosition(itemView);
                outRect.left = i % 2 == 0 ? space : space / 2;
                outRect.right = i % 2 == 0 ? space / 2 : space;
                outRect.top = space;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setColorSchemeColors(ColorUtils.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        // Calling onRefresh directly does not show the spinner the way a swipe does, so it is
        // switched on here first; loadRooms turns it off.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected String getPageName() {
        return "RoomFragment";
    }

    @Override
    public void onRefresh() {
        loadRooms();
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        ImageView deviceImage;
        TextView deviceName;
        TextView devicePrice;
        TextView deviceStatus;
        TextView vipIcon;
        ImageView[] corners;
        ImageView overlay;
        ImageView originalPrice;
        TextView tvPlayNum;

        RoomViewHolder(View view) {
            super(view);
            deviceImage = view.findViewById(R.id.device_image);
            deviceName = view.findViewById(R.id.name);
            devicePrice = view.findViewById(R.id.price);
            deviceStatus = view.findViewById(R.id.device_status);
            vipIcon = view.findViewById(R.id.vip_icon);
            corners = new ImageView[]{view.findViewById(R.id.lt_iv), view.findViewById(R.id.rt_iv),
                    view.findViewById(R.id.lb_iv), view.findViewById(R.id.rb_iv)};
            overlay = view.findViewById(R.id.overlay_iv);
            originalPrice = view.findViewById(R.id.original_price);
            tvPlayNum = view.findViewById(R.id.tv_play_num);
        }
    }

    public class RoomAdapter extends RecyclerView.Adapter<RoomViewHolder> {
        private final List<RoomBean> rooms = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rooms.size();
        }

        @Override
        public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RoomViewHolder(getLayoutInflater().inflate(R.layout.item_game, parent, false));
        }

        @Override
        public void onBindViewHolder(RoomViewHolder holder, int position) {
            final RoomBean room = rooms.get(position);
            // No machine idle in the group shows the busy badge.
            if (room.getGroup_idle() == 0) {
                holder.deviceStatus.setBackgroundResource(R.drawable.icon_busy);
                holder.deviceStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            } else {
                holder.deviceStatus.setBackgroundResource(R.drawable.icon_idle);
                holder.deviceStatus.setTextColor(Color.WHITE);
            }
            holder.deviceStatus.setText(String.format(getString(R.string.device_status_idle), room.getGroup_idle()));
            holder.deviceName.setText(room.getDoll().getName());
            holder.devicePrice.setText(String.format(Locale.getDefault(), getString(R.string.coins_play_once), room.getPrice()));
            holder.tvPlayNum.setText(String.format(getString(R.string.people_playing), String.valueOf(room.getUsercount())));
            // Any positive vip value shows the marker; zero or negative hides it.
            holder.vipIcon.setVisibility(room.getVip() > 0 ? View.VISIBLE : View.GONE);
            GlideHelper.with(RoomFragment.this).load(room.getDoll().getCoverimg()).into(holder.deviceImage);
            // Recycled holders may still show another room's badges.
            RoomBean.IconsBean icons = room.getIcons();
            // A missing icons object becomes four nulls, which loadIcon treats as clear, and the
            // order lt, rt, lb, rb must match the order of holder.corners.
            String[] corners = icons == null ? new String[4]
                    : new String[]{icons.getLt(), icons.getRt(), icons.getLb(), icons.getRb()};
            for (int i = 0; i < corners.length; i++) {
                loadIcon(corners[i], holder.corners[i]);
            }
            loadIcon(icons == null ? null : icons.getFg(), holder.overlay);
            loadIcon(icons == null ? null : icons.getPrice(), holder.originalPrice);
            // A non-zero maintained value sets no click listener, which also removes a listener
            // the recycled holder kept from an earlier room.
            holder.deviceImage.setOnClickListener(room.getMaintained() != 0 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claw rooms (type 0) open the claw screen, coin pushers (1) and diamond rooms (2) theirs.
                    Intent intent = new Intent(getContext(), room.getType() == 1 ? TuibiRoomActivity.class
                            : room.getType() == 2 ? DiamondRoomActivity.class : RoomActivity.class);
                    // Any type other than 1 or 2, not only 0, falls through to RoomActivity. The
                    // room sent is the object bound here, so counts changed by updateRooms before
                    // the tap go with it.
                    intent.putExtra("roomBean", room);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                }
            });
        }

        /**
         * For a null url, clear cancels any pending Glide load into the view, so an earlier,
         * slower request cannot fill it later, and setImageResource(0) removes the shown drawable.
         */
        private void loadIcon(String url, ImageView view) {
            if (url != null) {
                GlideHelper.with(RoomFragment.this).load(url).into(view);
            } else {
                GlideHelper.with(RoomFragment.this).clear(view);
                view.setImageResource(0);
            }
        }

        public void setRooms(List<RoomBean> rooms) {
            // A null list is ignored and the previous rooms stay; otherwise the contents are
            // copied into the adapter's own list and every row is redrawn.
            if (rooms == null) return;
            this.rooms.clear();
            this.rooms.addAll(rooms);
            notifyDataSetChanged();
        }

        /**
         * Statuses match the rooms by doll id; rooms without a match keep their counts.
         */
        public void updateRooms(List<HomeUpdateResp.RoomBean> statuses) {
            // Each room is compared with each status, so the cost grows with rooms times statuses.
            // Every room whose doll id matches is updated; if the list holds the same doll twice,
            // both entries are applied and the later one wins, with notifyItemChanged called for
            // each match. Rows without a match are not notified.
            for (int i = 0; i < rooms.size(); i++) {
                RoomBean room = rooms.get(i);
                for (HomeUpdateResp.RoomBean status : statuses) {
                    if (room.getDoll().get_id().equals(status.getDoll())) {
                        room.setGroup_idle(status.getIdle());
                        room.setGroup_total(status.getTotal());
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
