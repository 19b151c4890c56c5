/*
 * Shows the ticket count cached in WaApplication at once, then asks fetchUserInfo to refresh the
 * user's data and rewrites the count when that succeeds.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.utils.AnalyticsUtils;

/**
 * The user's egg tickets, used to draw at the gashapon machines: the count, refreshed from the
 * server's user info.
 */
public class MyTicketActivity extends BaseActivity {

    private TextView tickets;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyTicketActivity.class));
    }

    @Override
    protected String getPageName() {
        return "MyTicket";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_ticket;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setLightStatusBarUi();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        tickets = findViewById(R.id.tickets);
        // The cached value is shown first, so the count is not blank while the request runs.
        tickets.setText(String.valueOf(WaApplication.getInstance().getTickets()));
        AnalyticsUtils.fetchUserInfo(new AnalyticsUtils.UserInfoCallback() {
            @Override
            public void onSuccess() {
                // The callback can arrive after the screen is closed. The isDestroyed check keeps
                // it from writing to the views of a finished activity.
                if (!isDestroyed()) {
                    tickets.setText(String.valueOf(WaApplication.getInstance().getTickets()));
                }
            }

            // On failure the cached count simply stays on screen.
            @Override
            public void onFailure() {
            }
        });
    }
}
