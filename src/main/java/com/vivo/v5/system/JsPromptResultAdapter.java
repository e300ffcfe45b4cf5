package com.vivo.v5.system;

import android.webkit.JsPromptResult;

import com.vivo.v5.interfaces.IJsPromptResult;

/**
 * Hands the app's answer to a page's JavaScript prompt to the platform web view's JsPromptResult.
 */
final class JsPromptResultAdapter extends JsResultAdapter implements IJsPromptResult {
    JsPromptResultAdapter(JsPromptResult result) {
        super(result);
    }
}
