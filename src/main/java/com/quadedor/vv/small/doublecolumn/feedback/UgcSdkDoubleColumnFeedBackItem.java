/*
 * One first-level feedback row: label text, optional subtitle text, icon drawable resource and the
 * action id that decides whether the arrow shows. An empty subtitle selects the single-line
 * layout.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnFeedBackItem {
    public String labelResId;

    public String labelSubResId;

    public int iconResId;

    public int actionId;

    public UgcSdkDoubleColumnFeedBackItem(int actionId, String labelResId, String labelSubResId, int iconResId) {
        this.actionId = actionId;
        this.labelResId = labelResId;
        this.labelSubResId = labelSubResId;
        this.iconResId = iconResId;
    }
}
