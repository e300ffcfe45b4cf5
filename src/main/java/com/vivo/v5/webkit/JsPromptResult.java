package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IJsPromptResult;

/**
 * The answer to a page's JavaScript prompt dialog.
 */
@Keep
public class JsPromptResult extends JsResult {
    public JsPromptResult(IJsPromptResult result) {
        super(result);
    }
}
