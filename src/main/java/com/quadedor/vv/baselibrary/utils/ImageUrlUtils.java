package com.quadedor.vv.baselibrary.utils;

/**
 * Image addresses as the server sends them.
 */
public class ImageUrlUtils {

    /**
     * The address of an image for a display size code. The server's cover and avatar addresses
     * are loaded as they are (the detail page's avatar and the full-screen page's aggregation
     * cover load the same fields), and ImageLoader fits them to the view, so no size code changes
     * the address; an empty address stays empty.
     */
    public static String toImageUrl(String url, String sizeType) {
        return url;
    }
}
