/*
 * Groups small value holders: a download task descriptor, several single-flag state wrappers, a
 * key/value pair, a title with an index, and priority, load and level records. Each holder takes
 * its values in the constructor and exposes getters only. The exceptions are DownloadTask, whose
 * localPath is set afterwards, and SelectionState, whose selected flag is a public field.
 * NoopModel, SentinelModel, PlaceholderModel and BlankModel carry no data, so their instances
 * differ by type alone.
 */
package com.drabenix.wawaji.utils;

import java.io.File;

public class Models {

    /**
     * Source url, target file, size and display name are fixed at construction; localPath is not a
     * constructor argument and stays null until setLocalPath is called.
     */
    public static class DownloadTask {
        private String url;
        private File file;
        private long size;
        private String name;
        /**
         * Kept separate from file, so the path can be recorded after the task is created.
         */
        private String localPath;

        public DownloadTask(String url, File file, long size, String name) {
            this.url = url;
            this.file = file;
            this.size = size;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getUrl() {
            return url;
        }

        public File getFile() {
            return file;
        }

        public long getSize() {
            return size;
        }
    }

    public static class NoopModel {

    }

    public static class SentinelModel {

    }

    public static class PlaceholderModel {

    }

    /**
     * Pairs an active flag with an int priority; nothing here orders or bounds the priority value.
     */
    public static class PriorityInfo {
        private boolean active;
        private int priority;

        public PriorityInfo(boolean active, int priority) {
            this.active = active;
            this.priority = priority;
        }

        public boolean isActive() {
            return active;
        }

        public int getPriority() {
            return priority;
        }
    }

    public static class BlankModel {

    }

    /**
     * String key and value fixed at construction; the constructor accepts null for either.
     */
    public static class KeyValuePair {
        private String key;
        private String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A loaded flag plus a count, both fixed at construction.
     */
    public static class LoadInfo {
        private boolean loaded;
        private int count;

        public LoadInfo(boolean loaded, int count) {
            this.loaded = loaded;
            this.count = count;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public int getCount() {
            return count;
        }
    }

    public static class LevelHolder {
        private int level;

        public LevelHolder(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public static class LoadingState {
        private boolean loading;

        public LoadingState(boolean loading) {
            this.loading = loading;
        }

        public boolean isLoading() {
            return loading;
        }
    }

    public static class VisibleState {
        private boolean visible;

        public VisibleState(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return this.visible;
        }
    }

    public static class EnabledState {
        private boolean enabled;

        public EnabledState(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    public static class ActiveState {
        private boolean active;

        public ActiveState(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return this.active;
        }
    }

    /**
     * Unlike the other state holders, selected is a public field that callers can change after
     * construction; its false initializer is always overwritten by the constructor.
     */
    public static class SelectionState {

        public boolean selected = false;

        public SelectionState(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * A title paired with an int index, both fixed at construction.
     */
    public static class TitleIndex {
        private String title;
        private int index;

        public TitleIndex(String title, int index) {
            this.title = title;
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }
}
