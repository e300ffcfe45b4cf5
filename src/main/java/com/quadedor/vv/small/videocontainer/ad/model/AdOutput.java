/*
 * Gson-mapped ad response holding dialog parameters, an ad video and an integer countdown time,
 * each under a JSON key equal to its field name.
 */
package com.quadedor.vv.small.videocontainer.ad.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

@Keep
public class AdOutput {
    @SerializedName("dialogParams")
    public DialogParams dialogParams;

    @SerializedName("adVideo")
    public Videos adVideo;

    @SerializedName("countDownTime")
    public int countDownTime;
}
