/*
 * Loads up to twenty recent prize results for one machine from the ball feed once the view exists
 * and lists them in a vertical RecyclerView. The fragment owns a single adapter whose list is
 * replaced whole on each successful response, and the network subscription is handed to
 * addDisposable. Rows show avatar, name, prize name and a relative time, masking the nickname
 * unless the row belongs to the signed-in player.
 */
package com.drabenix.wawaji.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.network.response.EggListResp;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The recent-winners tab of an egg machine (argument "machine_id"): who drew which prize, and
 * when. Other players' names are masked.
 */
public class RecentEggAwardFragment extends BaseFragment {
    /**
     * Count sent to getBallFeed; only this one request is made, with no further paging.
     */
    private static final int LIMIT = 20;
    private final AwardAdapter adapter = new AwardAdapter();

    public static RecentEggAwardFragment newInstance(String machineId) {
        RecentEggAwardFragment fragment = new RecentEggAwardFragment();
        Bundle args = new Bundle();
        args.putString("machine_id", machineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_egg_award;
    }

    /**
     * Empty; loading starts from onViewCreated instead, once the RecyclerView exists.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected String getPageName() {
        return "RecentEggAwardFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter is attached, so the response can update the
        // rows directly.
        loadAwards();
    }

    private void loadAwards() {
        // Runs on the io scheduler and delivers on the main thread, which the adapter update
        // needs; the null and 0 arguments are passed as they stand alongside LIMIT.
        WaApplication.getInstance().getApiService()
                .getBallFeed(WaApplication.getInstance().getToken(), getArguments().getString("machine_id"),
                        null, 0, null, LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The observer is untyped, so the payload is cast; a response of another
                        // type would throw ClassCastException here.
                        EggListResp resp = (EggListResp) o;
                        // A failed or empty response leaves the current list unchanged rather than
                        // clearing it.
                        if (resp.isOk() && resp.getBalls() != null) {
                            adapter.setBalls(resp.getBalls());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView doll;
        TextView time;

        AwardViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            doll = itemView.findViewById(R.id.tv_doll);
            time = itemView.findViewById(R.id.tv_time);
        }
    }

    class AwardAdapter extends RecyclerView.Adapter<AwardViewHolder> {
        private final List<BallResultBean> balls = new ArrayList<>();

        void setBalls(List<BallResultBean> balls) {
            // Clear then addAll copies the entries into the adapter's own list, so later changes
            // to the response list do not reach it.
            this.balls.clear();
            this.balls.addAll(balls);
            notifyDataSetChanged();
        }

        @Override
        public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AwardViewHolder(getLayoutInflater().inflate(R.layout.item_recent_egg_award, parent, false));
        }

        @Override
        public void onBindViewHolder(AwardViewHolder holder, int position) {
            BallResultBean ball = balls.get(position);
            if (ball.getUser() != null) {
                GlideHelper.with(RecentEggAwardFragment.this).load(ball.getUser().getAvatar()).circleCrop().into(holder.avatar);
                String nickname = ball.getUser().getNickname();
                if (!WaApplication.getInstance().isCurrentUser(ball.getUser().get_id())) {
                    nickname = NicknameUtils.maskNickname(nickname);
                }
                holder.name.setText(nickname);
            } else {
                GlideHelper.with(RecentEggAwardFragment.this).clear(holder.avatar);
                holder.avatar.setImageDrawable(null);
                holder.name.setText("");
            }
            // Missing prize data shows an empty name instead of failing.
            holder.doll.setText(ball.getDoll() != null ? ball.getDoll().getName() : "");
            holder.time.setText(TimeUtils.formatRelativeTime(ball.getCreatedAt()));
        }

        @Override
        public int getItemCount() {
            return balls.size();
        }
    }
}
