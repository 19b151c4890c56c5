/*
 * Requests the bill feed and turns each bill into a row by checking which of its parts is present:
 * other, trade or invite. Each row shows a label, the bill's formatted time and a signed coin
 * count. Rows have no picture and no tap action.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.BillBean;
import com.drabenix.wawaji.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The coin record: every bill of the user (bill/feed), what it was for, when, and the coins it
 * added or took.
 */
public class MyCoinsActivity extends RecordListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCoinsActivity.class));
    }

    @Override
    protected String getPageName() {
        return "MyCoins";
    }

    @Override
    protected int getTitleId() {
        return R.string.coins_record;
    }

    @Override
    protected void load() {
        request(WaApplication.getInstance().getApiService().getBillFeed(WaApplication.getInstance().getToken(), null),
                resp -> {
                    List<RecordAdapter.Row> rows = new ArrayList<>();
                    for (BillBean bill : resp.getBills()) {
                        String name;
                        long coins;
                        // The parts are checked in order: other, then trade (top-up), then invite.
                        // The first non-null one gives the label and coins, so a bill carrying
                        // several parts shows only the first.
                        if (bill.getOther() != null) {
                            name = bill.getOther().getDesc();
                            coins = bill.getOther().getCoins();
                        } else if (bill.getTrade() != null) {
                            name = getString(R.string.top_up);
                            coins = bill.getTrade().getCoins();
                        } else if (bill.getInvite() != null) {
                            name = getString(R.string.invite_award);
                            coins = bill.getInvite().getCoins();
                        } else {
                            // A bill with none of the three parts is left out of the list
                            // entirely.
                            continue;
                        }
                        // Only positive amounts get an explicit "+". Negative ones already print
                        // their "-", so 50 gives "+50", -30 gives "-30" and 0 gives "0".
                        rows.add(new RecordAdapter.Row(null, name, TimeUtils.formatDateTime(bill.getCreatedAt()),
                                (coins > 0 ? "+" : "") + coins, null));
                    }
                    showRows(rows);
                });
    }
}
