/*
 * Records the screen into an MP4 file on a background thread. start() spawns a thread that runs
 * record(), which sets up a surface-input encoder and an MPEG-4 muxer, then points a virtual
 * display of the projection at the encoder's input surface. It then drains encoded output into the
 * muxer until the encoder reports end of stream. stop() only stores the item and raises a volatile
 * flag, which the drain loop picks up on its next pass. After everything is released and the
 * projection stopped, the item is posted to the main thread only when a track was written and
 * every stop step succeeded.
 */
package com.drabenix.wawaji.recorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.drabenix.wawaji.task.RecordingItem;

import java.nio.ByteBuffer;

/**
 * Records the screen into an MP4 file: the projection's virtual display draws into the input
 * surface of a video encoder, and a muxer writes the encoded frames to the file. The recording
 * runs on its own thread from start() until stop().
 */
public class VideoRecorder {
    private static final String TAG = "VideoRecorder";

    private final VideoConfig video;
    private final int dpi;
    private final MediaProjection projection;
    private final String path;

    /**
     * Set once by stop() and read by the recording thread on each loop pass; volatile so the write
     * is seen without locking.
     */
    private volatile boolean stopping;
    /**
     * Read by the recording thread only after cleanup; null when stop() was never called, in which
     * case nothing is posted.
     */
    private volatile RecordingItem item;

    /**
     * The audio settings are taken for the callers' sake; the recording has no sound.
     */
    public VideoRecorder(VideoConfig video, AudioConfig audio, int dpi, MediaProjection projection, String path) {
        this.video = video;
        this.dpi = dpi;
        this.projection = projection;
        this.path = path;
    }

    /**
     * Returns at once: setup and recording both run on a new thread named after TAG, so setup
     * failures show only in the log.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, TAG).start();
    }

    /**
     * Ends the recording. Once the file is complete, the item is executed on the main thread to
     * hand the video on. Only the first call counts.
     */
    public synchronized void stop(RecordingItem item) {
        if (stopping) {
            return;
        }
        // The item is written before the flag, so once the recording thread sees stopping it also
        // sees this item.
        this.item = item;
        stopping = true;
    }

    private void record() {
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        VirtualDisplay display = null;
        // Stays -1 until the encoder reports its output format; samples are written, and
        // muxer.stop() is called, only after a track was added and the muxer started.
        int track = -1;
        boolean saved = false;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(video.mimeType, video.width, video.height);
            // Surface colour format tells the encoder its frames arrive through
            // createInputSurface() rather than through input buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, video.bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, video.framerate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, video.iframeInterval);
            if (video.codecProfileLevel != null) {
                format.setInteger(MediaFormat.KEY_PROFILE, video.codecProfileLevel.profile);
                format.setInteger(MediaFormat.KEY_LEVEL, video.codecProfileLevel.level);
            }
            encoder = video.codecName != null ? MediaCodec.createByCodecName(video.codecName)
                    : MediaCodec.createEncoderByType(video.mimeType);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure() and before start().
            Surface surface = encoder.createInputSurface();
            encoder.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Android 14 wants a callback registered before the virtual display is created. The
            // recording still ends only through stop().
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    Log.d(TAG, "projection stopped");
                }
            }, new Handler(Looper.getMainLooper()));
            // The display mirrors the screen at the video size and given dpi, drawing straight
            // into the encoder's surface, so no frames pass through this code.
            display = projection.createVirtualDisplay(TAG, video.width, video.height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean endSignalled = false;
            while (true) {
                // End of input is signalled once; the encoder then flushes its pending frames and
                // finally emits a buffer flagged END_OF_STREAM, which ends the loop.
                if (stopping && !endSignalled) {
                    encoder.signalEndOfInputStream();
                    endSignalled = true;
                }
                // Waits at most 10000 µs (10 ms); on a timeout neither branch matches and the loop
                // comes round, so the stop flag is rechecked at least every 10 ms.
                int index = encoder.dequeueOutputBuffer(info, 10000);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The only place the muxer is started; it has to have its track before any
                    // sample is written.
                    track = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (index >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(index);
                    // Codec-config buffers are left out because the track format already carries
                    // that data; empty buffers and buffers before the track exists are dropped.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                        muxer.writeSampleData(track, data, info);
                    }
                    // Each dequeued buffer goes back to the encoder, written or not, or the
                    // encoder runs out of output buffers and stalls.
                    encoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            saved = track >= 0;
        } catch (Exception e) {
            Log.e(TAG, "record: " + e);
        } finally {
            // Release order: the display first so nothing more is drawn into the surface, then the
            // encoder, then the muxer, and the projection last. Any failed stop marks the file as
            // not saved.
            try {
                if (display != null) {
                    display.release();
                }
                if (encoder != null) {
                    try {
                        encoder.stop();
                    } catch (Exception e) {
                        Log.e(TAG, "encoder stop: " + e);
                        saved = false;
                    }
                    encoder.release();
                }
                if (muxer != null) {
                    if (track >= 0) {
                        try {
                            muxer.stop();
                        } catch (Exception e) {
                            Log.e(TAG, "muxer stop: " + e);
                            saved = false;
                        }
                    }
                    muxer.release();
                }
                projection.stop();
            } catch (Exception e) {
                Log.e(TAG, "release: " + e);
                saved = false;
            }
        }
        // Runs whether the loop ended normally or by an exception; a file with no track or a
        // failed stop gets no callback.
        final RecordingItem item = this.item;
        if (saved && item != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    item.execute();
                }
            });
        }
    }
}
