/*
 * Callback with two hooks: one for a data change and one for a refresh.
 */
package com.vivo.preview_module.pager.view.wallpaper.data;

public interface DataChangeListener {
    void onChanged();

    void onRefreshed();
}
