/*
 * Contract for the host app's share services. It answers whether a given key is supported, takes
 * string parameters through setParam, and carries out video sharing and feedback reporting from
 * long, flat argument lists. ShareManager holds one instance of it.
 */
package com.quadedor.vv.share.base;

import android.content.Context;

import com.quadedor.vv.share.base.model.FeedbackReportBean;

public interface ShareCallback {
    boolean isSupported(String str);

    void reportFeedback(Context context, int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, String str13, String str14, String str15, String str16, String str17, String str18, FeedbackReportBean feedbackReportBean, boolean z);

    void setParam(String str, String str2);

    void shareVideo(Context context, long j, String str, int i, int i2, String str2, boolean z, String str3, String str4, String str5, String str6, int i3, String str7, String str8, String str9, int i4, String str10, String str11, String str12, String str13, long j2, String str14, String str15, String str16);
}
