package com.drabenix.wawaji.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * IjkVideoView for a recorded machine video that is played piece by piece (playSegment), with
 * the machine's front image drawn over the picture.
 */
public class IjkVideoViewCommon extends IjkVideoView {
    private Bitmap bitmap;
    private Runnable segmentEnd;

    public IjkVideoViewCommon(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public IjkVideoViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Drops any earlier player so the next setVideoURI starts clean. */
    public void initPlayer(Context context) {
        release(false);
    }

    /** Plays [fromMs, toMs), then pauses and runs onEnd (may be null). */
    public void playSegment(int fromMs, int toMs, final Runnable onEnd) {
        if (mediaPlayer == null) {
            return;
        }
        if (segmentEnd != null) {
            removeCallbacks(segmentEnd);
        }
        mediaPlayer.seekTo(fromMs);
        mediaPlayer.start();
        segmentEnd = new Runnable() {
            @Override
            public void run() {
                segmentEnd = null;
                pause();
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        };
        postDelayed(segmentEnd, Math.max(0, toMs - fromMs));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
