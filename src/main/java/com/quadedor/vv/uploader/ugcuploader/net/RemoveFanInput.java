package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

/**
 * Request to remove a fan: the fan's user id and source.
 */
@Keep
public class RemoveFanInput {
    public String source;
    public String userId;

    public RemoveFanInput(String source, String userId) {
        this.source = source;
        this.userId = userId;
    }
}
