package com.drabenix.wawaji.entity;

import io.objectbox.b_2;
import io.objectbox.f;

public class MyObjectBox {

    public static b_2 builder() {
        b_2 builder = new b_2(getModel());
        // Registers the only entity. Its info object must describe the same properties as
        // getModel.
        builder.a(VideoFileEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        f modelBuilder = new f();
        modelBuilder.a(3, 5690660425355905582L);
        modelBuilder.b(0, 0L);
        modelBuilder.c(0, 0L);
        f.a_2 entityBuilder = modelBuilder.a("VideoFileEntity");
        // The first pair repeats the one given to the model above, and the second repeats
        // videoPath's pair below. Property numbers 1 to 4 must equal the ids in VideoFileEntity_.
        entityBuilder.a(3, 5690660425355905582L).b(4, 7017809484095431646L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2563398547179451975L).a(5);
        entityBuilder.a("userId", 9).a(2, 2970576627427787380L);
        entityBuilder.a("grabId", 9).a(3, 2698322100056387922L);
        entityBuilder.a("videoPath", 9).a(4, 7017809484095431646L);
        entityBuilder.b();
        return modelBuilder.a();
    }
}
