/*
 * Shows a toast-like overlay whose settings live in one Style object. The constructor inflates the
 * layout once and caches the message TextView. The setters change that Style and return this, so
 * calls can be chained. show() copies the Style onto the views through updateViews and then hands
 * the toast to ToastManager. createLayoutParams turns the Style's size, gravity, offsets and
 * animation into window parameters. updateViews reads the Style and also rewrites it for style id
 * 3, so window parameters built before a show can differ from those built after.
 */
package com.drabenix.wawaji.widget.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.drabenix.wawaji.R;

public class SuperToast {

    private final Context context;
    private final View view;
    private final TextView textView;
    private Style style;
    private ToastListener listener;

    public SuperToast(Context context) {
        this.context = context;

        // type is set before createView runs because createView receives it; the base createView
        // ignores it, so only an override can branch on it.
        style = new Style();
        style.type = 1;

        view = createView(context, (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE), style.type);

        // The layout must contain R.id.message; if it does not, textView is null and updateViews
        // throws on its first call.
        textView = (TextView) view.findViewById(R.id.message);
    }

    @SuppressLint("InflateParams")
    protected View createView(Context context, LayoutInflater inflater, int type) {
        // The view is inflated without a parent, so the root's own layout params are not applied
        // and the window parameters size it instead.
        return inflater.inflate(R.layout.supertoast, null);
    }

    public SuperToast setDuration(int duration) {
        // Values above 4500 are logged and clamped, so 6000 is stored as 4500; 4500 itself and
        // zero or negative values are stored unchanged.
        if (duration <= 4500) {
            style.duration = duration;
        } else {
            Log.e(this.getClass().getName(), "SuperToast duration cannot exceed 4500ms.");
            style.duration = 4500;
        }
        return this;
    }

    public SuperToast setText(String text) {
        style.text = text;

        return this;
    }

    /**
     * This color feeds ToastDrawables.createBackground and also the rounded background that style
     * id 3 builds on large screens.
     */
    public SuperToast setBackgroundColor2(int color) {
        style.color = color;

        return this;
    }

    public SuperToast setStyleId(int styleType) {
        style.styleId = styleType;

        return this;
    }


    @SuppressLint("NewApi")
    protected void updateViews() {
        int sdkInt = Build.VERSION.SDK_INT;

        textView.setText(style.text);
        // Passing the current typeface keeps the font family and only applies style.textStyle on
        // top of it.
        textView.setTypeface(textView.getTypeface(), style.textStyle);
        textView.setTextColor(style.textColor);
        textView.setTextSize(style.textSize);

        // Icon position: 1 left, 4 top, 2 right, 3 bottom
        if (style.iconRes > 0) {
            if (style.iconPosition == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(style.iconRes, 0, 0, 0);
            } else if (style.iconPosition == 4) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, style.iconRes, 0, 0);
            } else if (style.iconPosition == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, style.iconRes, 0);
            } else if (style.iconPosition == 3) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, style.iconRes);
            }
        }

        // API 16 and above use setBackground, while older versions use setBackgroundDrawable;
        // elevation is only set from API 21.
        if (sdkInt >= 16) {
            view.setBackground(ToastDrawables.createBackground(style, style.color));
            if (sdkInt >= 21) {
                view.setElevation(3);
            }
        } else {
            view.setBackgroundDrawable(ToastDrawables.createBackground(style, style.color));
        }

        // Style id 3 left-aligns the text and overwrites layout fields in the shared Style, so
        // createLayoutParams reflects these values after a show.
        if (style.styleId == 3) {
            textView.setGravity(GravityCompat.START);

            int screenSize = context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            // This matches both large and extra-large screens. It pins the toast 12dp from the
            // bottom-start corner at 288dp wide and replaces the background just set with a plain
            // rect of style.color rounded by 2dp.
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                style.offsetX = ToastDrawables.dpToPx(12);
                style.offsetY = ToastDrawables.dpToPx(12);
                style.width = ToastDrawables.dpToPx(288);
                style.gravity = Gravity.START | Gravity.BOTTOM;
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(ToastDrawables.dpToPx(2));
                background.setColor(style.color);
                if (sdkInt >= 16) {
                    view.setBackground(background);
                } else {
                    view.setBackgroundDrawable(background);
                }
            } else {
                // On smaller screens the toast spans the full width with no vertical offset;
                // offsetX is left as it was.
                style.offsetY = 0;
                style.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

            // Optional border
            if (style.borderColor != 0) {
                // The border is only made visible here when a border color is set; nothing in this
                // class hides it again.
                view.findViewById(R.id.border).setVisibility(View.VISIBLE);
                view.findViewById(R.id.border).setBackgroundColor(style.borderColor);
            }
        }

        // The start time is stamped on every refresh, so each show() resets it.
        getStyle().startTime = System.currentTimeMillis();
    }

    public int getDuration() {
        return style.duration;
    }

    public int getAnimation() {
        return style.animation;
    }

    public ToastListener getListener() {
        return listener;
    }

    public Style getStyle() {
        return style;
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public boolean isShowing() {
        // isShown is false when the view is detached or any ancestor is not visible.
        return (view != null) && view.isShown();
    }

    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.height = style.height;
        params.width = style.width;
        // Because the window is neither focusable nor touchable, input goes to the windows beneath
        // it; the screen also stays on while it is present.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = ToastAnimations.getWindowAnimations(style.animation);
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.gravity = style.gravity;

        // The offsets are measured from the edge chosen by gravity; for style id 3 on a large
        // screen that is 12dp in from the start and bottom edges.
        params.x = style.offsetX;
        params.y = style.offsetY;

        return params;
    }

    public void show() {
        // The views and start time are refreshed before the toast reaches ToastManager, so the
        // manager always receives the current style.
        updateViews();
        ToastManager.getInstance().add(this);
        ToastRemover.removeView(view);
    }

    public void cancel() {
        // Removal goes through ToastManager rather than touching the view directly.
        ToastManager.getInstance().remove(this);
    }

    /**
     * A callback contract that receives the toast's view and a Parcelable; the listener field is
     * only read through getListener here.
     */
    public interface ToastListener {
        void onShow(View view, Parcelable parcelable);
    }
}
