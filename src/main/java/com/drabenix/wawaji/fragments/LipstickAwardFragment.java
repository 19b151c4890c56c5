/*
 * Shows a list of recent winners, either of one lipstick or of one claw room, chosen by which
 * argument the factory set. initData sets up a vertical RecyclerView with RecordAdapter, disables
 * pull-to-refresh, tracks whether the list is at its top, and calls loadAwardRecords once.
 * loadAwardRecords fetches on an IO thread and, back on the main thread, replaces the adapter's
 * rows when the response is ok. The adapter shows one row per GrabBean plus a trailing footer row.
 */
package com.drabenix.wawaji.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.ProfileActivity;
import com.drabenix.wawaji.activities.RoomActivity;
import com.drabenix.wawaji.holder.LoadMoreViewHolder;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.CatchListResp;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.LipstickFeedRecordResp;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LipstickAwardFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recentAwardRecycler;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    private RecordAdapter awardAdapter;
    LipstickAwardFragment self;
    RoomActivity roomActivity;
    LinearLayoutManager layoutManager;
    /** Whether the list is scrolled to its top; the room page lets its pager pull down then. */
    public boolean atTop = true;

    /**
     * Stores the id under lipstick_id, which loadAwardRecords reads only when no room_id argument
     * is present.
     */
    public static LipstickAwardFragment newInstance(String id) {
        LipstickAwardFragment fragment = new LipstickAwardFragment();
        Bundle args = new Bundle();
        args.putString("lipstick_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /** The recent winners of a claw room (grab/feed.room), for the room's detail page. */
    public static LipstickAwardFragment newRoomInstance(String roomId) {
        LipstickAwardFragment fragment = new LipstickAwardFragment();
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    class RecentClawedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_circle_image)
        CircleImageView portraitImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.time_ago)
        TextView timeAgo;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.portrait_round_image)
        ImageView imageView;


        public RecentClawedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every row hides the round image and play icon once, at creation; onBindViewHolder
            // never shows them, so recycled rows keep them hidden.
            imageView.setVisibility(View.GONE);
            play.setVisibility(View.GONE);
        }

    }


    /**
     * Reports one more item than it holds, the last position being the footer: with 2 items
     * getItemCount is 3, positions 0 and 1 are typeItem and position 2 is typeLoadMore, and an
     * empty list shows the footer alone.
     */
    class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<GrabBean> items = new ArrayList<>();
        private int typeItem = 0;
        private int typeLoadMore = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == typeItem) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_catch_record, parent, false);
                return new RecentClawedViewHolder(view);
            } else {
                View view = getActivity().getLayoutInflater().inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == typeItem) {
                final RecentClawedViewHolder viewHolder = (RecentClawedViewHolder) holder;
                final GrabBean info = items.get(position);
                // Loads the avatar through GlideHelper tied to this fragment, cropped to a circle.
                GlideHelper.with(LipstickAwardFragment.this)
                        .load(info.getUser().getAvatar())
                        .circleCrop()
                        .into(viewHolder.portraitImage);
                viewHolder.portraitImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), ProfileActivity.class);
                        // The captured info is final, so the click opens ProfileActivity for the
                        // user bound at this position, passing their id as userId.
                        intent.putExtra("userId", info.getUser().get_id());
                        startActivity(intent);
                    }
                });
                String createdTime = info.getCreatedAt();
                viewHolder.timeAgo.setText(TimeUtils.formatRelativeTime(createdTime));
                String nickName = info.getUser().getNickname();
                // Names of users other than the signed-in one are masked by NicknameUtils; the
                // current user sees their own name in full.
                if (!WaApplication.getInstance().isCurrentUser(info.getUser().get_id())) {
                    nickName = NicknameUtils.maskNickname(nickName);
                }
                viewHolder.userName.setText(nickName);
            } else if (type == typeLoadMore) {
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                // getItemCount is 1 only when there are no items, so the footer gets state 1 for
                // an empty list and 0 otherwise.
                if (getItemCount() == 1) {
                    loadMoreViewHolder.showLoadState(false, 1);
                } else {
                    loadMoreViewHolder.showLoadState(false, 0);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return typeLoadMore;
            } else {
                return typeItem;
            }
        }

        /**
         * Replaces rather than appends, so each load shows only the latest response; result must
         * not be null, since addAll would throw.
         */
        public void setData(List<GrabBean> result) {
            items.clear();
            items.addAll(result);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns with no request when the fragment has no arguments. A room_id takes precedence: the
     * room feed is requested with the token, the room id and 20, the typed observer sets the grabs
     * on an ok response, and the method returns. Otherwise the lipstick feed is requested for
     * lipstick_id with the other parameters null, and retry(3) resubscribes up to three times on
     * error before the observer sees the failure.
     */
    public void loadAwardRecords() {
        if (getArguments() == null) {
            return;
        }
        if (getArguments().getString("room_id") != null) {
            WaApplication.getInstance().getApiService().getRoomGrabFeed(WaApplication.getInstance().getToken(), getArguments().getString("room_id"), 20)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<CatchListResp>() {
                @Override
                public void onNext(CatchListResp resp) {
                    if (resp.isOk()) {
                        awardAdapter.setData(resp.getGrabs());
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    LipstickAwardFragment.this.addDisposable(d);
                }
            });
            return;
        }
        String id = getArguments().getString("lipstick_id");
        WaApplication.getInstance().getApiService().getLipstickRecordFeed(WaApplication.getInstance().getToken(), id, null, null, null, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(3L).subscribe(new BaseObserver() {
            public void onRecordsLoaded(LipstickFeedRecordResp recordResp) {
                if (recordResp.isOk()) {
                    awardAdapter.setData(recordResp.getResult());
                }
            }

            @Override
            public void onNext(Object o) {
                // The observer is raw, so each item is cast to LipstickFeedRecordResp before use.
                onRecordsLoaded((LipstickFeedRecordResp) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                LipstickAwardFragment.this.addDisposable(d);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_recycler;
    }

    @Override
    protected void initData() {
        self = this;
        // Captured only when the host is a RoomActivity, otherwise left null; onStart repeats the
        // check each time the fragment starts.
        if (getActivity() instanceof RoomActivity) {
            roomActivity = (RoomActivity) this.getActivity();
        }
        layoutManager = new LinearLayoutManager(WaApplication.getInstance());
        // Orientation 1 is LinearLayoutManager.VERTICAL; the layout manager is built with the
        // application context rather than the activity.
        layoutManager.setOrientation(1);
        recentAwardRecycler.setLayoutManager(layoutManager);
        awardAdapter = new LipstickAwardFragment.RecordAdapter();
        recentAwardRecycler.setAdapter(awardAdapter);
        recentAwardRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false when nothing lies above, so atTop becomes true
                // at the top; it keeps its initial true until the list is scrolled or laid out.
                atTop = !recyclerView.canScrollVertically(-1);
            }
        });
        // Disabling the SwipeRefreshLayout turns off its pull gesture, so it never starts a
        // refresh.
        refreshLayout.setEnabled(false);

        // Runs after the adapter is set, because the response callbacks write into awardAdapter.
        loadAwardRecords();
    }

    @Override
    protected String getPageName() {
        return "RecentAwardFragment";
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof RoomActivity) {
            roomActivity = (RoomActivity) this.getActivity();
        }
    }

}
