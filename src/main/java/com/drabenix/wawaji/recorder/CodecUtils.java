/*
 * Lists the device's encoders for one media type by scanning the platform codec list.
 */
package com.drabenix.wawaji.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public class CodecUtils {

    /**
     * The device's encoders for the given type, such as "video/avc", in the platform's order.
     */
    public static MediaCodecInfo[] getEncoders(String mimeType) {
        List<MediaCodecInfo> encoders = new ArrayList<>();
        // REGULAR_CODECS asks only for codecs suited to ordinary encoding and decoding.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    encoders.add(info);
                    // break keeps an encoder that names the type twice from being added twice.
                    break;
                }
            }
        }
        return encoders.toArray(new MediaCodecInfo[0]);
    }
}
