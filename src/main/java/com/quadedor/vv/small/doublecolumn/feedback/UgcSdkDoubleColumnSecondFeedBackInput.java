/*
 * Keep-annotated request holder for second-level feedback: a feedback list string, video id,
 * upload id and source.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnSecondFeedBackInput {

    public String fbList;

    public String videoId;

    /**
     * 视频上传id
     **/
    public String uploadId;

    public String source;
}
