/*
 * Gson model for one operation activity task: the activity and task ids, a completed count, a
 * limit count and an optional completion reminder object. Each private field is reached through a
 * plain getter and setter, and no value is checked or derived.
 */
package com.quadedor.vv.small.operation.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.comment.edit.model.ActivityTaskCompleteRemind;

@Keep
public class OperationVideoTimeResponse {
    /**
     * Gson reads and writes these fields under the annotated keys, not the m-prefixed Java names.
     * A field can be renamed without changing the JSON, but changing an annotation value changes
     * the key the server must send.
     */
    @SerializedName("activityId")
    private String mActivityId;
    @SerializedName("completedCount")
    private int mCompletedCount;
    @SerializedName("limitCount")
    private int mLimitCount;
    @SerializedName("taskCompleteRemind")
    private ActivityTaskCompleteRemind mTaskCompleteRemind;
    @SerializedName("taskId")
    private String mTaskId;

    public String getActivityId() {
        return this.mActivityId;
    }

    public int getCompletedCount() {
        return this.mCompletedCount;
    }

    public int getLimitCount() {
        return this.mLimitCount;
    }

    public ActivityTaskCompleteRemind getTaskCompleteRemind() {
        return this.mTaskCompleteRemind;
    }

    public String getTaskId() {
        return this.mTaskId;
    }

    public void setActivityId(String str) {
        this.mActivityId = str;
    }

    public void setCompletedCount(int i) {
        this.mCompletedCount = i;
    }

    public void setLimitCount(int i) {
        this.mLimitCount = i;
    }

    public void setTaskCompleteRemind(ActivityTaskCompleteRemind activityTaskCompleteRemind) {
        this.mTaskCompleteRemind = activityTaskCompleteRemind;
    }

    public void setTaskId(String str) {
        this.mTaskId = str;
    }
}
