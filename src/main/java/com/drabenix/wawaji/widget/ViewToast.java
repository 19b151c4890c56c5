package com.drabenix.wawaji.widget;

import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

/**
 * A short message shown inside a view tree, for when system toasts cannot be shown.
 */
public class ViewToast {

    public static void show(ViewGroup parent, String message) {
        Snackbar.make(parent, message, Snackbar.LENGTH_SHORT).show();
    }
}
