// Stand-in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer of GSYVideoPlayer (not served).
// A player view over the shared GSYVideoManager: setUp takes the URL, startPlayLogic opens it,
// onInfo receives the player's info codes. Nothing is decoded, so the view shows only its
// background and whatever a subclass draws.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected int mEffectFilterMode;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        return true;
    }

    public void startPlayLogic() {
        getGSYVideoManager().prepare(mUrl, this);
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Info codes from the player, e.g. 3 when the first frame is rendered. */
    public void onInfo(int what, int extra) {
    }

    public boolean isInPlayingState() {
        return getGSYVideoManager().getListener() == this && getGSYVideoManager().isPlaying();
    }

    public void seekTo(long position) {
        getGSYVideoManager().seekTo(position);
    }

    public void setGLRenderMode(int mode) {
        mEffectFilterMode = mode;
    }

    public void release() {
        if (getGSYVideoManager().getListener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
        }
    }
}
