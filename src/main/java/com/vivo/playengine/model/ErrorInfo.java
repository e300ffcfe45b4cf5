/*
 * Holds an error code, message and timestamp, and SerializedName fixes the Gson JSON keys as msg,
 * ts and code.
 */
package com.vivo.playengine.model;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {
    @SerializedName("msg")
    public String msg;
    @SerializedName("ts")
    public long ts;
    @SerializedName("code")
    public String code;

    public ErrorInfo(String code, String msg, long ts) {
        this.code = code;
        this.msg = msg;
        this.ts = ts;
    }
}
