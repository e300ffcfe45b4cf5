/*
 * Reads the video id from a search result, returning null when the result itself or its
 * onlineVideo is null.
 */
package com.quadedor.vv.search.ad;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

public abstract class SearchResultUtils {

    public static String getVideoId(UgcSearchResultBean ugcSearchResultBean) {
        if (ugcSearchResultBean == null) {
            return null;
        }
        if (ugcSearchResultBean.onlineVideo == null) {
            return null;
        }
        return ugcSearchResultBean.onlineVideo.videoId;
    }
}
