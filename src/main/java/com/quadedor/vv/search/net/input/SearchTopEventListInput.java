/*
 * Request body for the top event list: the caller sets listType, while contentSource is taken from
 * the video source config when constructed.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;

/**
 * 搜索页热门入口
 *
 */
@Keep
public class SearchTopEventListInput {
    public int listType;
    public String contentSource;    //视频来源

    public SearchTopEventListInput() {
        contentSource = VideoSourceConfig.getInstance().getVideoSourceCode();
    }
}
