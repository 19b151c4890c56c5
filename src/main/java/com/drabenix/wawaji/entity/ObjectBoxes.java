/*
 * Keeps one shared, eagerly created instance whose getVideoFileEntityBox() looks up the
 * VideoFileEntity box on its first call and caches it, so WaApplication's BoxStore must already
 * exist by then.
 */
package com.drabenix.wawaji.entity;

import com.drabenix.wawaji.WaApplication;

import io.objectbox.Box;

public class ObjectBoxes {
    private static final ObjectBoxes instance = new ObjectBoxes();
    private Box<VideoFileEntity> videoFileEntityBox;

    public ObjectBoxes() {
        super();
    }

    public static ObjectBoxes getInstance() {
        return instance;
    }

    public Box<VideoFileEntity> getVideoFileEntityBox() {
        if (videoFileEntityBox == null) {
            videoFileEntityBox = WaApplication.getInstance().getBoxStore().boxFor(VideoFileEntity.class);
        }
        return videoFileEntityBox;
    }
}
