/*
 * Lists the player's eggs of one level, loaded page by page into a RecyclerView, and lets the
 * player pick exactly three of them to combine into a higher-level egg. The adapter and the
 * fragment share the selection state: per-position checked and enabled flags, a running selected
 * count, and a paging cursor. loadEggs feeds each page into the adapter's updateList, which
 * auto-selects up to three eggs. It also builds or refreshes the description lines in the bottom
 * bar. The commit button opens a confirmation dialog only when three eggs are selected. The
 * combine request itself runs when an EventBus PriorityInfo event names this fragment's level; it
 * posts the checked egg ids, then reloads the list and announces the new egg's level. initData
 * must run before any load, because the load callbacks use the adapter, the level and the
 * self-reference it sets.
 */
package com.drabenix.wawaji.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.activities.EggDetailActivity;
import com.drabenix.wawaji.holder.LoadMoreViewHolder;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.network.response.EggListResp;
import com.drabenix.wawaji.network.response.EggSynthetiseResp;
import com.drabenix.wawaji.utils.ColorUtils;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.Models;
import com.drabenix.wawaji.utils.TimeUtils;
import com.drabenix.wawaji.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

public class LevelEggFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filled on each successful load from the response's doll description, with "%s" replaced by
     * the next level's label and split into lines. It stays null until the first load succeeds and
     * is passed to the confirmation dialog by commit.
     */
    public String[] dollDescs;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_bar)
    RelativeLayout bottomBar;
    @BindView(R.id.desc)
    LinearLayout descLayout;
    @BindView(R.id.commit)
    TextView commit;

    /**
     * Self-reference set in initData and used from inside the network observer and for Glide.
     */
    LevelEggFragment fragment;

    /**
     * Keyed by adapter position. updateList gives every appended position an entry, so the keys
     * run densely from 0 to the list size minus one, and valueAt(i) matches key i.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Whether each row's checkbox can be clicked. While fewer than three are chosen every row is
     * enabled; at three, only the checked rows stay enabled.
     */
    private SparseBooleanArray enabledStates = new SparseBooleanArray();
    /**
     * Kept between 0 and 3 by the checkbox handler; the commit button is enabled only at 3.
     */
    private int selectedCount = 0;
    private int level;
    /**
     * Paging cursor taken from the response's next id. 0 asks for the first page and also marks
     * that no further page exists, which turns the footer into its end or empty state.
     */
    private int maxId;
    /**
     * Set at the end of initData so setUserVisibleHint does not load before views and adapter
     * exist.
     */
    private boolean initialized = false;
    /**
     * True while a next-page request is in flight, so repeated binds of the load-more footer start
     * only one request.
     */
    private boolean loadingMore = false;
    /**
     * Exchange text from the last response, handed to the detail screen.
     */
    private String exchangeDesc;

    private EggListAdapter adapter;

    /**
     * Shows the spinner and starts the first load through onRefresh, which calls loadEggs(true).
     */
    private void initRefresh() {
        refreshLayout.setColorSchemeColors(ColorUtils.getThemeColors());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * One egg row; its fields are filled by the generated binding class when ButterKnife.bind
     * runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_card)
        CardView rootCard;
        @BindView(R.id.doll_image)
        ImageView dollImage;
        @BindView(R.id.doll_name)
        TextView dollName;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.deadline_state)
        TextView deadlineState;
        @BindView(R.id.appeal_state)
        TextView appealState;
        @BindView(R.id.award_text)
        TextView awardText;
        @BindView(R.id.go)
        ImageView go;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows the loaded eggs plus one trailing footer row, which is either a load-more trigger or
     * an end/empty indicator.
     */
    private class EggListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<BallResultBean> balls = new ArrayList<>();

        /**
         * TYPE_EMPTY and TYPE_LOAD_MORE both use the load-more layout and differ only in how the
         * footer is bound.
         */
        int TYPE_ITEM = 0;
        int TYPE_LOAD_MORE = 1;
        int TYPE_EMPTY = 2;

        /**
         * A refresh clears the list, both flag arrays and the count before appending. New eggs are
         * then auto-checked while fewer than three are selected. For example, a refresh with 5
         * eggs checks and enables positions 0 to 2 and leaves 3 and 4 unchecked and disabled, and
         * commit is enabled. A refresh with 2 eggs checks both, and since the count stays at 2,
         * every row is enabled and commit is disabled.
         */
        private void updateList(EggListResp resp, boolean refresh) {
            if (refresh) {
                checkedStates.clear();
                enabledStates.clear();
                balls.clear();
                selectedCount = 0;
            }

            // Appended eggs take positions from the old size onward, so on a next page the flag
            // keys continue where the previous page ended.
            int start = balls.size();
            balls.addAll(resp.getBalls());
            // The first three eggs are selected automatically
            for (int i = start; i < balls.size(); i++) {
                BallResultBean b = balls.get(i);
                if (selectedCount < 3) {
                    if (selectedCount + 1 <= 3) {
                        selectedCount++;
                        checkedStates.put(i, true);
                        enabledStates.put(i, true);
                    } else {
                        checkedStates.put(i, false);
                        enabledStates.put(i, false);
                    }
                } else {
                    // Past the third selection, this writes a false entry for each new position in
                    // both arrays. Every position then has a key, which keeps the arrays dense for
                    // valueAt lookups.
                    if (!checkedStates.get(i, false)) {
                        checkedStates.put(i, false);
                    }
                    if (!enabledStates.get(i, false)) {
                        enabledStates.put(i, false);
                    }
                }
            }
            // Below three selections, every row is re-enabled so more can be picked.
            // checkedStates.size() equals the list size here, because each position has an entry.
            if (selectedCount < 3) {
                commit.setEnabled(false);
                for (int i = 0; i < checkedStates.size(); i++) {
                    enabledStates.put(i, true);
                }
            } else {
                commit.setEnabled(true);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The extra row is the footer, so the count is at least 1 even with no eggs.
            return balls.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer. It is the empty/end type when the cursor is
            // 0, and the load-more type otherwise.
            if (position == getItemCount() - 1) {
                if (maxId == 0) {
                    return TYPE_EMPTY;
                } else {
                    return TYPE_LOAD_MORE;
                }
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_no_send, parent, false);
                return new ViewHolder(itemView);
            } else {
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_ITEM) {
                ViewHolder h = (ViewHolder) holder;
                final BallResultBean b = balls.get(position);
                h.dollName.setText(String.format(WaApplication.getInstance().getString(R.string.doll_name_count), b.getDoll().getName(), 1));
                // The position is stored on the checkbox so the shared click logic reads which row
                // was toggled.
                h.checkBox.setTag(position);
                h.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        int position = (int) cb.getTag();
                        boolean checked = cb.isChecked();
                        // A check is kept only if it brings the count to at most three. Otherwise
                        // the box is unticked again and a toast explains the limit. Unchecking
                        // always lowers the count by one.
                        if (checked) {
                            if (selectedCount + 1 <= 3) {
                                checkedStates.put(position, true);
                                enabledStates.put(position, true);
                                selectedCount++;
                            } else {
                                cb.setChecked(false);
                                ToastUtils.showToast(WaApplication.getInstance().getString(R.string.cannot_select_more_than_three_dolls));
                            }
                        } else {
                            checkedStates.put(position, false);
                            selectedCount--;
                        }
                        // The enabled flags are recomputed after each toggle. Below three, all
                        // rows are enabled. At three, only checked rows stay enabled. For example,
                        // with 5 rows and 0, 1 and 3 checked, rows 2 and 4 become disabled until
                        // one is unchecked.
                        if (selectedCount < 3) {
                            commit.setEnabled(false);
                            for (int i = 0; i < checkedStates.size(); i++) {
                                enabledStates.put(i, true);
                            }
                        } else {
                            commit.setEnabled(true);
                            for (int i = 0; i < checkedStates.size(); i++) {
                                boolean lb = checkedStates.valueAt(i);
                                if (lb) {
                                    enabledStates.put(i, true);
                                } else {
                                    enabledStates.put(i, false);
                                }
                            }
                        }
                        // The full rebind is posted to run after this click has been handled,
                        // rather than within it.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        updateDescription();
                    }
                });
                // Index and position coincide because the keys are dense, so valueAt reads this
                // row's flags.
                h.checkBox.setChecked(checkedStates.valueAt(position));
                h.checkBox.setEnabled(enabledStates.valueAt(position));
                // A positive remaining time shows the deadline text with the time left; otherwise
                // the expired text shows how long ago it ran out. For example, expiredAt one hour
                // ahead gives leftTime 3600000, formatted by TimeUtils as a short duration. An
                // expiredAt of 0 overrides both with the no-deadline text.
                long leftTime = b.getExpiredAt() - System.currentTimeMillis();
                String description;
                if (leftTime > 0) {
                    description = String.format(WaApplication.getInstance().getString(R.string.deadline), TimeUtils.formatRelativeTimeShort(b.getCreatedAt()), TimeUtils.formatShortDuration(leftTime));
                } else {
                    description = String.format(WaApplication.getInstance().getString(R.string.expired_status), TimeUtils.formatRelativeTimeShort(b.getCreatedAt()), TimeUtils.formatShortDuration(-leftTime));
                }
                if (b.getExpiredAt() == 0) {
                    description = String.format(WaApplication.getInstance().getString(R.string.no_deadline), TimeUtils.formatRelativeTimeShort(b.getCreatedAt()));
                }
                h.deadlineState.setText(description);
                h.deadlineState.setVisibility(View.VISIBLE);
                h.appealState.setVisibility(View.GONE);
                h.rootCard.setEnabled(true);
                h.go.setVisibility(View.VISIBLE);
                h.awardText.setVisibility(View.GONE);
                // Opens the egg's detail screen with the egg serialized as JSON plus the exchange
                // text. Request code 0 is what onActivityResult checks before refreshing the list.
                h.rootCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EggDetailActivity.class);
                        Gson gson = new Gson();
                        String beanJson = gson.toJson(b);
                        intent.putExtra("bean", beanJson);
                        intent.putExtra("desc", exchangeDesc);
                        startActivityForResult(intent, 0);
                    }
                });
                GlideHelper.with(fragment).load(b.getDoll().getCoverimg()).into(h.dollImage);
            } else {
                LoadMoreViewHolder h = (LoadMoreViewHolder) holder;
                // Binding the load-more footer is what requests the next page; the flag stops a
                // second request while one is pending.
                if (viewType == TYPE_LOAD_MORE) {
                    h.showLoadState(true, 0);
                    if (!loadingMore) {
                        loadingMore = true;
                        loadEggs(false);
                    }
                } else {
                    // A count of 1 means the footer is the only row, so no eggs were loaded and
                    // the empty-state message and image are shown. Otherwise the list simply
                    // ended.
                    if (getItemCount() == 1) {
                        h.tvTip.setText("您还没有扭蛋，快去扭蛋!");
                        h.ivNoMore.setImageResource(R.drawable.no_wawa);
                        h.showLoadState(false, 1);
                    } else {
                        h.showLoadState(false, 0);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds only the first description line, from the level and current selected count, into
     * the TextView tagged 0. That view is created by the first successful load, so this relies on
     * it existing. The last characters of the line, which hold the count, are coloured red.
     */
    private void updateDescription() {

        // For level 2 with one egg selected, the first line names Lv2 and 1 selected, and the
        // second names Lv3.
        String bonus = String.format("需选择3个Lv%d扭蛋（已选%d个）\n可随机合成Lv%d或更高阶扭蛋",
                level, selectedCount, level + 1);
        String[] values = bonus.split("\n");
        String content = values[0];
        TextView targetView = (TextView) descLayout.findViewWithTag(0);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(getActivity(), R.color.red)
                ),
                content.length() - 7,
                content.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        targetView.setText(spannableString);

    }

    /**
     * A refresh resets the cursor and the in-flight flag so the first page is requested. The
     * request runs on the io scheduler and its results arrive on the main thread.
     */
    public void loadEggs(final boolean refresh) {
        if (refresh) {
            maxId = 0;
            loadingMore = false;
        }
        // A cursor of 0 is sent as null, which asks for the first page; a cursor of, say, 42 is
        // sent as 42.
        Integer earlyId = maxId == 0 ? null : maxId;
        WaApplication.getInstance().getApiService().getDollLevelFeed(WaApplication.getInstance().getToken(),
                level, null, earlyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggListResp>() {
                    @Override
                    public void onNext(EggListResp resp) {
                        super.onNext(resp);
                        // Cleared before anything else, so the next footer bind can load again
                        // even if the response is not ok.
                        loadingMore = false;
                        if (resp.isOk()) {
                            // Closes the progress dialog left open by synthesize, whose success
                            // path calls loadEggs(true).
                            ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress");
                            if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                                progressDialogFragment.dismiss();
                            }
                            // The cursor is stored before updateList so the rebind it triggers
                            // picks the footer type from the new value.
                            fragment.maxId = resp.getNextId();
                            adapter.updateList(resp, refresh);
                            exchangeDesc = resp.getExchangeDesc();

                            // Level 2 turns each "%s" into "Lv3" before the text is split into
                            // lines.
                            dollDescs = resp.getDollDesc().replace("%s", "Lv" + (level + 1)).split("\n");
                            String bonus = String.format("需选择3个Lv%d扭蛋（已选%d个）\n可随机合成Lv%d或更高阶扭蛋",
                                    level, selectedCount, level + 1);
                            String[] values = bonus.split("\n");
                            if (descLayout.getChildCount() == 0) {
                                for (int i = 0; i < values.length; i++) {
                                    TextView textView = new TextView(getContext());
                                    textView.setTag(i);
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    CharSequence content = values[i];
                                    // Only the first line gets the red span over its tail.
                                    if (i == 0) {
                                        SpannableString spannableString = new SpannableString(values[i]);
                                        spannableString.setSpan(
                                                new ForegroundColorSpan(
                                                        ContextCompat.getColor(getActivity(), R.color.red)
                                                ),
                                                values[i].length() - 6,
                                                values[i].length(),
                                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                        );
                                        content = spannableString;
                                    }
                                    textView.setText(content);
                                    textView.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
                                    textView.setTextSize(12);
                                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_dot, 0, 0, 0);
                                    textView.setCompoundDrawablePadding(12);
                                    descLayout.addView(textView, i);
                                }
                            } else {
                                updateDescription();
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable b) {
                        // The subscription is added to the base fragment's disposables collection.
                        getDisposables().add(b);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is stopped both on completion and on error.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        refreshLayout.setRefreshing(false);
                        // Resetting the flag on error lets the next footer bind retry the page.
                        loadingMore = false;
                    }
                });
    }

    /**
     * Acts only when exactly three eggs are selected, and it only shows the confirmation dialog
     * with the descriptions and level. The combine request itself starts from onMessage.
     */
    @OnClick(R.id.commit)
    void commit() {
        if (selectedCount == 3) {
            SynthetizeDialogFragment dialogFragment = new SynthetizeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArray("descs", dollDescs);
            bundle.putInt("level", level);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getFragmentManager(), "synthetize");
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_recycler_with_bottom;
    }

    @Override
    protected void initData() {
        // These assignments, the layout manager and the adapter must be in place before
        // initRefresh starts the first load.
        fragment = this;
        level = getArguments().getInt("level");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Gives every row 20 px side margins. The first row gets extra top space. The last row,
        // the footer, gets bottom space equal to the bottom bar's measured height plus 8 dp, so
        // the bar does not cover it.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(itemView) == 0) {
                    outRect.top = 20;
                    outRect.bottom = 10;
                    outRect.right = 20;
                    outRect.left = 20;
                } else if (parent.getChildAdapterPosition(itemView) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = 20;
                    outRect.left = 20;
                    outRect.top = 10;
                    outRect.bottom = bottomBar.getMeasuredHeight() + DensityUtils.dp2px(getContext(), 8f);
                } else {
                    outRect.right = 20;
                    outRect.left = 20;
                    outRect.bottom = 10;
                    outRect.top = 10;
                }
            }
        });
        adapter = new EggListAdapter();
        recyclerView.setAdapter(adapter);
        commit.setText("扭蛋三合一");
        initRefresh();
        // Set last so visibility changes only reload once everything above exists.
        initialized = true;
    }

    @Override
    protected String getPageName() {
        return "LevelEggFragment";
    }

    /**
     * Shows a progress dialog tagged "progress" and posts the ids of the checked eggs. The request
     * body is a JSON object with the keys token and ball_ids, the latter an array of ids.
     */
    public void synthesize() {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setLoadingOptions(null, 0,
                WaApplication.getInstance().getString(R.string.is_synthetizing));
        progressDialogFragment.show(getFragmentManager(), "progress");
        final List<String> balls = new ArrayList<>();
        // Checked positions index straight into the adapter's list because the flag keys match
        // positions.
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.valueAt(i)) {
                balls.add(adapter.balls.get(i).get_id());
            }
        }
        JSONArray array = new JSONArray(balls);
        String[] keys = {"token", "ball_ids"};
        Object[] objects = {WaApplication.getInstance().getToken(), array};
        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(),
                JsonUtil.toJsonObject(keys, objects).toString());
        WaApplication.getInstance().getApiService().synthetiseBall(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EggSynthetiseResp>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The progress dialog is looked up by tag and closed when the request
                        // completes or fails.
                        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress");
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress");
                        if (progressDialogFragment != null && progressDialogFragment.isAdded()) {
                            progressDialogFragment.dismiss();
                        }
                    }

                    @Override
                    public void onNext(EggSynthetiseResp resp) {
                        super.onNext(resp);
                        if (resp.isOk()) {
                            // On success the list is reloaded from its first page. A LoadInfo
                            // carrying the new egg's level is posted so other listeners can
                            // refresh. Then a success dialog shows the resulting doll.
                            loadEggs(true);
                            EventBus.getDefault().post(new Models.LoadInfo(true, resp.getBall().getDollLevel()));
                            SynthetizeSucDialogFragment dialogFragment = new SynthetizeSucDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", resp.getBall().getDoll());
                            dialogFragment.setArguments(bundle);
                            dialogFragment.show(getFragmentManager(), "synthetizeSuc");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable b) {
                        getDisposables().add(b);
                    }
                });

    }

    @Override
    public void onRefresh() {
        loadEggs(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the detail screen opened with request code 0 refreshes the list.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Models.PriorityInfo info) {
        // Only an active event whose priority equals this fragment's level starts the combine, so
        // among several level fragments only the matching one reacts.
        if (info.isActive()) {
            if (info.getPriority() == level) {
                synthesize();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from the first page each time the page becomes visible, but only after initData
        // has run.
        if (isVisibleToUser && initialized) {
            loadEggs(true);
        }
    }
}
