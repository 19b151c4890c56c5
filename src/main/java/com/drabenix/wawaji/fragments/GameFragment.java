/*
 * Shows the game feed as a two-column grid with pull-to-refresh and endless loading. initData
 * builds the grid and adapter, then starts a refresh. Each refresh, and each bind of the last
 * card, calls loadGames, which requests one page from the API service with maxId as the cursor and
 * passes the reply to the adapter on the main thread. maxId, feedLoading and feedRequestId are
 * shared between loadGames and its observer callbacks, and the request id lets a newer request
 * cancel the effect of an older reply. The item decoration spaces cards by column and pads the
 * last row.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.H5GameActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.GameFeedResp;
import com.drabenix.wawaji.utils.ColorUtils;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.widget.SquareImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public GameAdapter adapter;
    /**
     * Passed to GlideHelper.with in onBindViewHolder, where plain this would refer to the adapter.
     */
    private GameFragment self;
    /**
     * Paging cursor: -1 means start from the first page, 0 means the server has no more games, and
     * any other value is sent as max_id for the next page.
     */
    private int maxId;
    /** True while the latest feed request has not yet completed or failed. */
    private boolean feedLoading;
    /** Id of the latest feed request; responses from older requests are dropped. */
    private int feedRequestId;

    /**
     * With reset, the cursor goes back to -1 and the loading guard is bypassed, so a
     * pull-to-refresh always sends a request, even while a page load is in flight. Without reset,
     * a call does nothing while a load is pending or once the cursor is 0. Example: the first page
     * returns max id 120, so binding the last card calls loadGames(false), which sends 120; if
     * that reply carries 0, later calls stop at the switch.
     */
    private void loadGames(boolean reset) {
        if (reset) {
            maxId = -1;
        } else if (feedLoading) {
            return;
        }
        Integer server_max_id = null;
        switch (maxId) {
            case -1:
                // A null cursor asks for the first page.
                server_max_id = null;
                break;
            case 0:  // max_id=0 代表已取回全部房
                return;
            default:
                server_max_id = maxId;
                break;
        }
        feedLoading = true;
        // Incrementing before subscribing makes every earlier request stale. Example: if page
        // request 3 is still running when a refresh issues request 4, reply 3 is ignored and
        // cannot append old games to the fresh list.
        final int requestId = ++feedRequestId;
        // Network work runs on the io scheduler and every callback comes back on the main thread,
        // because the callbacks update views and the adapter.
        WaApplication.getInstance().getApiService()
                .getGameFeed(WaApplication.getInstance().getToken(), server_max_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleFeed((GameFeedResp) o);

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription with getDisposables() ties its lifetime to
                        // that collection.
                        getDisposables().add(d);
                    }

                    void handleFeed(GameFeedResp response) {
                        // A stale reply is dropped before anything else, so it neither clears
                        // feedLoading for the newer request nor moves the cursor.
                        if (requestId != feedRequestId) return;
                        // feedLoading is cleared even when the server reports failure, so a later
                        // bind of the last card can retry with the same cursor.
                        feedLoading = false;
                        super.onNext(response);
                        if (!response.isOk()) return;

                        // The cursor advances only on success, and before the adapter is updated,
                        // because rebinding the last card calls loadGames, which must see the new
                        // value.
                        maxId = response.getMaxId();
                        adapter.updateGames(response, reset);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (requestId != feedRequestId) return;
                        // Only the latest request stops the spinner, so a stale completion cannot
                        // hide the spinner of a refresh that is still running.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (requestId != feedRequestId) return;
                        // The cursor is kept on error, so the next load retries the same page.
                        feedLoading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setupRefreshLayout() {

        refreshLayout.setColorSchemeColors(ColorUtils.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        // Setting refreshing from code does not fire the listener, so onRefresh is called
        // directly; this is the fragment's first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    protected void initData() {
        self = this;
        // Two columns, matching the even/odd position logic in GameItemDecoration.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new GameFragment.GameItemDecoration());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameFragment.GameAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        setupRefreshLayout();
    }


    @Override
    protected String getPageName() {
        return "GameFragment";
    }

    @Override
    public void onRefresh() {
        loadGames(true);
    }

    class GameItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions alternate between the left and right columns. With space s (10dp in
            // pixels), an even position gets s on its outer left and s/2 on the inner side, and an
            // odd one the reverse, so the gap between cards is s/2+s/2 = s, the same as the outer
            // margins. A view with no adapter position gives -1, and -1 % 2 is -1 in Java, so
            // neither branch sets its left and right.
            int i = parent.getChildAdapterPosition(view);
            int space = DensityUtils.dp2px(getContext(), 10.0F);

            if (i % 2 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (i % 2 == 1) {
                outRect.left = space / 2;
                outRect.right = space;

            }

            outRect.top = space;

            // The last row gets a bottom of 4s. With 6 items that is positions 4 and 5; with 5
            // items it is only position 4, which sits alone in the left column.
            if (parent.getAdapter().getItemCount() % 2 == 0) {

                if (i >= parent.getAdapter().getItemCount() - 2) {
                    outRect.bottom = space * 4;
                }
            } else {
                if (i == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = space * 4;
                }
            }
        }


    }

    /**
     * Views of one game card, bound by ButterKnife in the constructor from the item_game layout.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_image)
        SquareImageView deviceImage;
        @BindView(R.id.root_layout)
        CardView deviceLayout;
        @BindView(R.id.name)
        TextView deviceName;
        @BindView(R.id.price)
        TextView devicePrice;
        @BindView(R.id.device_status)
        TextView deviceStatus;
        @BindView(R.id.vip_icon)
        TextView vipIcon;
        @BindView(R.id.lt_iv)
        ImageView lt;
        @BindView(R.id.rt_iv)
        ImageView rt;
        @BindView(R.id.lb_iv)
        ImageView lb;
        @BindView(R.id.rb_iv)
        ImageView rb;
        @BindView(R.id.overlay_iv)
        ImageView overlay;
        @BindView(R.id.original_price)
        ImageView originalPrice;

        @BindView(R.id.tv_play_num)
        TextView tvPlayNum;

        GameViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds every page loaded since the last refresh and is the adapter's whole data set.
         */
        private List<GameFeedResp.GamesItem> games = new ArrayList<>();

        @Override
        public int getItemCount() {
            return games.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_game, parent, false);
            return new GameFragment.GameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
            // Skips a position outside the list, such as a bind that arrives after the list has
            // shrunk.
            if (position < 0 || position >= games.size()) return;
            GameFeedResp.GamesItem game = games.get(position);
            GameFragment.GameViewHolder holder = (GameFragment.GameViewHolder) baseHolder;

            // Every card gets the same status styling and VIP visibility here, whatever the game's
            // data.
            holder.deviceStatus.setBackgroundResource(R.drawable.icon_busy);
            holder.deviceStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

            holder.deviceName.setText(game.getName());
            holder.devicePrice.setText(String.format(Locale.getDefault(), WaApplication.getInstance().getString(R.string.coins_play_once), game.getStartCoins()));
            GlideHelper.with(self)
                    .load(game.getCoverimg())
                    .into(holder.deviceImage);
            // Clearing these image views on each bind stops a recycled holder from showing images
            // left over from an earlier card.
            holder.lt.setImageResource(0);
            holder.rt.setImageResource(0);
            holder.lb.setImageResource(0);
            holder.rb.setImageResource(0);
            holder.overlay.setImageResource(0);
            holder.originalPrice.setImageResource(0);

            // The listener captures this bind's game, so on a recycled holder the new listener
            // replaces the old one and opens the current game.
            holder.deviceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    H5GameActivity.startWithGame(getActivity(), game.getLink(), game.getId(), game.getStartCoins());
                }
            });
            String playingNum = String.format(WaApplication.getInstance().getString(R.string.people_playing), String.valueOf(game.getOnlines()));
            holder.tvPlayNum.setText(playingNum);
            holder.vipIcon.setVisibility(View.GONE);

            // Binding the last card requests the next page; loadGames ignores the call while a
            // load is pending or once the cursor is 0.
            if (position == getItemCount() - 1) {
                loadGames(false);
            }

        }

        /**
         * A response with no games list leaves the data untouched even on reset, so such a refresh
         * keeps the old cards. Otherwise reset replaces the list and a non-reset call appends to
         * it, and the whole grid is redrawn.
         */
        public void updateGames(GameFeedResp response, boolean resetData) {
            if (response.getGames() == null) return;
            if (resetData) {
                games.clear();
            }
            games.addAll(response.getGames());
            notifyDataSetChanged();
        }
    }

}
