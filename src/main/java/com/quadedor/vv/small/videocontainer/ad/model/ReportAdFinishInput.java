/*
 * Plain request body holding device info, activity id and task id strings.
 */
package com.quadedor.vv.small.videocontainer.ad.model;

import androidx.annotation.Keep;

@Keep
public class ReportAdFinishInput {
    public String ua; // 设备信息
    public String activityId; // 活动Id
    public String taskId; // 任务Id
}
