/*
 * Request body for keyword association with query and paging fields; contentSource and sessionId
 * are captured at construction from the video source config and the search request singleton.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.search.SearchRequestSingleton;

@Keep
public class SearchAssociateInput implements Cloneable {

    public String query; // 关键词
    public int limit;
    public int offset;
    public String imei;
    public String contentSource;  // 视频来源
    public String sessionId;
    public String appVersion;

    @NonNull
    @Override
    public SearchAssociateInput clone() {
        SearchAssociateInput input = null;
        try {
            // Object.clone copies every field shallowly; since all fields are Strings or ints, the
            // copy shares no mutable state. The class implements Cloneable, so the catch branch is
            // not hit in practice.
            input = (SearchAssociateInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
        }
        return input;
    }

    public SearchAssociateInput() {
        contentSource = VideoSourceConfig.getInstance().getVideoSourceCode();
        sessionId = SearchRequestSingleton.getInstance().sessionId;
    }
}
