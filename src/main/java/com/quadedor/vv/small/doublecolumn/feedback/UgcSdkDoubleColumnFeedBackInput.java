/*
 * Keep-annotated holder of a feedback request's type, video ids and video type.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnFeedBackInput {
    public int type;

    public String videoId;

    public String partnerVideoId;

    /**
     * 视频类型
     **/
    public int videoType;

}
