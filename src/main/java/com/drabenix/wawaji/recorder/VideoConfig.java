package com.drabenix.wawaji.recorder;

import android.media.MediaCodecInfo;

/**
 * Encoder settings of a recording. A null codecName lets the platform pick an encoder for
 * mimeType; a null codecProfileLevel leaves profile and level to the encoder.
 */
public class VideoConfig {
    final int width;
    final int height;
    final int bitrate;
    final int framerate;
    final int iframeInterval;
    final String codecName;
    final String mimeType;
    final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    public VideoConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                       String codecName, String mimeType,
                       MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }

    @Override
    public String toString() {
        return "VideoConfig{" + width + "x" + height + ", bitrate=" + bitrate + ", framerate="
                + framerate + ", iframeInterval=" + iframeInterval + ", codec=" + codecName
                + ", mimeType=" + mimeType + "}";
    }
}
