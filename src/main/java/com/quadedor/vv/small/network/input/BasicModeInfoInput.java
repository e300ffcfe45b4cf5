/*
 * Field-only request body; all four fields keep Java defaults until a caller assigns them.
 */
package com.quadedor.vv.small.network.input;

import androidx.annotation.Keep;

@Keep
public class BasicModeInfoInput {
    public boolean isAgree;
    public boolean isExpose;
    public String srcName;
    public String timeStamp;
}
