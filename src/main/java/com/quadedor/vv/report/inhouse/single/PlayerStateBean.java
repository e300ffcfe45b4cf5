/*
 * Records one player state with optional extra text, stamped with the wall-clock time in epoch
 * milliseconds at the moment the bean is built.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerStateBean {

    @SerializedName("state_t")
    public String receiveStateTime = "-1";

    @SerializedName("state")
    public String state;

    @SerializedName("extra")
    public String extra;

    public PlayerStateBean(String state) {
        this(state, null);
    }

    public PlayerStateBean(String state, String extra) {
        this.state = state;
        this.extra = extra;

        // Replaces the "-1" default, so state_t is the creation time, not the send time.
        receiveStateTime = String.valueOf(System.currentTimeMillis());
    }

}
