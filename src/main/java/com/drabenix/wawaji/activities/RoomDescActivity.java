/*
 * start packs the room and the room list as extras. afterCreate copies them into the arguments of
 * RoomDescFragment and adds the fragment only when frame holds none yet.
 */
package com.drabenix.wawaji.activities;

import android.content.Intent;
import android.os.Bundle;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.fragments.RoomDescFragment;
import com.drabenix.wawaji.network.response.RoomBean;
import com.drabenix.wawaji.network.response.RoomListResp;

/**
 * A claw room's description page (doll details, recent winners, sibling machines), opened from
 * the room: it hosts RoomDescFragment with the room ("bean") and the room list ("list").
 */
public class RoomDescActivity extends BaseActivity {

    public static void start(RoomActivity activity, RoomBean room, RoomListResp roomListResp) {
        Intent intent = new Intent(activity, RoomDescActivity.class);
        // Both objects are read back with getSerializableExtra under the same keys in afterCreate.
        intent.putExtra("bean", room);
        intent.putExtra("list", roomListResp);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "RoomDesc";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_desc;
    }

    @Override
    protected void afterCreate() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // When the activity is recreated, the fragment manager restores the earlier fragment into
        // frame. This check keeps a second copy from being added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.frame) == null) {
            RoomDescFragment fragment = new RoomDescFragment();
            Bundle args = new Bundle();
            // The extras are handed to the fragment unchanged, as arguments that survive
            // recreation with it.
            args.putSerializable("bean", getIntent().getSerializableExtra("bean"));
            args.putSerializable("list", getIntent().getSerializableExtra("list"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
        }
    }
}
