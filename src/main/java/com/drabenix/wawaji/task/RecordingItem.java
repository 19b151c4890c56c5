/*
 * Posts a Models.DownloadTask event carrying the name, file, size and local path to the default
 * EventBus from AsyncTask's background thread; it does no file work itself and leaves that to the
 * event's subscribers.
 */
package com.drabenix.wawaji.task;

import android.os.AsyncTask;

import com.drabenix.wawaji.utils.Models;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class RecordingItem extends AsyncTask<Void, Void, Void> {
    String name;
    File file;
    long size;
    String localPath;

    public RecordingItem(String name, File file, long size, String localPath) {
        this.name = name;
        this.file = file;
        this.size = size;
        this.localPath = localPath;
    }

    @Override
    public Void doInBackground(Void... voids) {
        EventBus.getDefault().post(new Models.DownloadTask(this.name, this.file, this.size, this.localPath));
        return null;
    }
}
