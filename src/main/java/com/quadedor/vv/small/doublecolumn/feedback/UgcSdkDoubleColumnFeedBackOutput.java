/*
 * Feedback options handed to the dialog: a type, structured entries that each carry an id, text
 * and sub-entries, and a plain list of image feedback strings.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class UgcSdkDoubleColumnFeedBackOutput {
    public int feedbackType;

    public List<FeedbackDTO> feedbackList;

    public List<String> imgFeedbackList;

    @Keep
    public static class FeedbackDTO implements Serializable {
        private static final long serialVersionUID = 843320325968979462L;

        public String id;

        public String item;

        public List<String> subItems;

    }
}
