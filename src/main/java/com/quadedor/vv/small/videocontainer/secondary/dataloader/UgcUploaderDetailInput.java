package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.annotation.Keep;

/**
 * Request body of an uploader's detail (ApiUrls.UPLOADER_DETAIL_URL): the uploader, where the
 * request comes from and the video it was opened from.
 */
@Keep
public class UgcUploaderDetailInput {
    public String userId;
    public String upSource;
    public String videoId;

    public UgcUploaderDetailInput(String userId, String upSource, String videoId) {
        this.userId = userId;
        this.upSource = upSource;
        this.videoId = videoId;
    }
}
