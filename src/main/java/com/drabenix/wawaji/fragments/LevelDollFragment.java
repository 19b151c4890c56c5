/*
 * Lists the dolls held at one level, ticks the first three on each load and lets the user change
 * the picks, at most three at a time. The combine button is enabled only with exactly three
 * ticked. It opens SynthetizeDialogFragment with the level and the server's descriptions. The
 * combine request itself starts only when a Models.PriorityInfo event arrives with active set and
 * priority equal to this level. A successful combine reloads the list, posts a LoadInfo with the
 * new doll's level and shows the resulting doll. grabs and checked are parallel lists indexed by
 * adapter position.
 */
package com.drabenix.wawaji.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.WaDetailActivity;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.MyGrabsResp;
import com.drabenix.wawaji.network.response.SynthetiseResp;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.TimeUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

/**
 * The dolls in hand of one level (arg "level", grab/feed.doll.level). Three of them are picked
 * and, once confirmed in SynthetizeDialogFragment, combined into a random doll of a higher level
 * (grab/synthetize). The doll twin of LevelEggFragment.
 */
public class LevelDollFragment extends BaseFragment {

    /**
     * Read from the "level" argument in initData, so the fragment must be given arguments carrying
     * it.
     */
    private int level;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.desc)
    LinearLayout descLayout;
    @BindView(R.id.commit)
    TextView commit;
    private final List<GrabBean> grabs = new ArrayList<>();
    /**
     * checked.get(i) says whether grabs.get(i) is picked. Both lists are cleared and refilled
     * together in onNext, and toggles only set existing entries, so their sizes stay equal.
     */
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Description lines from the last successful response, handed to the confirm dialog as
     * "descs".
     */
    private String[] dollDescs;
    /**
     * Set on every successful load before the adapter is notified, so any row that can be clicked
     * already has it.
     */
    private MyGrabsResp lastResp;
    private final DollAdapter adapter = new DollAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_recycler_with_bottom;
    }

    @Override
    protected String getPageName() {
        return "LevelDollFragment";
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        level = getArguments().getInt("level");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        commit.setText(R.string.synthetize_three_dolls);
        commit.setOnClickListener(v -> commit());
        refreshLayout.setOnRefreshListener(() -> requestGrabs(true));
        requestGrabs(true);
    }

    /**
     * Reloads the dolls of this level and picks the first three again.
     */
    public void requestGrabs(boolean refresh) {
        // With refresh false the spinner is not started, but onComplete or onError still turns it
        // off.
        refreshLayout.setRefreshing(refresh);
        WaApplication.getInstance().getApiService().getGrabDollLevelFeed(WaApplication.getInstance().getToken(),
                0, null, null, null, level)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyGrabsResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(MyGrabsResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            // A successful response replaces the whole list and resets the picks
                            // to its first three entries. For example, five dolls give true, true,
                            // true, false, false. With fewer than three dolls all are ticked and
                            // the button stays disabled.
                            lastResp = resp;
                            grabs.clear();
                            checked.clear();
                            grabs.addAll(resp.getGrabs());
                            for (int i = 0; i < grabs.size(); i++) {
                                checked.add(i < 3);
                            }
                            // Every "%s" in the server's text becomes the next level's tag (level
                            // 2 gives "Lv3"). The text is then split into one entry per line.
                            dollDescs = resp.getGrabDollDesc().replace("%s", "Lv" + (level + 1)).split("\n");
                            updateDescription();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // RxJava calls either onError or onComplete, never both, so the spinner
                        // has to be stopped here as well.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Scans the whole list each time, so the count is always current after any toggle.
     */
    private int checkedCount() {
        int count = 0;
        for (boolean b : checked) {
            count += b ? 1 : 0;
        }
        return count;
    }

    /**
     * Replaces the single description row. choose_three_dolls is filled with the level, the number
     * ticked and the next level; level 2 with one tick formats as (2, 1, 3).
     */
    private void updateDescription() {
        descLayout.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(String.format(getString(R.string.choose_three_dolls), level, checkedCount(), level + 1));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot, 0, 0, 0);
        textView.setCompoundDrawablePadding(12);
        descLayout.addView(textView);
        // Only exactly three enables the button; fewer, or a larger count from a smaller list,
        // disables it.
        commit.setEnabled(checkedCount() == 3);
    }

    private void commit() {
        // Guards the dialog so it never opens without exactly three picks.
        if (checkedCount() == 3) {
            SynthetizeDialogFragment dialogFragment = new SynthetizeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArray("descs", dollDescs);
            bundle.putInt("level", level);
            dialogFragment.setArguments(bundle);
            // Showing the dialog sends nothing; the combine waits for the PriorityInfo event
            // handled in onMessage.
            dialogFragment.show(getFragmentManager(), "synthetize");
        }
    }

    /**
     * Delivered on the main thread to every subscribed level fragment. Only the one whose level
     * equals the priority acts, and only when active is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Models.PriorityInfo info) {
        if (info.isActive() && info.getPriority() == level) {
            synthesize();
        }
    }

    /**
     * Sends the ticked dolls' ids, in list order, as grab_ids with the token in a JSON body. The
     * progress dialog stays up until the request completes or fails.
     */
    private void synthesize() {
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setLoadingOptions(null, 0, getString(R.string.is_synthetizing));
        progress.show(getFragmentManager(), "progress");
        JSONArray ids = new JSONArray();
        for (int i = 0; i < grabs.size(); i++) {
            if (checked.get(i)) {
                ids.put(grabs.get(i).get_id());
            }
        }
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), JsonUtil.toJsonObject(
                new String[]{"token", "grab_ids"}, new Object[]{WaApplication.getInstance().getToken(), ids}).toString());
        WaApplication.getInstance().getApiService().synthetiseGrab(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SynthetiseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(SynthetiseResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            // The reload resets the picks to the first three of the new list. The
                            // LoadInfo event carries the level of the newly made doll for other
                            // subscribers.
                            requestGrabs(true);
                            EventBus.getDefault().post(new Models.LoadInfo(true, resp.getGrab().getDollLevel()));
                            SynthetizeSucDialogFragment dialogFragment = new SynthetizeSucDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", resp.getGrab().getDoll());
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getFragmentManager(), "synthetizeSuc");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only the progress dialog goes away; the list and the picks
                        // stay as they were.
                        progress.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        progress.dismiss();
                    }
                });
    }

    /**
     * Request code 0 is the one each row click passes to startActivityForResult; any other request
     * or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The detail screen answers RESULT_OK after an exchange.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            requestGrabs(true);
        }
    }

    /**
     * Binds grabs by position and reads and writes the fragment's checked list directly, so each
     * toggle changes the fragment's state at once.
     */
    class DollAdapter extends RecyclerView.Adapter<DollAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            ImageView dollImage = itemView.findViewById(R.id.doll_image);
            TextView dollName = itemView.findViewById(R.id.doll_name);
            CheckBox checkBox = itemView.findViewById(R.id.checkbox);
            TextView deadlineState = itemView.findViewById(R.id.deadline_state);

            /**
             * The shared item layout is adjusted for this list: appeal state and award text
             * hidden, the go marker shown.
             */
            Holder(View itemView) {
                super(itemView);
                itemView.findViewById(R.id.appeal_state).setVisibility(View.GONE);
                itemView.findViewById(R.id.award_text).setVisibility(View.GONE);
                itemView.findViewById(R.id.go).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_send, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder h, int position) {
            final GrabBean grab = grabs.get(position);
            // The position is captured so the listeners below write to the row bound at this
            // moment.
            final int index = position;
            GlideHelper.with(LevelDollFragment.this).load(grab.getDoll().getCoverimg()).into(h.dollImage);
            h.dollName.setText(String.format(getString(R.string.doll_name_count), grab.getDoll().getName(), grab.getCount()));
            // An expiry of 0 means no deadline. Otherwise a positive remainder shows the deadline
            // text and a negative one the expired text, both with the absolute duration. Expiring
            // in 2 h gives left 7200000, and expired 2 h ago gives -7200000, both shown as 7200000
            // ms.
            long left = grab.getDollExpiredAt() - System.currentTimeMillis();
            String created = TimeUtils.formatRelativeTimeShort(grab.getCreatedAt());
            h.deadlineState.setText(grab.getDollExpiredAt() == 0 ? String.format(getString(R.string.no_deadline), created)
                    : String.format(getString(left > 0 ? R.string.deadline : R.string.expired_status), created,
                    TimeUtils.formatShortDuration(Math.abs(left))));
            // The old listener is removed before setChecked, or rebinding a recycled holder would
            // write the previous row's state into checked.
            h.checkBox.setOnCheckedChangeListener(null);
            h.checkBox.setChecked(checked.get(index));
            // A fourth doll can't be picked; unticking one frees the choice again.
            h.checkBox.setEnabled(checked.get(index) || checkedCount() < 3);
            // Each toggle updates the count and button, then posts a full rebind so the other
            // rows' enabled state follows. Posting keeps the notify out of the current click and
            // layout pass, when RecyclerView would reject it.
            h.checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                checked.set(index, isChecked);
                updateDescription();
                button.post(this::notifyDataSetChanged);
            });
            h.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), WaDetailActivity.class);
                // The grab goes to the detail screen as JSON, together with the last response's
                // exchange description and ratio.
                intent.putExtra("bean", new Gson().toJson(grab));
                intent.putExtra("desc", lastResp.getExchangeDesc());
                intent.putExtra("ratio", lastResp.getExchangeRatio());
                startActivityForResult(intent, 0);
            });
        }

        @Override
        public int getItemCount() {
            return grabs.size();
        }
    }
}
