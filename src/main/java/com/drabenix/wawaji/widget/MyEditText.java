/*
 * An edit text that tells a back-press listener when Back is released while the input method is
 * showing, before the IME handles the key, and then lets the normal handling go on.
 */
package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    private BackPressListener listener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press is reported once rather than on both down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()
                == KeyEvent.ACTION_UP) {
            listener.onBackPressed();
        }
        // Returning the parent's result means the keyboard still closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackPressListener {
        void onBackPressed();
    }

    public void setListener(BackPressListener listener) {
        this.listener = listener;
    }
}
