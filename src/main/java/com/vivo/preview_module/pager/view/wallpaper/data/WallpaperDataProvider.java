package com.vivo.preview_module.pager.view.wallpaper.data;

import com.vivo.base_library.beans.FeedBackReason;

import java.util.List;

/**
 * The wallpaper list a preview pager pages through: its items, the current position and the
 * page changes and feedback that the pager hands back.
 */
public interface WallpaperDataProvider {
    int getCount();

    void setExtra(String key, Object value);

    boolean onFeedback(Object item, String from, FeedBackReason reason);

    void setLoading(boolean loading);

    void setDataChangeListener(DataChangeListener listener);

    int getCurrentPosition();

    int getType();

    int getHeaderCount();

    void setCurrentPosition(int position, boolean smooth);

    int getSourcePosition();

    void onPageChanged(int current, int last);

    List getList();

    Object getCurrentItem();

    Object getItem(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
