/*
 * Plain holder of one category row: the constructor sets all three values, and each setter changes
 * one of them without any check.
 */
package com.quadedor.vv.online.storage;

/**
 * A row of ugc_category: a category id, its value and its type.
 */
public class Category {
    private int id;
    private String value;
    /**
     * An int kind of category. Nothing in this class gives its values a meaning.
     */
    private int categoryType;

    /**
     * Arguments go in the order id, value, categoryType.
     */
    public Category(int id, String value, int categoryType) {
        this.id = id;
        this.value = value;
        this.categoryType = categoryType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }
}
