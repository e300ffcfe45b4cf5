/*
 * One second-level entry; SecondLevelDelegate shows videoFeedBack when feedbackType is 1 and
 * imgFeedback otherwise.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnFeedBackSecondData {
    public int feedbackType;

    public String imgFeedback;

    public String videoFeedBack;

    public UgcSdkDoubleColumnFeedBackOutput.FeedbackDTO videoFeedBackDto;
}
