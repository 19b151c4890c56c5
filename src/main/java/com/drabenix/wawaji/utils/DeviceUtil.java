/*
 * Reports whether the device's build model string contains "8870".
 */
package com.drabenix.wawaji.utils;

import android.os.Build;

public class DeviceUtil {
    public static boolean isModel8870() {
        String model = Build.MODEL;
        return model.contains("8870");
    }
}
