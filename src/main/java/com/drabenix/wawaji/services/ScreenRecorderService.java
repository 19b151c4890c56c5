/*
 * Records the screen to a file from a bound service: a client sets the projection and config, then
 * starts and stops recording. The projection mirrors into a VirtualDisplay that draws into the
 * MediaRecorder's surface, so the recorder must be prepared before the display exists. Each
 * setConfig queues a PublishTask, and a successful stop posts a RecordEvent.VideoSaved for the
 * latest one. The recorder is created in onCreate, reset after each stop and released in
 * onDestroy.
 */
package com.drabenix.wawaji.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.drabenix.wawaji.event.RecordEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ScreenRecorderService extends Service {
    private VirtualDisplay virtualDisplay;
    private MediaRecorder recorder;
    private MediaProjection projection;

    private int width = 720;
    private int height = 1280;
    /**
     * Stays 0, and outputFile stays null, until setConfig runs, so setConfig must come before
     * startRecording.
     */
    private int dpi;
    private File outputFile;

    private boolean recording;

    /**
     * One entry per setConfig call, in call order.
     */
    ArrayList<PublishTask> tasks = new ArrayList<>();
    private int taskIndex;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    @TargetApi(21)
    private void setupVirtualDisplay() {
        virtualDisplay = projection.createVirtualDisplay("MainScreen", this.width, this.height, this.dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
    }

    /**
     * Sets source and format before size, encoder, rates and file, then prepares. On
     * IllegalStateException it resets and calls itself again; an IOException is only printed.
     */
    private void prepareRecorder() {
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Two bits per pixel per second: 720 * 1280 * 2 = 1,843,200 bps with the defaults.
            recorder.setVideoEncodingBitRate(width * height * 2);//录制比特率
            recorder.setVideoFrameRate(30);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
        } catch (IllegalStateException e) {
            recorder.reset();
            prepareRecorder();
            Log.e("ScreenRecorderService", e.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                Log.e("ScreenRecorderService", "onInfo: what:" + what + " extra :" + extra);
            }
        });
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                Log.e("ScreenRecorderService", "onError: what:" + what + " extra :" + extra);
            }
        });
    }

    /**
     * taskIndex is read before the add, so it points at the new task: with two earlier tasks it
     * becomes 2.
     */
    public void setConfig(int width, int height, int dpi, File outputFile, String taskName, long duration) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.outputFile = outputFile;

        Log.e("ScreenRecorderService", "setConfig: " + outputFile.getAbsolutePath() );
        taskIndex = tasks.size();
        PublishTask task = new PublishTask(taskName, outputFile, duration);
        tasks.add(task);
    }

    public void setProjection(MediaProjection projection) {
        this.projection = projection;
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * True only when a projection is set, nothing is recording, and creating the display and
     * starting do not throw; on a throw the display is released.
     */
    public boolean startRecording() {
        if (this.projection != null && !recording) {
            prepareRecorder();

            try {
                setupVirtualDisplay();
                recorder.start();
                this.recording = true;
                return true;
            } catch (Exception e) {
                Log.e("ScreenRecorderService", e.toString());
                if (virtualDisplay != null) {
                    virtualDisplay.release();
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The flag is cleared first, so a failing stop still permits a new start. Reset runs whether
     * or not stop threw, readying the recorder for the next prepareRecorder; the event is posted
     * only if stop succeeds.
     */
    @TargetApi(21)
    public boolean stopRecording() {
        if (!this.recording) {
            return false;
        } else {
            this.recording = false;

            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.stop();

                // Posts the saved-video event synchronously on the calling thread
                tasks.get(taskIndex).postEvent();
            } catch (Exception e) {
                Log.e("ScreenRecorderService", e.toString());
            }

            recorder.reset();
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }

            return true;
        }
    }

    /**
     * Returns the service itself, so same-process clients call its methods directly.
     */
    @androidx.annotation.Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recording = false;
        recorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        recorder.release();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public class LocalBinder extends Binder {
        final ScreenRecorderService service;

        public LocalBinder(ScreenRecorderService service) {
            this.service = service;
        }

        public ScreenRecorderService getService() {
            return this.service;
        }
    }

    /**
     * Holds one recording's name, file and duration; doInBackground delegates to postEvent.
     */
    private class PublishTask extends AsyncTask<Void, Void, Void>{
        String name;
        File file;
        long duration;
        public PublishTask(String name, File file, long duration) {
            this.name = name;
            this.file = file;
            this.duration = duration;
        }

        protected Void postEvent(Void... voids) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RecordEvent.VideoSaved(name, file, duration));
            return null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return postEvent(voids);
        }
    }
}
