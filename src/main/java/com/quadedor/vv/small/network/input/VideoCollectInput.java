/*
 * Field-only request body; strings stay null and ints stay 0 until assigned.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class VideoCollectInput {
    public String beLikedUserId;
    public String source;
    public int type;
    public String videoId;
    public int videoType;
}
