package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

/**
 * Response model; isSuccess is an int flag that defaults to 0 when absent.
 */
@Keep
public class VideoRepealOutput {
    public int isSuccess;
}
