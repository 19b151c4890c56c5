/*
 * Writes BannerEntity objects into an ObjectBox store inside a transaction. put reads each getter,
 * tags every value with its property id from BannerEntity_, and streams the values to the native
 * cursor in two collect calls. It then writes the assigned id back onto the entity.
 * BannerEntityCursorFactory is how BannerEntity_ gives the store a way to build this cursor for a
 * transaction and native handle.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor used to access the DB within a transaction.
 */
public final class BannerEntityCursor extends Cursor<BannerEntity> {
    private final static BannerEntity_.BannerEntityIdGetter ID_GETTER = BannerEntity_.__ID_GETTER;

    /**
     * Property ids are copied from BannerEntity_ once at class load, so put passes plain ints. The
     * ints uid and status are always written; the strings are written only when they are not null.
     */
    private final static int __ID_bannerId = BannerEntity_.bannerId.id;
    private final static int __ID_updatedAt = BannerEntity_.updatedAt.id;
    private final static int __ID_createdAt = BannerEntity_.createdAt.id;
    private final static int __ID_uid = BannerEntity_.uid.id;
    private final static int __ID_title = BannerEntity_.title.id;
    private final static int __ID_link = BannerEntity_.link.id;
    private final static int __ID_coverimg = BannerEntity_.coverimg.id;
    private final static int __ID_status = BannerEntity_.status.id;


    public BannerEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BannerEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(BannerEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(BannerEntity entity) {
        String bannerId = entity.getBannerId();
        // A null string gets id 0, which marks its slot as empty so the value is skipped. For
        // example, a null bannerId sends 0 and null instead of 2 and a value.
        int __id1 = bannerId != null ? __ID_bannerId : 0;
        String updatedAt = entity.getUpdatedAt();
        int __id2 = updatedAt != null ? __ID_updatedAt : 0;
        String createdAt = entity.getCreatedAt();
        int __id3 = createdAt != null ? __ID_createdAt : 0;
        String title = entity.getTitle();
        int __id6 = title != null ? __ID_title : 0;

        // Flag 1 opens this object's put. The four strings fill every string slot of this call, so
        // link and coverimg go to the closing call.
        collect400000(cursor, 0, 1, __id1, bannerId, __id2, updatedAt, __id3, createdAt, __id6, title);

        String link = entity.getLink();
        int __id7 = link != null ? __ID_link : 0;
        String coverimg = entity.getCoverimg();
        int __id8 = coverimg != null ? __ID_coverimg : 0;

        // Flag 2 completes the put. The entity's current id is the key, and 0 asks the store for a
        // new id. The pairs of 0 are unused slots.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                __id7, link, __id8, coverimg, 0, null, 0, null,
                __ID_uid, entity.getUid(),
                __ID_status, entity.getStatus(),
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0);
        // Writing the id back makes a later put of the same object update it instead of inserting
        // another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class BannerEntityCursorFactory implements CursorFactory<BannerEntity> {
        @Override
        public Cursor<BannerEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new BannerEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
