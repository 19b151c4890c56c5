/*
 * Opened with a "userId" extra and no start helper. load fires two independent requests: user info
 * fills the header through showUser, and the grab feed fills the list. Pull-to-refresh reruns both
 * requests.
 */
package com.drabenix.wawaji.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.network.response.GrabBean;
import com.drabenix.wawaji.network.response.UserInfoResp;
import com.drabenix.wawaji.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's page (the "userId" extra): avatar, nickname, number and catches (user/info), and the
 * dolls the player caught (grab/feed of that user with status 1).
 */
public class ProfileActivity extends RecordListActivity {

    @Override
    protected String getPageName() {
        return "Profile";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected int getTitleId() {
        return R.string.profile;
    }

    @Override
    protected void load() {
        String userId = getIntent().getStringExtra("userId");
        String token = WaApplication.getInstance().getToken();
        request(WaApplication.getInstance().getApiService().getUserInfo(token, userId, WaApplication.getInstance().getFlavor()),
                resp -> showUser(resp.getUser()));
        // Each request stops the spinner when its own call ends. With two calls in flight,
        // whichever finishes first hides the spinner while the other may still be loading.
        request(WaApplication.getInstance().getApiService().getGrabFeed(token, null, userId, null, 1, null), resp -> {
            List<RecordAdapter.Row> rows = new ArrayList<>();
            for (GrabBean grab : resp.getGrabs()) {
                // Caught-doll rows show the doll's picture, name and catch time, with an empty
                // value and no tap action.
                rows.add(new RecordAdapter.Row(grab.getDoll().getCoverimg(), grab.getDoll().getName(),
                        TimeUtils.formatDateTime(grab.getCreatedAt()), "", null));
            }
            showRows(rows);
        });
    }

    /**
     * Runs only for an ok answer. The uid and catch count are filled into the user_uid and
     * caught_count format strings.
     */
    private void showUser(UserInfoResp.UserBean user) {
        GlideHelper.with(this).load(user.getAvatar()).into((ImageView) findViewById(R.id.portrait));
        ((TextView) findViewById(R.id.nickname)).setText(user.getNickname());
        ((TextView) findViewById(R.id.uid)).setText(String.format(getString(R.string.user_uid), user.getUid()));
        ((TextView) findViewById(R.id.caught_count)).setText(String.format(getString(R.string.caught_count), user.getCatchedCount()));
    }
}
