/*
 * Loads the jackpot feed through the inherited request helper and maps each jackpot to one row:
 * room name, formatted win time and coin count. RecordListActivity runs load on start and on
 * pull-to-refresh. Rows carry no picture-tap action.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's jackpot record (jp/feed): each jackpot won in a coin pusher room, when, and its coins.
 */
public class JpRecordActivity extends RecordListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, JpRecordActivity.class));
    }

    @Override
    protected String getPageName() {
        return "JpRecord";
    }

    @Override
    protected int getTitleId() {
        return R.string.jp_record;
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getJpFeed(WaApplication.getInstance().getToken(),
                WaApplication.getInstance().getCurrentUserId(), null), resp -> {
            List<RecordAdapter.Row> rows = new ArrayList<>();
            for (GrabBean jp : resp.getJps()) {
                // A jackpot without a room bean shows an empty room name instead of failing on
                // null.
                String room = jp.getRoomBean() == null ? "" : jp.getRoomBean().getName();
                // The value column is the coins_num format filled with the jackpot's win coins.
                // The null action means a tap does nothing.
                rows.add(new RecordAdapter.Row(jp.getCoverimg(), room, TimeUtils.formatDateTime(jp.getCreatedAt()),
                        String.format(getString(R.string.coins_num), jp.getWin_coins()), null));
            }
            showRows(rows);
        });
    }
}
