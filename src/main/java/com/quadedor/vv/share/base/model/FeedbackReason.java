/*
 * Selectable reason record; selected always starts false and reasonId and reasonText are stored as
 * passed.
 */
package com.quadedor.vv.share.base.model;

public final class FeedbackReason {
    public String reasonId;
    public String reasonText;
    public boolean selected;

    public FeedbackReason(String str, String str2) {
        this.reasonId = str;
        this.reasonText = str2;
        this.selected = false;
    }
}
