/*
 * Describes the database schema for the single stored entity, VideoFileEntity, and hands it to
 * ObjectBox: builder() serializes the model from getModel() and registers
 * VideoFileEntity_.__INSTANCE so the built store can open boxes of that type.
 */
package com.drabenix.wawaji.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(VideoFileEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 3 and property ids 1 to 4 here must equal those in VideoFileEntity_, because
        // the cursor writes values under those ids; index and relation marks stay 0 since none are
        // declared.
        modelBuilder.lastEntityId(3, 5690660425355905582L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoFileEntity");
        entityBuilder.id(3, 5690660425355905582L).lastPropertyId(4, 7017809484095431646L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2563398547179451975L).flags(1);
        entityBuilder.property("userId", 9).id(2, 2970576627427787380L);
        entityBuilder.property("grabId", 9).id(3, 2698322100056387922L);
        entityBuilder.property("videoPath", 9).id(4, 7017809484095431646L);
        entityBuilder.entityDone();
        return modelBuilder.build();
    }
}
