/*
 * Holds four network-speed samples that Gson serializes under short keys; each is -1 until
 * something sets it.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetSpeedBean {
    @SerializedName("click")
    public float startPlaySpeed = -1;
    @SerializedName("prerender")
    public float prerenderSpeed = -1;
    @SerializedName("frame")
    public float firstFrameSpeed = -1;
    @SerializedName("release")
    public float releaseSpeed = -1;
}
