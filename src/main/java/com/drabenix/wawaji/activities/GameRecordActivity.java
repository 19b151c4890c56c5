package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's games (grab/feed for the user): the doll played for, when, and whether it was caught.
 * A tap opens the game's detail, where its video can be watched and the result appealed.
 */
public class GameRecordActivity extends RecordListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GameRecordActivity.class));
    }

    @Override
    protected String getPageName() {
        return "GameRecord";
    }

    @Override
    protected int getTitleId() {
        return R.string.game_record;
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getGrabFeed(WaApplication.getInstance().getToken(), null,
                WaApplication.getInstance().getCurrentUserId(), null, null, null), resp -> {
            List<RecordAdapter.Row> rows = new ArrayList<>();
            for (final GrabBean grab : resp.getGrabs()) {
                int result = grab.getStatus() == 1 ? R.string.catch_success
                        : grab.getStatus() == 2 ? R.string.appealing : R.string.catch_failed;
                rows.add(new RecordAdapter.Row(grab.getDoll().getCoverimg(), grab.getDoll().getName(),
                        TimeUtils.formatDateTime(grab.getCreatedAt()), getString(result), v -> {
                    Intent intent = new Intent(this, GameDetailActivity.class);
                    intent.putExtra("bean", new Gson().toJson(grab));
                    startActivityForResult(intent, 1);
                }));
            }
            showRows(rows);
        });
    }
}
