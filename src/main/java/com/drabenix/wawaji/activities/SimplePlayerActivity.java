/*
 * Plays the URL taken from the intent and ties the player to the activity's lifetime. setUp and
 * startPlayLogic run in afterCreate, after the full-screen UI is set, and release runs in
 * onDestroy before the base teardown.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.widget.gsy.EmptyControlVideo;

/**
 * Plays one video (the "url" extra, e.g. a grab's recording) full screen, with a close button.
 */
public class SimplePlayerActivity extends BaseActivity {

    EmptyControlVideo ijkFrontVideoView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SimplePlayerActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "SimplePlayer";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setFullScreenUi();
        // Reads the extra that start() put in; if it is missing, null is passed to the player.
        ijkFrontVideoView.setUp(getIntent().getStringExtra("url"), false, "");
        ijkFrontVideoView.startPlayLogic();
    }

    void onClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the view is still reachable.
        ijkFrontVideoView.release();
        super.onDestroy();
    }
}
