/*
 * Builds a horizontal strip of square thumbnails from the "images" extra, then adds the award
 * fragment for the "id" extra into R.id.frame. start is what puts both extras in the intent.
 * Without pictures the strip's container is hidden and only the award list shows.
 */
package com.drabenix.wawaji.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.fragments.LipstickAwardFragment;
import com.drabenix.wawaji.utils.DensityUtils;

import java.util.ArrayList;

/**
 * One lipstick of the lipstick game: its preview pictures and the players who recently won it
 * (LipstickAwardFragment).
 */
public class LipStickDetailActivity extends BaseActivity {

    public static void start(Context context, String id, ArrayList<String> previewImages) {
        Intent intent = new Intent(context, LipStickDetailActivity.class);
        // The lipstick id is read back in afterCreate and handed to
        // LipstickAwardFragment.newInstance.
        intent.putExtra("id", id);
        intent.putExtra("images", previewImages);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "LipStickDetail";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lipstick_detail;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setLightStatusBarUi();
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        LinearLayout imageLayout = findViewById(R.id.image_layout);
        // A null or empty list hides the whole images container, so no empty strip is left on
        // screen.
        if (images == null || images.isEmpty()) {
            findViewById(R.id.images).setVisibility(View.GONE);
        } else {
            // Every thumbnail is 160dp square, converted to pixels for the device's density. It is
            // centre-cropped, so pictures of any shape fill the square.
            int size = DensityUtils.dpToPx(this, 160);
            for (String url : images) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLayout.addView(image, new LinearLayout.LayoutParams(size, size));
                GlideHelper.with(this).load(url).into(image);
            }
        }
        // The award list for this lipstick id is shown below the pictures, in R.id.frame.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame, LipstickAwardFragment.newInstance(getIntent().getStringExtra("id")))
                .commit();
    }
}
