/*
 * Carries a closed flag, an error count, flag, phone and a Long ts.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import androidx.annotation.Keep;

@Keep
public class ChildModeOutput {
    public Boolean closed;
    public int errorCount;
    public String flag;
    public String phone;
    public Long ts;
}
