/*
 * Holds a parsed ad response: the videos plus a mix code and removal flag; Gson reads the list
 * from either "videoBOList" or "videos".
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class UgcSdkDoubleColumnAdsOutput {
    @SerializedName(value = "videoBOList", alternate = {"videos"})
    public List<Videos> videoBOList;
    public int mixCode;
    public boolean mixRemove;
}
