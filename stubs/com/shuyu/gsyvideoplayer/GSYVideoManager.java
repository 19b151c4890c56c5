// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager of GSYVideoPlayer (not served; it plays
// through the native ijkplayer). The one shared player: it takes the URL, reports the first frame
// (MEDIA_INFO_VIDEO_RENDERING_START, 3) to the view that started it, and keeps a play position on
// the clock (seek, pause, resume). Nothing is decoded.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    private static GSYVideoManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private StandardGSYVideoPlayer listener;
    private String url;
    private boolean needMute;
    private boolean playing;
    private long position;
    private long resumedAt;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Opens the URL for the given view and, once "prepared", starts and reports the first frame. */
    public void prepare(String url, final StandardGSYVideoPlayer player) {
        this.url = url;
        this.listener = player;
        position = 0;
        playing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != player) {
                    return;
                }
                start();
                player.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public void start() {
        if (!playing) {
            playing = true;
            resumedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    public void seekTo(long msec) {
        position = Math.max(0, msec);
        resumedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - resumedAt : position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void releaseMediaPlayer() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        position = 0;
        url = null;
        listener = null;
    }

    public StandardGSYVideoPlayer getListener() {
        return listener;
    }
}
