/*
 * Lets the user crop the image passed as intent data to a square, and returns the result as a file
 * URI. onCreate loads the image, fixes a 1:1 ratio and registers a completion listener. The finish
 * button starts the asynchronous crop; the listener then writes the cropped bitmap to portrait.jpg
 * in the app's external files directory and returns RESULT_OK with that URI. Reset restores the
 * crop rectangle, and back returns RESULT_CANCELED.
 */
package com.drabenix.wawaji.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.utils.DensityUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class CropImageActivity extends BaseActivity {

    @Override
    protected String getPageName() {
        return "CropImage";
    }

    @BindView(R.id.crop_image)
    CropImageView cropImageView;

    @BindView(R.id.reset)
    TextView reset;

    @BindView(R.id.finish)
    TextView finish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    @OnClick(R.id.reset)
    void setReset() {
        cropImageView.resetCropRect();
    }

    @OnClick(R.id.finish)
    void setFinish() {
        cropImageView.getCroppedImageAsync();
    }

    /**
     * Always points at the same portrait.jpg, so each crop replaces the previous file.
     */
    Uri outputUri;

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // sees a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final File file = new File(getExternalFilesDir(null), "portrait.jpg");
        outputUri = Uri.fromFile(file);
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setScaleType(CropImageView.ScaleType.CENTER);
        cropImageView.setImageUriAsync(getIntent().getData());
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Intent intent = new Intent();
                // Saves the view's cropped bitmap as JPEG at quality 100 before the URI is
                // returned, so the file is written by the time the caller gets RESULT_OK.
                DensityUtils.saveBitmap(cropImageView.getCroppedImage(),
                        file,
                        Bitmap.CompressFormat.JPEG,
                        100,
                        true);

                intent.setData(outputUri);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
