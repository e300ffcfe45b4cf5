package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * Holds the invalid users of a batch cancel request, as JSON.
 */
@Keep
public class InvalidUserInput extends InvalidInput {
    public String batchCancelContent;

    @Override
    public void setInputStr(String batchCancelContent) {
        this.batchCancelContent = batchCancelContent;
    }
}
