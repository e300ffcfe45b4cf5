/*
 * Room entity for the interest_label table: each row is one label keyed by its integer id, which
 * Room does not generate, so callers supply it.
 */
package com.vivo.base_library.api;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One interest label of the configuration, as the interest guide stores and lists it.
 */
@Entity(tableName = "interest_label")
public class InterestLabelEntity {
    @PrimaryKey
    @ColumnInfo(name = "label_id")
    private int id;
    @ColumnInfo(name = "label_name")
    private String name;
    @ColumnInfo(name = "label_img")
    private String imageUrl;

    /**
     * Room can build rows through this constructor, matching its parameter names to the fields.
     */
    public InterestLabelEntity(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
