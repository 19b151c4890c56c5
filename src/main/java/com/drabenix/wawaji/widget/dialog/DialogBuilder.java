/*
 * Thin chaining wrapper over AlertDialog.Builder: each setter forwards to the builder and returns
 * this, and show builds and displays the dialog in one call.
 */
package com.drabenix.wawaji.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A one-button alert: title, message and a positive button whose listener gets the button view.
 * The dialog closes after the listener ran.
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, final View.OnClickListener listener) {
        builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder's dialog is an AlertDialog, so the cast holds; which is the positive
                // button's id, so getButton gives the listener the clicked button view.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        });
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
