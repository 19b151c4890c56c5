/*
 * Gives ObjectBox the RoomEntity schema. One shared instance reports the entity name and id, the
 * seventeen properties, which property is the key, an id reader and the factory that builds
 * RoomEntityCursor. RoomEntityCursor copies the property ids defined here into its put calls, so
 * any change must keep both classes in step.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RoomEntity".
 */
public final class RoomEntity_ implements EntityInfo<RoomEntity> {

    public static final String __DB_NAME = "RoomEntity";
    /**
     * Model id for this entity; BannerEntity_ uses 2, so the two entities are kept apart by these
     * numbers.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "RoomEntity";
	public static final Class<RoomEntity> __ENTITY_CLASS = RoomEntity.class;

    public static final CursorFactory<RoomEntity> __CURSOR_FACTORY = new RoomEntityCursor.RoomEntityCursorFactory();

    /**
     * Declared before the Property fields so that, because static fields are initialised in order,
     * __INSTANCE is already set when those fields are constructed.
     */
    public final static RoomEntity_ __INSTANCE = new RoomEntity_();
    
    static final RoomEntityIdGetter __ID_GETTER = new RoomEntityIdGetter();

    /**
     * Each Property takes its ordinal position, model id, Java type and name; only id passes true,
     * marking it as the key.
     */
    public final static Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal and model id are independent: uid sits at position 1 with id 24, and the cursor
     * sends 24. The ids are not in ordinal order (24, 2, 7, 8, 9, 29, ...), so they must not be
     * renumbered to match the positions.
     */
    public final static Property uid = new Property(__INSTANCE, 1, 24, int.class, "uid");

    public final static Property roomId = new Property(__INSTANCE, 2, 2, String.class, "roomId");

    public final static Property price = new Property(__INSTANCE, 3, 7, int.class, "price");

    public final static Property name = new Property(__INSTANCE, 4, 8, String.class, "name");

    public final static Property status = new Property(__INSTANCE, 5, 9, int.class, "status");

    public final static Property maintained = new Property(__INSTANCE, 6, 29, int.class, "maintained");

    public final static Property userCount = new Property(__INSTANCE, 7, 13, int.class, "userCount");

    public final static Property topPullUrl = new Property(__INSTANCE, 8, 16, String.class, "topPullUrl");

    /**
     * Declared as boolean, though the cursor stores it as 1 or 0.
     */
    public final static Property rotation = new Property(__INSTANCE, 9, 25, boolean.class, "rotation");

    public final static Property frontPullUrl = new Property(__INSTANCE, 10, 19, String.class, "frontPullUrl");

    public final static Property dollId = new Property(__INSTANCE, 11, 21, String.class, "dollId");

    public final static Property dollName = new Property(__INSTANCE, 12, 22, String.class, "dollName");

    public final static Property dollImg = new Property(__INSTANCE, 13, 23, String.class, "dollImg");

    public final static Property dollLink = new Property(__INSTANCE, 14, 26, String.class, "dollLink");

    public final static Property websocket = new Property(__INSTANCE, 15, 27, String.class, "websocket");

    public final static Property thumbUrls = new Property(__INSTANCE, 16, 28, String.class, "thumbUrls");

    /**
     * Listed in ordinal order, 0 through 16, matching the first number of each Property.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        uid,
        roomId,
        price,
        name,
        status,
        maintained,
        userCount,
        topPullUrl,
        rotation,
        frontPullUrl,
        dollId,
        dollName,
        dollImg,
        dollLink,
        websocket,
        thumbUrls
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

	@Override
	public CursorFactory<RoomEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<RoomEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
	    return __DB_NAME;
    }

    @Override
    public Class<RoomEntity> getEntityClass() {
	    return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
	    return __ENTITY_NAME;
    }

    /**
     * Returns the key straight from the entity, so the store sees whatever id setId last wrote.
     */
    static final class RoomEntityIdGetter implements IdGetter<RoomEntity> {
        @Override
        public long getId(RoomEntity object) {
            return object.getId();
        }
    }

}
