/*
 * Pairs a list index with a double-column output object.
 */
package com.quadedor.vv.small.doublecolumn;

public final class DoubleColumnResult {

    public int index;
    public UgcSdkDoubleColumnOutput output;
}
