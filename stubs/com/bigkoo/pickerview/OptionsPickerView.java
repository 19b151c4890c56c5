// Stand-in for com.bigkoo.pickerview.OptionsPickerView of Android-PickerView (not served), in the
// form this app uses it: a nested Builder taking the select listener and an optional cancel callback.
// A bottom dialog with a title bar (cancel, title, confirm) over one to three linked wheels; the
// second and third wheels show the lists that belong to the option chosen on the wheel before.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** Called when the cancel button is pressed. */
    public interface OnCancelListener {
        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private final OnCancelListener cancelListener;
        private String titleText = "";
        private String cancelText = "取消";
        private String submitText = "确定";
        private int contentTextSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private int bgColor = 0xFFFFFFFF;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int textColorCenter = 0xFF2A2A2A;
        private final int[] selected = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this(context, listener, null);
        }

        public Builder(Context context, OnOptionsSelectListener listener, OnCancelListener cancelListener) {
            this.context = context;
            this.selectListener = listener;
            this.cancelListener = cancelListener;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selected[0] = option1;
            selected[1] = option2;
            selected[2] = option3;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private final int[] selected = new int[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private Dialog dialog;
    private NumberPicker[] wheels;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        System.arraycopy(builder.selected, 0, selected, 0, 3);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        clampSelection();
        dialog = null;
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        clampSelection();
        if (wheels != null) {
            refreshWheels();
        }
    }

    /**
     * Hands the current selection to the select listener.
     */
    public void returnData() {
        if (builder.selectListener != null) {
            builder.selectListener.onOptionsSelect(selected[0], selected[1], selected[2], null);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (options1 == null || options1.isEmpty()) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        refreshWheels();
        dialog.show();
    }

    private int levels() {
        return options3 != null ? 3 : options2 != null ? 2 : 1;
    }

    private List<T> listAt(int level) {
        if (level == 0) {
            return options1;
        }
        if (level == 1) {
            return options2 == null || selected[0] >= options2.size() ? null : options2.get(selected[0]);
        }
        if (options3 == null || selected[0] >= options3.size() || selected[1] >= options3.get(selected[0]).size()) {
            return null;
        }
        return options3.get(selected[0]).get(selected[1]);
    }

    private void clampSelection() {
        for (int level = 0; level < 3; level++) {
            List<T> list = listAt(level);
            int size = list == null ? 0 : list.size();
            if (selected[level] >= size || selected[level] < 0) {
                selected[level] = 0;
            }
        }
    }

    private void refreshWheels() {
        for (int level = 0; level < wheels.length; level++) {
            List<T> list = listAt(level);
            String[] texts = new String[list == null || list.isEmpty() ? 1 : list.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = list == null || list.isEmpty() ? "" : String.valueOf(list.get(i));
            }
            NumberPicker wheel = wheels[level];
            // The old labels must go before the range shrinks below their count.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(selected[level]);
        }
    }

    private Dialog createDialog() {
        final Context context = builder.context;
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onCancel();
                }
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = new TextView(context);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheelRow = new LinearLayout(context);
        wheels = new NumberPicker[levels()];
        for (int level = 0; level < wheels.length; level++) {
            final int current = level;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize * 0.75f,
                        context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[current] = newVal;
                    // The wheels after this one start over at their first option.
                    for (int next = current + 1; next < 3; next++) {
                        selected[next] = 0;
                    }
                    refreshWheels();
                }
            });
            wheels[level] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow);

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }
}
