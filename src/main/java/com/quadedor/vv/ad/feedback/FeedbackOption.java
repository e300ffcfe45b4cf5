/*
 * Holds one dislike reason: the text shown in a list row and the optionId behind it.
 */
package com.quadedor.vv.ad.feedback;

public final class FeedbackOption {
    /**
     * 不喜欢 原因描述
     */
    public String text;
    /**
     * 不喜欢 optionId
     */
    public String optionId;

    public FeedbackOption(String text, String optionId) {
        this.text = text;
        this.optionId = optionId;
    }
}
