/*
 * Records one player state change with optional extra text, stamping it with the wall-clock time
 * at construction; SinglePlayerFullBean reads these stamps to work out startup costs.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerStateBean {
    @SerializedName("state")
    public String state;
    @SerializedName("state_t")
    public String receiveStateTime = "-1";
    @SerializedName("extra")
    public String extra;

    public PlayerStateBean(String state) {
        this(state, null);
    }

    public PlayerStateBean(String state, String extra) {
        this.state = state;
        this.extra = extra;
        // Stored as a string of epoch milliseconds, replacing the "-1" default; both constructors
        // reach this line.
        receiveStateTime = String.valueOf(System.currentTimeMillis());
    }
}
