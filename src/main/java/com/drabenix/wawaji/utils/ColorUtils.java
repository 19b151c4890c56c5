/*
 * Resolves colorPrimary and colorAccent against the application context and returns them as a
 * two-element array, primary at index 0 and accent at index 1.
 */
package com.drabenix.wawaji.utils;

import androidx.core.content.ContextCompat;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;

public class ColorUtils {

    public static int[] getThemeColors() {
        int primaryColor = ContextCompat.getColor(WaApplication.getInstance(), R.color.colorPrimary);
        int accentColor = ContextCompat.getColor(WaApplication.getInstance(), R.color.colorAccent);
        return new int[]{primaryColor, accentColor};
    }
}
