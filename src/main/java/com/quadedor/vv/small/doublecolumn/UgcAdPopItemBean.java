/*
 * Plain holder for one pop-up row, pairing a title string with its content string.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

@Keep
public class UgcAdPopItemBean {
    public String mTitle;
    public String mContent;

    public UgcAdPopItemBean(String mTitle, String mContent) {
        this.mTitle = mTitle;
        this.mContent = mContent;
    }
}
