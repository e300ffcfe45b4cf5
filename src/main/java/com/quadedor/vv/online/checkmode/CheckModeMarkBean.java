/*
 * One selectable mark option, where isCheck records whether the user has chosen it.
 */
package com.quadedor.vv.online.checkmode;

import androidx.annotation.Keep;

@Keep
public class CheckModeMarkBean {
    String issueName;
    String issueType;
    boolean isCheck = false;
}
