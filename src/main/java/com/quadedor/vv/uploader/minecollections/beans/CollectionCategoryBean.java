package com.quadedor.vv.uploader.minecollections.beans;

import androidx.annotation.Keep;

/**
 * One tab of the user's collections page as the server lists it: its category id (10000 and up,
 * mapped to a collection type by the page) and title.
 */
@Keep
public class CollectionCategoryBean {
    private int categoryId;
    private String title;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }
}
