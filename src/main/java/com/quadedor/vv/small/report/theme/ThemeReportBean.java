/*
 * Report payload for a topic event on a video; Gson writes each field under its snake_case key.
 * With no constructor, every field starts null until it is assigned.
 */
package com.quadedor.vv.small.report.theme;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ThemeReportBean {

    @SerializedName(value = "content_id")
    public String contentId;// 视频ID

    @SerializedName(value = "theme_id")
    public String themeId;// 话题ID

    @SerializedName(value = "theme_name")
    public String themeName;// 话题名称

    @SerializedName(value = "theme_pos_id")
    public String themePos;// 话题入口位置

    @SerializedName(value = "up_id")
    public String upId;

    @SerializedName(value = "up_source")
    public String upSource;

}
