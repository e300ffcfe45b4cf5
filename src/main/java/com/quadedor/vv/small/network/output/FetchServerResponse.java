/*
 * Holds a server reply as a numeric code, a message string and an untyped data payload.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

@Keep
public class FetchServerResponse {
    public int code;
    public String msg;
    public Object data;
}
