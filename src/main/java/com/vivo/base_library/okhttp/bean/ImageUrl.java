package com.vivo.base_library.okhttp.bean;

/**
 * Pairs one resolution string with the address of the image at that resolution, as the server sends
 * them in a movie's image list.
 */
public class ImageUrl {

    private String resolution;/*分辨率*/
    private String url;

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }
}
