// Stand-in for com.shuyu.gsyvideoplayer.utils.GSYVideoType of GSYVideoPlayer (not served).
// Holds the chosen render type (0 texture, 1 surface, 2 GL surface).
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    public static final int SUFACE = 1;
    public static final int GLSURFACE = 2;

    private static int renderType = TEXTURE;

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }
}
