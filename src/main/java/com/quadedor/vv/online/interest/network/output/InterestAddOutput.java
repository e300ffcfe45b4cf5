/*
 * Response to adding a follow: the inherited return code plus an isFirstTime flag, stored as the
 * int passed in.
 */
package com.quadedor.vv.online.interest.network.output;

import androidx.annotation.Keep;

@Keep
public class InterestAddOutput extends InterestDeleteOutput {

    public int isFirstTime;

    public InterestAddOutput(int retCode, int flag) {
        super(retCode);
        this.isFirstTime = flag;
    }

    public int getIsFirstTime() {
        return isFirstTime;
    }

    public void setIsFirstTime(int isFirstTime) {
        this.isFirstTime = isFirstTime;
    }
}
