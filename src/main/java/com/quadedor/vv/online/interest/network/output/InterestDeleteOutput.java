package com.quadedor.vv.online.interest.network.output;

import androidx.annotation.Keep;

/**
 * The reply to a follow or unfollow request; retCode 0 means the server carried it out.
 */
@Keep
public class InterestDeleteOutput {

    public int retCode;

    public InterestDeleteOutput(int retCode) {
        this.retCode = retCode;
    }

    public boolean check() {
        return retCode == 0;
    }
}
