package com.drabenix.wawaji.activities;

import com.drabenix.wawaji.fragments.RoomLiveTuibiFragment;

/**
 * 推币机房间: the diamond room's host with the plain coin-pusher fragment.
 */
public class TuibiRoomActivity extends DiamondRoomActivity {

    @Override
    protected RoomLiveTuibiFragment createLiveFragment() {
        return new RoomLiveTuibiFragment();
    }
}
