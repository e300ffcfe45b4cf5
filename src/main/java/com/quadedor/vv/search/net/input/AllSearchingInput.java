/*
 * Request body naming the video and what triggered the request; the constructor fills
 * contentSource and sessionId from shared singletons at creation, so later changes there are not
 * reflected.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.search.SearchRequestSingleton;

@Keep
public class AllSearchingInput {
    /**
     * Allowed values for callType.
     */
    public static final int FROM_AUTO = 0; // 自动触发
    public static final int FROM_CLICK_CHANGE = 1; // 点击换一批

    public String contentSource;
    public String sessionId;
    public String videoId;
    public String videoTitle;
    public int callType;    // 0自动触发，1点击换一批

    public AllSearchingInput() {
        contentSource = VideoSourceConfig.getInstance().getVideoSourceCode();
        sessionId = SearchRequestSingleton.getInstance().sessionId;
    }

}
