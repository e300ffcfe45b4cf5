/*
 * Optional share-event hooks. Every method has a default, so implementers override only what they
 * need. Queries answer false or null, and notifications do nothing. onFeedbackReport and
 * shareVideoInfo take exactly the argument lists of ShareCallback's reportFeedback and shareVideo,
 * so an implementation can forward each call to a ShareCallback unchanged.
 */
package com.quadedor.vv.share.base;

import android.content.Context;

import com.quadedor.vv.share.base.model.FeedbackReportBean;

public interface ShareListener {
    default boolean canHandle(String str) {
        return false;
    }

    default String getDescription() {
        return null;
    }

    default String getShareTitle() {
        return null;
    }

    default void onError(String str) {
    }

    default void onExtraChanged(String str, String str2) {
    }

    default void onFeedbackReport(Context context, int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, String str17, String str18, FeedbackReportBean feedbackReportBean, boolean z) {
    }

    default void onMessage(String str) {
    }

    default void onTabChanged(int i) {
    }

    default void shareVideoInfo(Context context, long j, String str, int i, int i2, String str2, boolean z, String str3, String str4, String str5, String str6, int i3, String str7, String str8, String str9, int i4, String str10, String str11, String str12, String str13, long j2, String str14, String str15, String str16) {
    }
}
