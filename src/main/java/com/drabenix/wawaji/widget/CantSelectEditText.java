package com.drabenix.wawaji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text can't be selected, copied or pasted, so a confirmation field has to be
 * typed again by hand.
 */
public class CantSelectEditText extends AppCompatEditText {

    public CantSelectEditText(Context context) {
        super(context);
        setLongClickable(false);
    }

    public CantSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(false);
    }

    public CantSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(false);
    }

    /**
     * Refuses every context-menu action (select all, cut, copy, paste).
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return false;
    }
}
