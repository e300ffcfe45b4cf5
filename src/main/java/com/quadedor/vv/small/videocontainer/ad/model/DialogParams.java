/*
 * Gson-mapped dialog settings: button text, integer reward and title message, each under a JSON
 * key equal to its field name.
 */
package com.quadedor.vv.small.videocontainer.ad.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class DialogParams {
    @SerializedName("buttonString")
    public String buttonString;
    @SerializedName("reward")
    public int reward;// 奖励
    @SerializedName("titleMsg")
    public String titleMsg;
}
