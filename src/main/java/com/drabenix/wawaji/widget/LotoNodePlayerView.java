/*
 * A NodePlayerView with a screenshot helper: takeScreenShot copies the current frame into a
 * view-sized RGB_565 bitmap and hands it to the listener at once. It does this only when the
 * render view is a TextureView and a listener is given; otherwise nothing is called.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.TextureView;

import cn.nodemedia.NodePlayerView;

public class LotoNodePlayerView extends NodePlayerView {

    public LotoNodePlayerView(Context context) {
        super(context);
    }

    public LotoNodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LotoNodePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LotoNodePlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface ScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    public void takeScreenShot(ScreenshotListener listener) {
        if (getRenderView() != null && getRenderView() instanceof TextureView && listener != null) {
            // RGB_565 uses 2 bytes per pixel and drops alpha; for example, 1080 x 1920 takes about
            // 4 MB.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            listener.onScreenshot(((TextureView) getRenderView()).getBitmap(bitmap));
        }
    }
}
