package com.vivo.adsdk.ads.group.tt.base;

/**
 * One image of a third-party ad in the SDK's own form: its address and size in pixels.
 */
public class VImage {
    private String url;
    private int width;
    private int height;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
