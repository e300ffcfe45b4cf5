package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

/**
 * Holds the invalid aggregations of a batch delete request, as JSON.
 */
@Keep
public class InvalidAggregationInput extends InvalidInput {
    public String batchCancelContent;

    @Override
    public void setInputStr(String batchCancelContent) {
        this.batchCancelContent = batchCancelContent;
    }
}
