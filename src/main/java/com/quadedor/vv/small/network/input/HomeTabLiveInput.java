/*
 * Request body carrying one integer, the live SDK version, set by its only constructor.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class HomeTabLiveInput {
    public int liveSdkVersion;

    public HomeTabLiveInput(int liveVersion) {
        this.liveSdkVersion = liveVersion;
    }
}
