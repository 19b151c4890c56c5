/*
 * Writes RoomEntity objects into an ObjectBox store within a transaction. put gathers the ten
 * string fields in groups of four, four and two, plus the six numeric fields, and tags each value
 * with its property id from RoomEntity_. It sends them through three native collect calls in a
 * fixed order: opening, middle, closing. The id the store assigns is then set on the entity and
 * returned. RoomEntityCursorFactory lets RoomEntity_ create this cursor.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor used to access the DB within a transaction.
 */
public final class RoomEntityCursor extends Cursor<RoomEntity> {
    private final static RoomEntity_.RoomEntityIdGetter ID_GETTER = RoomEntity_.__ID_GETTER;

    /**
     * These are model property ids, not field positions. For example, __ID_uid is 24 even though
     * uid is the second property.
     */
    private final static int __ID_uid = RoomEntity_.uid.id;
    private final static int __ID_roomId = RoomEntity_.roomId.id;
    private final static int __ID_price = RoomEntity_.price.id;
    private final static int __ID_name = RoomEntity_.name.id;
    private final static int __ID_status = RoomEntity_.status.id;
    private final static int __ID_maintained = RoomEntity_.maintained.id;
    private final static int __ID_userCount = RoomEntity_.userCount.id;
    private final static int __ID_topPullUrl = RoomEntity_.topPullUrl.id;
    private final static int __ID_rotation = RoomEntity_.rotation.id;
    private final static int __ID_frontPullUrl = RoomEntity_.frontPullUrl.id;
    private final static int __ID_dollId = RoomEntity_.dollId.id;
    private final static int __ID_dollName = RoomEntity_.dollName.id;
    private final static int __ID_dollImg = RoomEntity_.dollImg.id;
    private final static int __ID_dollLink = RoomEntity_.dollLink.id;
    private final static int __ID_websocket = RoomEntity_.websocket.id;
    private final static int __ID_thumbUrls = RoomEntity_.thumbUrls.id;


    public RoomEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RoomEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RoomEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(RoomEntity entity) {
        String roomId = entity.getRoomId();
        // A null string maps to id 0 so its slot is skipped. For example, a null name sends 0 and
        // null instead of 8 and a value.
        int __id2 = roomId != null ? __ID_roomId : 0;
        String name = entity.getName();
        int __id4 = name != null ? __ID_name : 0;
        String topPullUrl = entity.getTopPullUrl();
        int __id9 = topPullUrl != null ? __ID_topPullUrl : 0;
        String frontPullUrl = entity.getFrontPullUrl();
        int __id11 = frontPullUrl != null ? __ID_frontPullUrl : 0;

        // Flag 1 marks the first of the three calls for this object.
        collect400000(cursor, 0, 1, __id2, roomId, __id4, name, __id9, topPullUrl, __id11, frontPullUrl);

        String dollId = entity.getDollId();
        int __id12 = dollId != null ? __ID_dollId : 0;
        String dollName = entity.getDollName();
        int __id13 = dollName != null ? __ID_dollName : 0;
        String dollImg = entity.getDollImg();
        int __id14 = dollImg != null ? __ID_dollImg : 0;
        String dollLink = entity.getDollLink();
        int __id15 = dollLink != null ? __ID_dollLink : 0;

        // Flag 0 marks a middle call, which carries the next four strings and no key.
        collect400000(cursor, 0, 0, __id12, dollId, __id13, dollName, __id14, dollImg, __id15,
                dollLink);

        String websocket = entity.getWebsocket();
        int __id16 = websocket != null ? __ID_websocket : 0;
        String thumbUrls = entity.getThumbUrls();
        int __id17 = thumbUrls != null ? __ID_thumbUrls : 0;

        // Flag 2 closes the put. The current id is the key, and 0 asks the store for a new one.
        // rotation is sent as 1 or 0 because these slots take only numbers. The pairs of 0 and
        // 0/null are unused slots.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                __id16, websocket, __id17, thumbUrls, 0, null, 0, null,
                __ID_uid, entity.getUid(),
                __ID_price, entity.getPrice(),
                __ID_status, entity.getStatus(),
                __ID_maintained, entity.getMaintained(),
                __ID_userCount, entity.getUserCount(),
                __ID_rotation, entity.isRotation() ? 1 : 0,
                0, 0,
                0, 0);
        // Writing the id back makes a later put of the same object update the stored record
        // instead of adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    static final class RoomEntityCursorFactory implements CursorFactory<RoomEntity> {
        @Override
        public Cursor<RoomEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new RoomEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
