/*
 * Carries a phone number, an Integer sendScene and a verification code.
 */
package com.quadedor.vv.small.doublecolumn.childmode;

import androidx.annotation.Keep;

@Keep
public class ChildModeInput {
    public String phone;
    public Integer sendScene;
    public String verifyCode;
}
