/*
 * Wraps one IjkMediaPlayer at a time inside a FrameLayout whose only child is a full-size
 * TextureView. setVideoURI throws away any earlier player and builds a new one with the stored
 * listener, mute state and current surface. start must then be called twice, once to prepare and
 * once to play. The texture callbacks and setVideoURI share the surface field, so whichever runs
 * second links the player to the picture.
 */
package com.drabenix.wawaji.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IjkMediaPlayer: setVideoURI opens the stream, start prepares and plays it,
 * info codes (e.g. first frame rendered) go to the info listener. The picture is drawn on a
 * TextureView that fills the view.
 */
public class IjkVideoView extends FrameLayout {
    /**
     * Null before setVideoURI, after release, or when the data source could not be set; the
     * methods that use it check for null first.
     */
    protected IjkMediaPlayer mediaPlayer;
    private Uri uri;
    /**
     * Kept so that each new player starts with the last chosen volume.
     */
    private boolean mute;
    /**
     * False means the next start call prepares the player; true means it plays.
     */
    private boolean preparing;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private Surface surface;

    public IjkVideoView(Context context) {
        super(context);
        initTexture();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTexture();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTexture();
    }

    /** Hands the texture's surface to the player (the current one and each later one) while it exists. */
    private void initTexture() {
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                // A player made later gets this surface in setVideoURI; a player that already
                // exists gets it here.
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Detaches the player before the surface is freed; returning true lets the
                // TextureView release the SurfaceTexture itself.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Releases the earlier player but keeps the new uri, because release(false) leaves the
        // target alone.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnInfoListener(onInfoListener);
        mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        mediaPlayer.setSurface(surface);
        try {
            mediaPlayer.setDataSource(uri.toString());
        } catch (IOException e) {
            // The stream can't be opened: no player is kept, so start() does nothing.
            e.printStackTrace();
            release(false);
        }
        // Each new player needs its own prepare, so the next start prepares again.
        preparing = false;
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        // For setVideoURI, start, start: the first start calls prepareAsync and the second calls
        // start on the prepared player.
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
        // Turns the whole view, texture included, about its centre.
        setRotation(rotate ? 90 : 0);
    }

    public float getFps() {
        // 0 without a player; otherwise the rate of frames the player reports as output.
        return mediaPlayer == null ? 0f : mediaPlayer.getVideoOutputFramesPerSecond();
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnInfoListener(listener);
        }
    }
}
