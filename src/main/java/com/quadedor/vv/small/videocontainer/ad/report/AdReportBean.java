/*
 * Serializable, cloneable set of string fields describing one ad report event: link, source,
 * configured duration, ids, token, play progress and click details.
 */
package com.quadedor.vv.small.videocontainer.ad.report;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class AdReportBean implements Cloneable, Serializable {
    public String url; // 广告链接地址
    public String adfrom; // 广告来源
    public String duration; // 广告配置时长
    public String pstuuid;
    public String aduuid; // 广告UUID
    public String time; // 广告播放时间
    public String muuid; // 用户IDV2
    public String token; // 用户token
    public String videotime; // 播放进度
    public String button_name;//按钮名称
    public String click_area;//点击区域

    @NonNull
    @Override
    public AdReportBean clone() {
        // Shallow copy through Object.clone; every field is a String, so the copy shares only
        // immutable values.
        AdReportBean stu = null;
        try {
            stu = (AdReportBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only for classes that do not implement Cloneable, so this
            // fallback returns an empty bean only if that ever happens.
            stu = new AdReportBean();
        }
        return stu;
    }
}
