/*
 * Carries the uploader id and source as public fields, both set in the constructor.
 */
package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

/**
 * Request for a user's following count.
 */
@Keep
public class SubscribeNumQueryInput {
    public String uploaderId;
    public String source;

    public SubscribeNumQueryInput(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }
}
