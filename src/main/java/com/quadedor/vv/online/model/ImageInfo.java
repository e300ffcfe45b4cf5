package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * One picture of an image-set item: its source address (from the feed, or split from an image
 * ad's file URLs).
 */
@Keep
public class ImageInfo {

    public String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
