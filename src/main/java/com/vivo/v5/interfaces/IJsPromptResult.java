package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * The answer to a page's JavaScript prompt dialog.
 */
@Keep
public interface IJsPromptResult extends IJsResult {
}
