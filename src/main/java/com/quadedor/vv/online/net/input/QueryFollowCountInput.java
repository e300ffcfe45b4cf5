/*
 * Carries an uploader id and a source for a follow-count query, both set once through the
 * constructor.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

@Keep
public class QueryFollowCountInput {
    public String uploaderId;
    public String source;

    public QueryFollowCountInput(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }
}
