package com.drabenix.wawaji.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A home banner as an older version cached it. Stored through BannerEntityCursor, which reads
 * every field through the getters below and writes the assigned id back through setId.
 */
@Entity
public class BannerEntity {
    @Id
    private long id;

    private String bannerId;

    private String updatedAt;

    private String createdAt;

    private int uid;

    private String title;

    private String link;

    private String coverimg;

    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public int getStatus() {
        return status;
    }
}
