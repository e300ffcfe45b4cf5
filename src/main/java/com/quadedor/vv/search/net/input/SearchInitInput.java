/*
 * Request body for initializing the search page with a video id and title; contentSource and
 * sessionId are filled at construction, and callType starts at 0, the same value AllSearchingInput
 * names FROM_AUTO.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.search.SearchRequestSingleton;

@Keep
public class SearchInitInput {
    public String videoId;
    public String videoTitle;
    public String contentSource;    // 视频来源
    public String sessionId;
    public int callType = 0;       // 0自动触发，1点击换一批

    public SearchInitInput() {
        contentSource = VideoSourceConfig.getInstance().getVideoSourceCode();
        sessionId = SearchRequestSingleton.getInstance().sessionId;
    }
}
