package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

/**
 * 上报到算法中心
 * An uploader the user does not want to see, with the source the uploader comes from.
 */
@Keep
public class UpData {

    public String source;

    public String userId;

    public UpData(String source, String userId) {
        this.source = source;
        this.userId = userId;
    }
}
