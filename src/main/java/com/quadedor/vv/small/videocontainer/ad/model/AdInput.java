/*
 * Plain data holder with one request id field; @Keep preserves it.
 */
package com.quadedor.vv.small.videocontainer.ad.model;

import androidx.annotation.Keep;

@Keep
public class AdInput{
    public String reqId;
}
