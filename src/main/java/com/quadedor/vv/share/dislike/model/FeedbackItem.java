/*
 * Plain model for one feedback row: a type code, its label and its optional reasons.
 */
package com.quadedor.vv.share.dislike.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedbackItem {
    public int type;
    // Label text.
    public String tag;
    // Selectable reasons.
    public List<FeedbackSelectItem> feedbackSelectList;
}
