package com.drabenix.wawaji.event;

import java.io.File;

/**
 * Events of the screen recording of a grab.
 */
public class RecordEvent {

    /**
     * A grab video was saved to file and waits for upload. The id is that of its stored record;
     * videoUrl is set once the upload has given the file an address.
     */
    public static class VideoSaved {
        private String grabId;
        private File file;
        private long id;
        private String videoUrl;

        public VideoSaved(String grabId, File file, long id) {
            this.grabId = grabId;
            this.file = file;
            this.id = id;
        }

        public String getGrabId() {
            return grabId;
        }

        public File getFile() {
            return file;
        }

        public long getId() {
            return id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
