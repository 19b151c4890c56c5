package com.drabenix.wawaji;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * ObjectBox's store kept in memory for every test (registered in com/drabenix/wawaji/robolectric.properties):
 * ObjectBox ships no native library for Arm, so no test needs its native part on any machine.
 */
public final class InMemoryObjectBox {

    private InMemoryObjectBox() {
    }

    /** ObjectBox's store, opened without its native library. */
    @Implements(BoxStore.class)
    public static class ShadowBoxStore {
        @RealObject
        BoxStore store;

        @Implementation
        protected void __constructor__(BoxStoreBuilder builder) {
        }

        @Implementation
        protected <T> Box<T> boxFor(Class<T> entityClass) {
            return ReflectionHelpers.callConstructor(Box.class, ReflectionHelpers.ClassParameter.from(BoxStore.class, store),
                    ReflectionHelpers.ClassParameter.from(Class.class, entityClass));
        }
    }

    /** An ObjectBox box kept in memory: put gives the entity an id, remove drops it. */
    @Implements(Box.class)
    public static class ShadowBox {
        public static final Map<Long, Object> stored = new LinkedHashMap<>();
        private static long lastId;

        @Implementation
        protected void __constructor__(BoxStore store, Class<?> entityClass) {
        }

        @Implementation
        protected long put(Object entity) {
            ReflectionHelpers.setField(entity, "id", ++lastId);
            stored.put(lastId, entity);
            return lastId;
        }

        @Implementation
        protected boolean remove(long id) {
            return stored.remove(id) != null;
        }

        @Resetter
        public static void reset() {
            stored.clear();
        }
    }
}
