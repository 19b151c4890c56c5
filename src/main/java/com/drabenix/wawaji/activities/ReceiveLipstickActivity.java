/*
 * Loads the lipstick record feed and maps each won lipstick to a row. A tap opens
 * LipstickGrabDetailActivity with the grab as JSON and the exchange description, under request
 * code 1, so a RESULT_OK answer reloads the list.
 */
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
 * The lipsticks the user won (lipstick/feed.record.doll). A tap opens the prize, where it can be
 * exchanged for coins or diamonds.
 */
public class ReceiveLipstickActivity extends RecordListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReceiveLipstickActivity.class));
    }

    @Override
    protected String getPageName() {
        return "ReceiveLipstick";
    }

    @Override
    protected int getTitleId() {
        return R.string.my_lipstick;
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getLipstickDollRecordFeed(WaApplication.getInstance().getToken(),
                null, null), resp -> {
            List<RecordAdapter.Row> rows = new ArrayList<>();
            // Each entry of the result list is a grab whose doll gives the picture and name.
            for (final GrabBean grab : resp.getResult()) {
                rows.add(new RecordAdapter.Row(grab.getDoll().getCoverimg(), grab.getDoll().getName(),
                        TimeUtils.formatDateTime(grab.getCreatedAt()), "", v -> {
                    Intent intent = new Intent(this, LipstickGrabDetailActivity.class);
                    intent.putExtra("bean", new Gson().toJson(grab));
                    intent.putExtra("desc", resp.getExchangeDesc());
                    startActivityForResult(intent, 1);
                }));
            }
            showRows(rows);
        });
    }
}
