package com.quadedor.vv.online.feedback;

/**
 * One row of the feedback tips: its index in the tips array and its title.
 */
public class FeedbackData {
    public int feedbackId;
    public String feedbackTitle;
}
