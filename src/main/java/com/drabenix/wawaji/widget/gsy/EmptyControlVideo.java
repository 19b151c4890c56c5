package com.drabenix.wawaji.widget.gsy;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * A player with no controls that plays its video piece by piece: playSegment plays from one
 * position to another, pauses there and runs the end action. The custom renderer chain is drawn
 * over the picture, and info codes (3 = first frame) go to the info listener.
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    private OnInfoListener onInfoListener;
    private GlRendererChain rendererChain;
    private Runnable segmentEnd;

    public EmptyControlVideo(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setCustomGLRenderer(GlRendererChain chain) {
        this.rendererChain = chain;
        invalidate();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, extra);
        }
    }

    /** Plays [fromMs, toMs), then pauses and runs onEnd (may be null). */
    public void playSegment(int fromMs, int toMs, final Runnable onEnd) {
        if (segmentEnd != null) {
            removeCallbacks(segmentEnd);
        }
        getGSYVideoManager().seekTo(fromMs);
        getGSYVideoManager().start();
        segmentEnd = new Runnable() {
            @Override
            public void run() {
                segmentEnd = null;
                getGSYVideoManager().pause();
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        };
        postDelayed(segmentEnd, Math.max(0, toMs - fromMs));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rendererChain != null) {
            rendererChain.draw(canvas);
        }
    }

    @Override
    public void release() {
        if (segmentEnd != null) {
            removeCallbacks(segmentEnd);
            segmentEnd = null;
        }
        super.release();
    }
}
