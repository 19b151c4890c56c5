package com.drabenix.wawaji.entity;

import io.objectbox.a.b_2;
import io.objectbox.c_2;
import io.objectbox.h;

public final class VideoFileEntity_ implements c_2<VideoFileEntity> {

    /**
     * Property ids 1 to 4 must match the model in MyObjectBox. The cursor reads the userId, grabId
     * and videoPath ids from here. Only id is built with the extra flag and name, and it is the id
     * property.
     */
    public static final h id = new h(0, 1, long.class, "id", true, "id");
    public static final h userId = new h(1, 2, String.class, "userId");
    public static final h grabId = new h(2, 3, String.class, "grabId");
    public static final h videoPath = new h(3, 4, String.class, "videoPath");
    public static final h[] __ALL_PROPERTIES = new h[]{
        id,
        userId,
        grabId,
        videoPath
    };
    public static final h __ID_PROPERTY = id;
    public static final Class<VideoFileEntity> __ENTITY_CLASS = VideoFileEntity.class;
    /**
     * Both names must equal the entity name given to the model builder. __ENTITY_ID must equal the
     * model's entity number 3.
     */
    public static final String __DB_NAME = "VideoFileEntity";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "VideoFileEntity";
    public static final io.objectbox.a.a_2<VideoFileEntity> __CURSOR_FACTORY =
            new VideoFileEntityCursor.CursorFactory();
    static final IdGetter __ID_GETTER = new IdGetter();
    public static final VideoFileEntity_ __INSTANCE = new VideoFileEntity_();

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
    public h[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public h getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public b_2<VideoFileEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.a.a_2<VideoFileEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through getId. The cursor's getId(entity) relies on this.
     */
    static final class IdGetter implements b_2<VideoFileEntity> {
        @Override
        public long a(VideoFileEntity object) {
            return object.getId();
        }
    }
}
