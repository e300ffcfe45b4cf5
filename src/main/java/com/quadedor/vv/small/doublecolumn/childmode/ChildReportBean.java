/*
 * Gson-mapped holder for the off_on_states value, kept from shrinking by @Keep.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChildReportBean {
    @SerializedName("off_on_states")
    public String offOnStates;
}
