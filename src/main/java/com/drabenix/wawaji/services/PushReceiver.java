/*
 * BroadcastReceiver subclass with the public no-argument constructor Android needs to instantiate
 * a receiver declared in the manifest.
 */
package com.drabenix.wawaji.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    public PushReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
