package com.quadedor.vv.share.dislike.model;

import androidx.annotation.Keep;

@Keep
public class FeedbackSelectItem {
    // Reason ID.
    public int id;
    // Reason text.
    public String keyWord;
}
