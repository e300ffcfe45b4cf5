package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * Request for one page of the user's collected topics; pages are numbered from 1.
 */
@Keep
public class TopicCollectionsQueryInput {
    public int pageNo = 1;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
