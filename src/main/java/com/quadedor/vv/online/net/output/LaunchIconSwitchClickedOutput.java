/*
 * Holds a single int flag from the response, which stays 0 when the key is missing.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

@Keep
public class LaunchIconSwitchClickedOutput {
    public int isClick;
}
