/*
 * Declares what a wallpaper pager exposes: counts, the current item and items by position,
 * selection, scrolling, moving items, per-key data, a change listener, scroll callbacks and
 * feedback reporting. Only getListSize and setItems have default bodies.
 */
package com.vivo.preview_module.pager.view.wallpaper.data;

import com.vivo.base_library.beans.FeedBackReason;

import java.util.List;

public interface WallpaperPagerAdapter {

    int getCount();

    /**
     * Counts the list from getItems instead of calling getCount, and returns 0 when that list is
     * null.
     */
    default int getListSize() {
        List list = getItems();
        return list != null ? list.size() : 0;
    }

    int getType();

    Object getCurrentItem();

    int getCurrentPosition();

    Object getItem(int position);

    int getCachedCount();

    void setSelected(int position, boolean selected);

    int getSelectedCount();

    void setScrollable(boolean scrollable);

    void moveItem(int from, int to);

    List getItems();

    default void setItems(List items) {
    }

    void setDataChangeListener(DataChangeListener listener);

    void putData(String shareId, Object data);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    boolean reportFeedback(Object info, String parentId, FeedBackReason reason);
}
