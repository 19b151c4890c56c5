/*
 * Loads one machine's details when the view is created and lists its egg kinds. loadMachine
 * fetches the machine info for the "machine_id" argument. On an ok response that has balls, it
 * keeps the whole response and hands the balls to EggAdapter. Each bound row resolves its ball's
 * doll ids against that kept response through dollsOf, shows how many resolved, and on click opens
 * EggDetailWithPicActivity with those dolls, the ball's type and its name.
 */
package com.drabenix.wawaji.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.EggDetailWithPicActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.response.DollBean;
import com.drabenix.wawaji.network.response.MachineBean;
import com.drabenix.wawaji.network.response.MachineResp;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The prize tab of an egg machine: one row per egg kind of the machine (argument "machine_id"),
 * with its prize count; a row opens the pictures of that egg's prizes.
 */
public class EggAwardDetailFragment extends BaseFragment {
    /**
     * Created with the fragment, so onViewCreated can attach it before any data exists; it starts
     * with no rows.
     */
    private final EggAdapter adapter = new EggAdapter();
    /**
     * Assigned before the adapter receives any balls, and dollsOf runs only while rows are bound,
     * so dollsOf always finds this field set.
     */
    private MachineResp machineResp;

    public static EggAwardDetailFragment newInstance(String machineId) {
        EggAwardDetailFragment fragment = new EggAwardDetailFragment();
        Bundle args = new Bundle();
        args.putString("machine_id", machineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_egg_award_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getPageName() {
        return "EggAwardDetailFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Runs on each view creation, so a recreated view fetches the machine again.
        loadMachine();
    }

    private void loadMachine() {
        WaApplication.getInstance().getApiService()
                .getMachineInfo(WaApplication.getInstance().getToken(), getArguments().getString("machine_id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        MachineResp resp = (MachineResp) o;
                        // A response that is not ok, or a machine without balls, leaves both the
                        // list and machineResp as they were.
                        if (resp.isOk() && resp.getMachine() != null && resp.getMachine().getBalls() != null) {
                            machineResp = resp;
                            adapter.setBalls(resp.getMachine().getBalls());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /** The prizes of one egg kind, looked up by id in the machine's doll list. */
    private ArrayList<DollBean> dollsOf(MachineBean.BallBean ball) {
        ArrayList<DollBean> dolls = new ArrayList<>();
        // Ids missing from the machine's doll list are skipped. For example, ids [a, b, x] with x
        // unknown give two dolls, and the row shows 2.
        if (ball.getDolls() != null && machineResp.getDolls() != null) {
            for (String id : ball.getDolls()) {
                DollBean doll = machineResp.getDollById(id);
                if (doll != null) {
                    dolls.add(doll);
                }
            }
        }
        return dolls;
    }

    class EggViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;

        EggViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            count = itemView.findViewById(R.id.tv_count);
        }
    }

    class EggAdapter extends RecyclerView.Adapter<EggViewHolder> {
        private final List<MachineBean.BallBean> balls = new ArrayList<>();

        void setBalls(List<MachineBean.BallBean> balls) {
            // The list is replaced rather than appended to, so a second load does not duplicate
            // rows.
            this.balls.clear();
            this.balls.addAll(balls);
            notifyDataSetChanged();
        }

        @Override
        public EggViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EggViewHolder(getLayoutInflater().inflate(R.layout.item_egg_award, parent, false));
        }

        @Override
        public void onBindViewHolder(EggViewHolder holder, int position) {
            final MachineBean.BallBean ball = balls.get(position);
            holder.name.setText(ball.getName());
            // The dolls are resolved on each bind, so the count shown and the list opened on click
            // come from the same lookup.
            final ArrayList<DollBean> dolls = dollsOf(ball);
            // The count is the number of resolved dolls, not the length of the ball's raw id list.
            holder.count.setText(getString(R.string.egg_award_count, dolls.size()));
            holder.itemView.setOnClickListener(v ->
                    EggDetailWithPicActivity.start(getContext(), dolls, ball.getType(), ball.getName()));
        }

        @Override
        public int getItemCount() {
            return balls.size();
        }
    }
}
