// Stand-in for cn.nodemedia.NodePlayer of the NodeMediaClient library (not served; its decoder is native).
// A plain player: it takes the stream URL and settings, decodes nothing, and on start() reports event 1001
// (stream playing) to its delegate on the main thread, as the room screens wait for.
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class NodePlayer {
    public static final int EVENT_PLAYING = 1001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NodePlayerDelegate delegate;
    private NodePlayerView playerView;
    private String inputUrl;
    private int bufferTime;
    private int maxBufferTime;
    private boolean hwEnable;
    private boolean audioEnable = true;
    private boolean subscribe;
    private boolean playing;
    private long startedAt;

    public NodePlayer(Context context) {
    }

    public void setPlayerView(NodePlayerView playerView) {
        this.playerView = playerView;
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setMaxBufferTime(int maxBufferTime) {
        this.maxBufferTime = maxBufferTime;
    }

    public void setHWEnable(boolean hwEnable) {
        this.hwEnable = hwEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        this.audioEnable = audioEnable;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /** Starts "playing" inputUrl and posts event 1001 to the delegate. Returns 0, or -1 with no URL. */
    public int start() {
        if (inputUrl == null) {
            return -1;
        }
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && delegate != null) {
                    delegate.onEventCallback(NodePlayer.this, EVENT_PLAYING, "playing " + inputUrl);
                }
            }
        });
        return 0;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        stop();
        delegate = null;
        playerView = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played since start(); 0 when stopped. */
    public long getCurrentPosition() {
        return playing ? SystemClock.elapsedRealtime() - startedAt : 0;
    }

    /** Nothing is buffered ahead of the play position, so this equals getCurrentPosition(). */
    public long getBufferPosition() {
        return getCurrentPosition();
    }
}
