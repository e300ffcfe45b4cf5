package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

/**
 * Request for one page of a user's followings or fans: queryType 0 following, 1 fans, 2 new fans,
 * 3 newly followed; the search word when the list is searched, and the follow time the last page
 * ended at.
 */
@Keep
public class AttentionFansQueryInput {
    public int queryType;
    public String uploaderId;
    public String source;
    public int pageNo = 1;
    public String searchValue;
    public long lastFollowTime;

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
