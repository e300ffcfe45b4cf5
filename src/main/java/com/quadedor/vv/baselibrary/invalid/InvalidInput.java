package com.quadedor.vv.baselibrary.invalid;

import androidx.annotation.Keep;

/**
 * Request body of an invalid-item delete: the batch of invalid items as one JSON string, under the
 * field each kind of item names.
 */
@Keep
public abstract class InvalidInput {

    public abstract void setInputStr(String inputStr);
}
