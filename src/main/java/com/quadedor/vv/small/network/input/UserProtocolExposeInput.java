/*
 * Request body that reports a user-protocol exposure with a string timestamp, a first-exposure
 * flag and a source name. The three-argument constructor leaves isSecondRefused false, and the
 * four-argument one also sets it.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class UserProtocolExposeInput {
    public boolean isFirstExposure;
    public boolean isSecondRefused;
    public String srcName;
    public String timeStap;

    public UserProtocolExposeInput(String timeStap, boolean isFirstExposure, String srcName) {
        this.timeStap = timeStap;
        this.isFirstExposure = isFirstExposure;
        this.srcName = srcName;
    }

    public UserProtocolExposeInput(String timeStap, boolean isFirstExposure, boolean isSecondRefused, String srcName) {
        this.timeStap = timeStap;
        this.isFirstExposure = isFirstExposure;
        this.isSecondRefused = isSecondRefused;
        this.srcName = srcName;
    }
}
