/*
 * of, toJPG or toPNG and setResultListener only set fields that save reads, and save draws a plain
 * view at once and a SurfaceView through a SurfaceScreenshot callback. write compresses at quality
 * 100 on a new thread and recycles the bitmap. report posts to the main looper, where a null path
 * means failure, and it posts nothing without a listener.
 */
package com.muddzdev.pixelshot;

/*
 * Stand-in for the PixelShot library (com.muddzdev:pixelshot, not served): saves a view's picture
 * as a JPG or PNG file in the app's pictures folder and reports the file's path.
 */

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class PixelShot {
    private final View view;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private String extension = ".jpg";
    private PixelShotListener listener;

    private PixelShot(View view) {
        this.view = view;
    }

    public static PixelShot of(View view) {
        return new PixelShot(view);
    }

    public PixelShot toJPG() {
        format = Bitmap.CompressFormat.JPEG;
        extension = ".jpg";
        return this;
    }

    public PixelShot toPNG() {
        format = Bitmap.CompressFormat.PNG;
        extension = ".png";
        return this;
    }

    public PixelShot setResultListener(PixelShotListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes the picture now (a SurfaceView through PixelCopy), writes the file on a background
     * thread and reports on the main thread.
     */
    public void save() {
        try {
            if (view instanceof SurfaceView) {
                SurfaceScreenshot.captureSurface((SurfaceView) view, new SurfaceScreenshot.CaptureCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        write(bitmap);
                    }

                    @Override
                    public void onFailure() {
                        report(null);
                    }
                });
            } else {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                write(bitmap);
            }
        } catch (RuntimeException e) {
            report(null);
        }
    }

    private void write(final Bitmap bitmap) {
        Context context = view.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        final File file = new File(dir != null ? dir : context.getFilesDir(),
                "PixelShot_" + System.currentTimeMillis() + extension);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(format, 100, out);
                } catch (Exception e) {
                    saved = false;
                }
                bitmap.recycle();
                report(saved ? file.getAbsolutePath() : null);
            }
        }).start();
    }

    private void report(final String path) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (path != null) {
                    listener.onPixelShotSuccess(path);
                } else {
                    listener.onPixelShotFailed();
                }
            }
        });
    }

    public interface PixelShotListener {
        void onPixelShotSuccess(String path);

        void onPixelShotFailed();
    }
}
