/*
 * Tips request body whose constructor copies openudid from the shared parameter holder; cursor and
 * source start null.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

import com.quadedor.vv.online.CommonParamHolder;

@Keep
public class TipsInput {
    public Long cursor;
    public String openudid;
    public String source;

    public TipsInput() {
        this.openudid = CommonParamHolder.getInstance().getOpenudid();
    }
}
