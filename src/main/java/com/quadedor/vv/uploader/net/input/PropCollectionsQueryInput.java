package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/**
 * Request for one page of the user's collected props; pages are numbered from 1.
 */
@Keep
public class PropCollectionsQueryInput {
    public int pageNo = 1;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
