/*
 * Report payload whose only field, serialized as "button", carries one of the two BTN_ string
 * codes.
 */
package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VideoAppealEditDialogReportBean {
    public static final String BTN_CANCEL = "2";
    public static final String BTN_SUBMIT = "1";

    @SerializedName("button")
    public String btnType;
}
