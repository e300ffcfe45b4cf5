/*
 * Gson-serialized report body carrying content and activity IDs, plus the event codes for the
 * install-guide dialog's click and exposure.
 */
package com.quadedor.vv.small.detail.detailpage.view.userarea;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops code shrinking from renaming or removing the fields Gson reads by reflection.
 */
@Keep
public class AppstoreInstallReportBean {
    // 点击
    public static final String APPSTORE_INSTALL_GUIDE_DIALOG_CLICKED = "004|203|01|203";
    // 曝光
    public static final String APPSTORE_INSTALL_GUIDE_DIALOG_EXPOSE = "004|202|02|203";

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("activity_id")
    public String activityId;

    public AppstoreInstallReportBean(String contentId, String activityId) {
        this.contentId = contentId;
        this.activityId = activityId;
    }
}
