/*
 * Holds the following and fan counts from a follow-count query, each defaulting to 0 when missing.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

@Keep
public class QueryFollowCountOutput {
    public int followingsNum;
    public int fansNum;
}
