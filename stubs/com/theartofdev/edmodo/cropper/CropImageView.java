// Stand-in for com.theartofdev.edmodo.cropper.CropImageView of Android-Image-Cropper (not served).
// Shows a picture with a crop window over it; a drag inside the window moves it, a drag at its
// lower right corner resizes it (keeping the aspect ratio when one is set). The cropped image is the
// picture's pixels under the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Rect cropRect;

        CropResult(Bitmap bitmap, Uri uri, Rect cropRect) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.cropRect = cropRect;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Rect getCropRect() {
            return cropRect;
        }
    }

    private final ImageView imageView;
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private Bitmap bitmap;
    private Uri imageUri;
    /** The crop window in picture pixels. */
    private final Rect cropRect = new Rect();
    /** The main thread, where the worker threads hand their results (a view may not be attached yet). */
    private final Handler main = new Handler(Looper.getMainLooper());
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspect;
    private OnCropImageCompleteListener listener;
    private float lastX;
    private float lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shade.setColor(Color.argb(136, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateMatrix();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        fixedAspect = true;
        resetCropRect();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the picture on a worker thread and shows it when decoded.
     */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                // The picture is decoded at full size with its EXIF orientation ignored, unlike
                // the real view, which samples it down and turns it upright. A failed read here
                // only prints its trace and shows no picture, where the real view reports the
                // error to its set-image listener.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = decoded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(result);
                    }
                });
            }
        }).start();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        resetCropRect();
    }

    /**
     * Puts the crop window back to the largest centred window of the aspect ratio (the whole
     * picture when no ratio is fixed).
     */
    public void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        // The window fills the picture, or its ratio, edge to edge, where the real view leaves a
        // margin around its initial crop window by default.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (fixedAspect) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        cropRect.set(left, top, left + w, top + h);
        updateMatrix();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /**
     * Crops on a worker thread and hands the result to the listener on the main thread.
     */
    public void getCroppedImageAsync() {
        final Rect rect = new Rect(cropRect);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = getCroppedImage();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, new CropResult(cropped, imageUri, rect));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float fit = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float scale;
            switch (scaleType) {
                case CENTER_CROP:
                    scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
                    break;
                case CENTER:
                // CENTER here shrinks a large picture to fit, like CENTER_INSIDE, where the real
                // library shows the picture unscaled.
                case CENTER_INSIDE:
                    scale = Math.min(1f, fit);
                    break;
                default:
                    scale = fit;
            }
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                    (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        imageView.setImageMatrix(matrix);
        invalidate();
    }

    private RectF windowOnScreen() {
        RectF window = new RectF(cropRect);
        matrix.mapRect(window);
        return window;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF window = windowOnScreen();
        canvas.drawRect(0, 0, getWidth(), window.top, shade);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, window.top, window.left, window.bottom, shade);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shade);
        canvas.drawRect(window, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF window = windowOnScreen();
                float corner = 32 * getResources().getDisplayMetrics().density;
                resizing = Math.abs(event.getX() - window.right) < corner && Math.abs(event.getY() - window.bottom) < corner;
                lastX = event.getX();
                lastY = event.getY();
                return resizing || window.contains(event.getX(), event.getY());
            case MotionEvent.ACTION_MOVE:
                float[] scale = new float[9];
                matrix.getValues(scale);
                int dx = Math.round((event.getX() - lastX) / scale[Matrix.MSCALE_X]);
                int dy = Math.round((event.getY() - lastY) / scale[Matrix.MSCALE_Y]);
                if (resizing) {
                    resizeBy(dx, dy);
                } else {
                    moveBy(dx, dy);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveBy(int dx, int dy) {
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resizeBy(int dx, int dy) {
        // A window may shrink to a single picture pixel here, where the real view keeps its crop
        // window above a minimum size in dp.
        int w = Math.max(1, Math.min(cropRect.width() + dx, bitmap.getWidth() - cropRect.left));
        int h = Math.max(1, Math.min(cropRect.height() + dy, bitmap.getHeight() - cropRect.top));
        if (fixedAspect) {
            // The side that fits keeps the ratio: the window never leaves the picture.
            if ((long) w * aspectY > (long) h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        cropRect.right = cropRect.left + Math.max(1, w);
        cropRect.bottom = cropRect.top + Math.max(1, h);
    }
}
