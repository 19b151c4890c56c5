/*
 * Writes VideoFileEntity objects through an ObjectBox transaction: put() gathers the three string
 * properties and pushes them with the entity id in one collect call, and the nested factory lets
 * VideoFileEntity_ create one cursor per transaction.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class VideoFileEntityCursor extends Cursor<VideoFileEntity> {
    private static final VideoFileEntity_.IdGetter ID_GETTER = VideoFileEntity_.__ID_GETTER;

    private static final int __ID_userId = VideoFileEntity_.userId.id;
    private static final int __ID_grabId = VideoFileEntity_.grabId.id;
    private static final int __ID_videoPath = VideoFileEntity_.videoPath.id;

    public VideoFileEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, VideoFileEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(VideoFileEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The new entity ID.
     */
    @Override
    public final long put(VideoFileEntity entity) {
        String userId = entity.getUserId();
        // A null string is sent with property id 0 instead of its real id, so that slot is skipped
        // and nothing is written for it; a null grabId, for example, goes out as 0 and null.
        int __id2 = userId != null ? __ID_userId : 0;
        String grabId = entity.getGrabId();
        int __id3 = grabId != null ? __ID_grabId : 0;
        String videoPath = entity.getVideoPath();
        int __id4 = videoPath != null ? __ID_videoPath : 0;

        // The trailing zeros and null fill the call's unused numeric and string slots.
        long id = collect313311(cursor, entity.getId(), 3, __id2, userId, __id3, grabId, __id4, videoPath,
                0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0,
                0, 0, 0, 0, 0, 0.0f, 0, 0.0);


        // Writing the returned id back keeps the object tied to its stored record for later puts.
        entity.setId(id);
        return id;
    }

    static final class CursorFactory implements io.objectbox.internal.CursorFactory<VideoFileEntity> {
        @Override
        public Cursor<VideoFileEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new VideoFileEntityCursor(tx, cursor, boxStore);
        }
    }
}
