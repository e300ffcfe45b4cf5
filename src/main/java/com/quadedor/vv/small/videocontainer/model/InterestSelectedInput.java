/*
 * Request body for posting interest tags; reqType defaults to 2, while tags, session id and
 * request id come from the constructor.
 */
package com.quadedor.vv.small.videocontainer.model;

import androidx.annotation.Keep;

@Keep
public class InterestSelectedInput {
    public String tags;
    public Integer reqType = 2;
    public String sessionId;
    public String reqId;

    public InterestSelectedInput(String tags, String sessionId, String reqId) {
        this.tags = tags;
        this.sessionId = sessionId;
        this.reqId = reqId;
    }
}
