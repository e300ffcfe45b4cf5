package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * Holds the invalid music aggregates of a batch status change, as JSON.
 */
@Keep
public class InvalidMusicInput extends InvalidInput {
    public String batchCancelContent;

    @Override
    public void setInputStr(String batchCancelContent) {
        this.batchCancelContent = batchCancelContent;
    }
}
