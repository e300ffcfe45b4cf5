/*
 * Declares the callbacks a short-video page container uses to reach its host: item lookups by
 * index (name, URL, cover), removing and selecting items, building and handling page controllers,
 * and reporting events. Every method is abstract, so each implementation must supply all of them.
 */
package com.quadedor.vv.small;

import android.content.Context;
import android.content.Intent;

import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankCache;

import java.util.List;

public interface SmallVideoListener {

    void saveState(String tag, String text);

    String getNameAt(int i);

    boolean isAvailable(Context context);

    void removeItem(int position);

    String getUrlAt(int i);

    String getCoverAt(int i);

    void selectItem(int size);

    /**
     * Gets the container, the launching intent, an origin string, a start index and a hot-rank
     * cache, and returns the page controller.
     */
    VideoPageController createItem(VideoContainerView container, Intent intent, String from, int startIndex, HotRankCache rankFeeds);

    void  onIndexChanged(int position);

    boolean canHandle(VideoPageController currentHeaderView);

    void handleItem(VideoPageController controller);

    void updateItems(VideoPageController controller, List items);

    void reportEvent(int type, String  source, String  id, String  value,  String  key, int posi);

    void reportClick(int type, String  source, String  id, String  value, String  key);

}
