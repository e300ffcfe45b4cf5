package com.quadedor.vv.report.inhouse.bean;

import androidx.annotation.Keep;

/**
 * An error the module caught and survived, reported when the catch-message switch is on: the
 * message, the kind of crash and the mark of where it was caught.
 */
@Keep
public class UgcSdkCatchMsgBean {
    public String errorMsgCatch;
    public int crashType;
    public String crashMark;
}
