/*
 * Receives the reason a user picked from a reason list.
 */
package com.quadedor.vv.ad.feedback;

public interface ReasonSelectListener {
    void onReasonSelected(FeedbackOption option);
}
