package com.drabenix.wawaji.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A grab video waiting for upload: the grab it shows, its user and the file on disk. Stored
 * through VideoFileEntityCursor, as described by VideoFileEntity_ and MyObjectBox.
 */
@Entity
public class VideoFileEntity {
    @Id
    private long id;

    private String userId;

    private String grabId;

    private String videoPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGrabId() {
        return grabId;
    }

    public void setGrabId(String grabId) {
        this.grabId = grabId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
