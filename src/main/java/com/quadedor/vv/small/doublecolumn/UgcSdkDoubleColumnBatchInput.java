/*
 * Carries a batch request's video IDs as one string.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

@Keep
public class UgcSdkDoubleColumnBatchInput {
    public String videoIds;
}
