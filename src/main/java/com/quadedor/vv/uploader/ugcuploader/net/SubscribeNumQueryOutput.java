package com.quadedor.vv.uploader.ugcuploader.net;

import androidx.annotation.Keep;

/**
 * A user's following count.
 */
@Keep
public class SubscribeNumQueryOutput {
    public long followingsNum;
}
