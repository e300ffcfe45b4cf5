/*
 * Gson-mapped report payload with six string fields, each serialized under the snake_case key in
 * its annotation, such as dragDirection as drag_direction. The @Keep annotation stops shrinking
 * tools from stripping the class.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SeekbarDragReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("detail_page_source")
    public String detailPageSource;
    @SerializedName("drag_direction")
    public String dragDirection;
}
