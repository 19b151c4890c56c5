/*
 * Two tabs share one list. showInvalid decides which feed load requests, showTab switches the tab
 * and reloads only when it changes, and answers that arrive for the tab no longer shown are
 * dropped. A tap opens EggDetailActivity with request code 1.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.BallResultBean;
import com.drabenix.wawaji.network.response.EggListResp;
import com.drabenix.wawaji.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The eggs the user won at the gashapon machines: the tab of eggs in hand (ball/feed.doll) and the
 * tab of eggs used or expired (ball/feed.invalid). A tap opens the egg, where one in hand can be
 * exchanged for coins or diamonds.
 */
public class ReceiveEggsActivity extends RecordListActivity {

    private TextView tabValid;
    private TextView tabInvalid;
    private boolean showInvalid;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReceiveEggsActivity.class));
    }

    @Override
    protected String getPageName() {
        return "ReceiveEggs";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_eggs;
    }

    @Override
    protected int getTitleId() {
        return R.string.my_eggs;
    }

    @Override
    protected void afterCreate() {
        // The tabs are wired and coloured before super.afterCreate, which sets refresh and runs
        // the first load. showTab(false) finds showInvalid already false, so it only colours the
        // tabs and never touches the still-unset refresh.
        tabValid = findViewById(R.id.tab_valid);
        tabInvalid = findViewById(R.id.tab_invalid);
        tabValid.setOnClickListener(v -> showTab(false));
        tabInvalid.setOnClickListener(v -> showTab(true));
        showTab(false);
        super.afterCreate();
    }

    private void showTab(boolean invalid) {
        // Tapping the tab already shown just recolours the tabs, with no reload.
        boolean changed = showInvalid != invalid;
        showInvalid = invalid;
        tabValid.setTextColor(ContextCompat.getColor(this, invalid ? R.color.common_text_color : R.color.colorPrimary));
        tabInvalid.setTextColor(ContextCompat.getColor(this, invalid ? R.color.colorPrimary : R.color.common_text_color));
        if (changed) {
            refresh.setRefreshing(true);
            load();
        }
    }

    @Override
    protected void load() {
        String token = WaApplication.getInstance().getToken();
        // Records which tab this request was made for, since showInvalid can change before the
        // answer comes back.
        final boolean forInvalid = showInvalid;
        request(forInvalid ? WaApplication.getInstance().getApiService().getInvalidBallFeed(token, null, null)
                : WaApplication.getInstance().getApiService().getDollFeed(token, null, null), resp -> {
            // Example: the user opens the invalid tab, then returns to valid before that answer
            // arrives. forInvalid is true and showInvalid is false, so the late answer is ignored
            // and the valid list stays.
            if (forInvalid == showInvalid) {
                showEggs(resp);
            }
        });
    }

    private void showEggs(final EggListResp resp) {
        List<RecordAdapter.Row> rows = new ArrayList<>();
        for (final BallResultBean ball : resp.getBalls()) {
            rows.add(new RecordAdapter.Row(ball.getDoll().getCoverimg(), ball.getDoll().getName(),
                    TimeUtils.formatDateTime(ball.getCreatedAt()), "Lv" + ball.getDollLevel(), v -> {
                Intent intent = new Intent(this, EggDetailActivity.class);
                intent.putExtra("bean", new Gson().toJson(ball));
                intent.putExtra("desc", resp.getExchangeDesc());
                startActivityForResult(intent, 1);
            }));
        }
        showRows(rows);
    }
}
