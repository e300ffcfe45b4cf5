/*
 * Callback contract for collection picks: one call carries the response, its position and three
 * flags, plus separate refresh and load-complete signals.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import com.vivo.preview_module.doublecolumn.model.SelectCollectionResponse;

/**
 * 挑选们监听
 */
public interface SelectCollectionListener {
    void onCollectionSelected(SelectCollectionResponse response, int position, boolean isSelected, boolean forceUpdate, boolean refreshAll);
    void onRefresh();
    void onLoadComplete();
}
