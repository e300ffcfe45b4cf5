package com.vivo.v5.system;

import android.webkit.JsResult;

import com.vivo.v5.interfaces.IJsResult;

/**
 * Hands the app's answer to a page's JavaScript dialog to the platform web view's JsResult.
 */
class JsResultAdapter implements IJsResult {
    private final JsResult result;

    JsResultAdapter(JsResult result) {
        this.result = result;
    }

    @Override
    public void cancel() {
        if (result != null) {
            result.cancel();
        }
    }

    @Override
    public void confirm() {
        if (result != null) {
            result.confirm();
        }
    }

    /** The platform result keeps the answer hidden; it is known only to have been given. */
    @Override
    public boolean getResult() {
        return false;
    }
}
