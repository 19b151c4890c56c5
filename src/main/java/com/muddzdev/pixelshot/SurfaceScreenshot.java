/*
 * Captures the current pixels of a SurfaceView into a new ARGB_8888 bitmap the size of the view,
 * using PixelCopy on API 24 and up. The result goes to a CaptureCallback, and a dedicated
 * HandlerThread is started for the copy and quit after either outcome.
 */
package com.muddzdev.pixelshot;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.PixelCopy;
import android.view.SurfaceView;

class SurfaceScreenshot {
    public static void captureSurface(SurfaceView view, final CaptureCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        final HandlerThread thread = new HandlerThread(SurfaceScreenshot.class.getSimpleName());
        thread.start();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The listener runs on the HandlerThread's looper, so onSuccess and onFailure are
            // called off the calling thread here.
            PixelCopy.request(view, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        callback.onSuccess(bitmap);
                    } else {
                        callback.onFailure();
                    }
                    thread.quitSafely();
                }
            }, new Handler(thread.getLooper()));
        } else {
            Log.d(SurfaceLogTag.class.getSimpleName(), "Saving an image of a SurfaceView is only supported from API 24");
            // Below API 24 no copy is tried, and failure is reported on the calling thread right
            // after the unused thread is quit.
            thread.quitSafely();
            callback.onFailure();
        }
    }

    interface CaptureCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
