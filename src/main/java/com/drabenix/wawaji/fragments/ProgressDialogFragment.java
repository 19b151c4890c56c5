/*
 * Shows a loading dialog that the user cannot cancel, with a SpinKit animation and a message. Call
 * setLoadingOptions before the view is created. onCreateView reads loadingStyle, color and message
 * once: it tints the sprite, installs it as the progress bar's indeterminate drawable and sets the
 * text. Later changes to those fields do not reach a view that already exists.
 */
package com.drabenix.wawaji.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;

public class ProgressDialogFragment extends BaseDialogFragment {

    Sprite loadingStyle = new Circle();
    /**
     * The default colour is resolved when the fragment is constructed, through the application
     * instance.
     */
    int color = ContextCompat.getColor(WaApplication.getInstance(), R.color.colorPrimary);
    String message = "Loading\u2026";
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.tv)
    public TextView tv;

    /**
     * Each argument replaces its default only when it is given. A null style, a null message or a
     * color of 0 keeps the current value, so fully transparent 0 can never be chosen as the
     * colour.
     */
    public void setLoadingOptions(@Nullable Sprite style, @ColorInt int color, @Nullable String message) {
        if (style != null) {
            this.loadingStyle = style;
        }
        if (color != 0) {
            this.color = color;
        }
        if (message != null) {
            this.message = message;
        }
    }

    @Override
    protected String getPageName() {
        return "ProgressDialogFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_progress, container, false);
        ButterKnife.bind(this, v);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Blocks dismissal by the back button or an outside touch, so code must dismiss the
        // dialog.
        this.setCancelable(false);
        loadingStyle.setColor(color);
        progress.setIndeterminateDrawable(loadingStyle);
        tv.setText(message);
        return v;
    }
}
