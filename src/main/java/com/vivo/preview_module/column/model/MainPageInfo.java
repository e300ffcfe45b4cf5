package com.vivo.preview_module.column.model;

import android.text.TextUtils;

/**
 * One tab of the main page: the image type id the feed asks for and its title. Two entries are
 * equal when both the id and the name agree, so MainPageInfoFetcher rewrites the saved tabs when
 * the server renames one.
 */
public class MainPageInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MainPageInfo)) {
            return false;
        }
        MainPageInfo other = (MainPageInfo) o;
        return id == other.id && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return 31 * id + (name == null ? 0 : name.hashCode());
    }
}
