/*
 * Exposes VideoFileEntity's metadata to ObjectBox: the Property constants give each column its
 * ordinal and id, and the getters return the class, the names, the id property, the id getter and
 * the factory that creates VideoFileEntityCursor.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

public final class VideoFileEntity_ implements EntityInfo<VideoFileEntity> {

    /**
     * __INSTANCE must stay declared above the Property fields, because static fields initialize in
     * order and each Property receives it; moved below them, every Property would get null.
     */
    public static final VideoFileEntity_ __INSTANCE = new VideoFileEntity_();

    /**
     * Ordinals 0 to 3 follow the order of __ALL_PROPERTIES, and ids 1 to 4 must match the property
     * ids registered in MyObjectBox.getModel().
     */
    public static final Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property userId = new Property(__INSTANCE, 1, 2, String.class, "userId");
    public static final Property grabId = new Property(__INSTANCE, 2, 3, String.class, "grabId");
    public static final Property videoPath = new Property(__INSTANCE, 3, 4, String.class, "videoPath");
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        userId,
        grabId,
        videoPath
    };
    public static final Property __ID_PROPERTY = id;
    public static final Class<VideoFileEntity> __ENTITY_CLASS = VideoFileEntity.class;
    public static final String __DB_NAME = "VideoFileEntity";
    /**
     * Must equal the entity id 3 registered in MyObjectBox.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "VideoFileEntity";
    public static final CursorFactory<VideoFileEntity> __CURSOR_FACTORY =
            new VideoFileEntityCursor.CursorFactory();
    static final IdGetter __ID_GETTER = new IdGetter();

    @Override
    public Class<VideoFileEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<VideoFileEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VideoFileEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity; VideoFileEntityCursor.getId() delegates to this.
     */
    static final class IdGetter implements io.objectbox.internal.IdGetter<VideoFileEntity> {
        @Override
        public long getId(VideoFileEntity object) {
            return object.getId();
        }
    }
}
