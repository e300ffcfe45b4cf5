/*
 * Maps adapter positions of a multi-type search result list to the video a player should use. Rows
 * whose bean has view type 14, 21, 18, 3, 19 or 31 hold a nested list, so their video is read from
 * the OnlineVideoAdapter stored in holderCache under that row's position; any other bean row
 * returns its own onlineVideo. Nothing here fills holderCache: it is public, entries are added
 * from outside, and they stay until clearCache runs.
 */
package com.quadedor.vv.search.fragment.helper;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.adapter.OnlineVideoAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import java.util.HashMap;
import java.util.Map;

public final class SearchDataSource {
    /**
     * Keyed by outer adapter position, so an entry is only valid while the same row still sits at
     * that position.
     */
    public Map<Integer, OnlineVideoAdapter> holderCache = new HashMap<>();
    public MultiItemTypeAdapter adapter;

    public SearchDataSource(MultiItemTypeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The horizontal index is used only for the nested view types; for example, position 5 with
     * type 14 and horizontal 2 returns holderCache.get(5).getData(2), or null when no adapter is
     * stored for 5.
     */
    public final OnlineVideo getOnlineVideo(int position, int horizontal) {
        Object object = adapter.getData(position);
        if (!(object instanceof UgcSearchResultBean)) {
            return null;
        }
        UgcSearchResultBean ugcSearchResultBean = (UgcSearchResultBean) object;
        if (ugcSearchResultBean.viewType == 14 || ugcSearchResultBean.viewType == 21
                || ugcSearchResultBean.viewType == 18
                || ugcSearchResultBean.viewType == 3
                || ugcSearchResultBean.viewType == 19
                || ugcSearchResultBean.viewType == 31) {
            if (holderCache.get(position) == null) {
                return null;
            }
            OnlineVideoAdapter adapter = holderCache.get(position);
            return adapter.getData(horizontal);
        }
        // Single-video rows ignore the horizontal index.
        return ugcSearchResultBean.onlineVideo;
    }

    public final UgcSearchResultBean getResultBean(int position) {
        Object object = adapter.getData(position);
        if (!(object instanceof UgcSearchResultBean)) {
            return null;
        }
        return (UgcSearchResultBean) object;
    }

    public final void clearCache() {
        // The isEmpty guard only skips clearing a map that is already empty.
        if (!Utils.isEmpty(holderCache)) {
            holderCache.clear();
        }
    }

    public final boolean isExpandable(int position) {
        Object object = adapter.getData(position);
        if (object instanceof UgcSearchResultBean) {
            UgcSearchResultBean bean = (UgcSearchResultBean) object;
            // These are the same six view types that getOnlineVideo routes through holderCache, so
            // a row is expandable exactly when its video comes from a nested adapter.
            return bean.viewType == 14 || bean.viewType == 18
                    || bean.viewType == 21
                    || bean.viewType == 3
                    || bean.viewType == 19
                    || bean.viewType == 31
                    ;
        }
        return false;
    }

    public final boolean isHorizontalItem(int position) {
        Object object = adapter.getData(position);
        if (!(object instanceof UgcSearchResultBean)) {
           return false;
        }
        UgcSearchResultBean bean = (UgcSearchResultBean) object;
        // Only types 13 and 4 count, and neither of them is one of the nested types above.
        return  bean.viewType == 13
                || bean.viewType == 4;
    }
}
