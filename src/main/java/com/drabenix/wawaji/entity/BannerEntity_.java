/*
 * Describes the BannerEntity schema to ObjectBox. One shared instance reports the entity name and
 * id, the nine properties, which property is the key, an id reader and the factory that builds
 * BannerEntityCursor. The cursor copies its property ids from the static Property fields here, so
 * the two classes must agree on every property.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BannerEntity".
 */
public final class BannerEntity_ implements EntityInfo<BannerEntity> {

    public static final String __DB_NAME = "BannerEntity";
    /**
     * Entity id within the store's model; RoomEntity_ uses 1, so each entity is told apart by this
     * number rather than by its name.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "BannerEntity";
	public static final Class<BannerEntity> __ENTITY_CLASS = BannerEntity.class;

    public static final CursorFactory<BannerEntity> __CURSOR_FACTORY = new BannerEntityCursor.BannerEntityCursorFactory();

    /**
     * Static fields are initialised in textual order, so __INSTANCE is already set when the
     * Property fields below pass it to their constructors.
     */
    public final static BannerEntity_ __INSTANCE = new BannerEntity_();
    
    static final BannerEntityIdGetter __ID_GETTER = new BannerEntityIdGetter();

    /**
     * The arguments are ordinal position, model property id, Java type and name; only id passes
     * true, marking it as the key. The cursor reads the second number, for example 2 for bannerId.
     */
    public final static Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property bannerId = new Property(__INSTANCE, 1, 2, String.class, "bannerId");

    public final static Property updatedAt = new Property(__INSTANCE, 2, 3, String.class, "updatedAt");

    public final static Property createdAt = new Property(__INSTANCE, 3, 4, String.class, "createdAt");

    public final static Property uid = new Property(__INSTANCE, 4, 5, int.class, "uid");

    public final static Property title = new Property(__INSTANCE, 5, 6, String.class, "title");

    public final static Property link = new Property(__INSTANCE, 6, 7, String.class, "link");

    public final static Property coverimg = new Property(__INSTANCE, 7, 8, String.class, "coverimg");

    public final static Property status = new Property(__INSTANCE, 8, 9, int.class, "status");

    /**
     * Listed in ordinal order, 0 through 8, matching the first number of each Property.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
        id,
        bannerId,
        updatedAt,
        createdAt,
        uid,
        title,
        link,
        coverimg,
        status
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
	public CursorFactory<BannerEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BannerEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
	    return __DB_NAME;
    }

    @Override
    public Class<BannerEntity> getEntityClass() {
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
     * Reads the key straight from the entity; the cursor passes this id to the store, where 0
     * means the object has not been put yet.
     */
    static final class BannerEntityIdGetter implements IdGetter<BannerEntity> {
        @Override
        public long getId(BannerEntity object) {
            return object.getId();
        }
    }

}
