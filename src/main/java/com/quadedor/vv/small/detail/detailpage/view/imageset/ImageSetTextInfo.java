/*
 * Plain value object holding a single text string.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

public final class ImageSetTextInfo {
    public String text;

    public ImageSetTextInfo(String str) {
        this.text = str;
    }
}
