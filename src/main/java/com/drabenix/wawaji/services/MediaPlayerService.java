/*
 * Started service that holds one static player slot shared across the process; launch starts it
 * through the explicit Intent built by newIntent, and getPlayer reads that static field directly.
 */
package com.drabenix.wawaji.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service  {
    private static IMediaPlayer player;

    public MediaPlayerService() {
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, MediaPlayerService.class);
    }

    public static IMediaPlayer getPlayer() {
        return player;
    }

    public static void launch(Context context) {
        context.startService(newIntent(context));
    }

    /**
     * Returning null means clients cannot bind; the service can only be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
