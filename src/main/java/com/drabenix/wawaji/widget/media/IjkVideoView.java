package com.drabenix.wawaji.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IjkMediaPlayer: setVideoURI opens the stream, start prepares and plays it,
 * info codes (e.g. first frame rendered) go to the info listener.
 */
public class IjkVideoView extends FrameLayout {
    protected IjkMediaPlayer mediaPlayer;
    private Uri uri;
    private boolean mute;
    private boolean preparing;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        mediaPlayer.setDataSource(uri.toString());
        preparing = false;
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (!preparing) {
            preparing = true;
            mediaPlayer.prepareAsync();
        } else {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (clearTargetState) {
            uri = null;
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setRotate90(boolean rotate) {
        setRotation(rotate ? 90 : 0);
    }

    public float getFps() {
        return mediaPlayer == null ? 0f : mediaPlayer.getVideoOutputFramesPerSecond();
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(listener);
        }
    }
}
