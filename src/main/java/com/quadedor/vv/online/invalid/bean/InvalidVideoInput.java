/*
 * Request input for a batch cancel, carrying a single content string.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;

@Keep
public class InvalidVideoInput extends InvalidInput {
    public String batchCancelContent;

    public InvalidVideoInput() {
    }

    public InvalidVideoInput(String batchCancelContent) {
        this.batchCancelContent = batchCancelContent;
    }

    /**
     * Routes the generic input string from InvalidInput into batchCancelContent, replacing any
     * value set earlier.
     */
    @Override
    public void setInputStr(String batchCancelContent) {
        this.batchCancelContent = batchCancelContent;
    }
}
