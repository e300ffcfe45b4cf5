/*
 * Two public string constants; @Keep stops shrinkers removing or renaming this class.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import androidx.annotation.Keep;

@Keep
public class EnableOnlineConstant {

    public static final String FROM_DP = "from_dp";
    public static final String FROM_ONLINE_ENABLE_CONFIRM = "from_online_enable_confirm";

}
