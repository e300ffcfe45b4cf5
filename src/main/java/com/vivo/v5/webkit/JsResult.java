/*
 * Wraps an IJsResult and forwards cancel, confirm and getResult to it; with the no-argument
 * constructor the wrapped object is null, so cancel and confirm do nothing and getResult reports
 * false.
 */
package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IJsResult;

@Keep
public class JsResult {

    public JsResult() {
        this.mVivoJsResult = null;
    }

    public JsResult(IJsResult jsResult) {
        this.mVivoJsResult = jsResult;
    }

    public void cancel() {
        // The field is read once into a local so the null check and the call act on the same
        // reference.
        IJsResult ijsResult = this.mVivoJsResult;
        if (ijsResult != null) {
            ijsResult.cancel();
        }
    }

    public void confirm() {
        IJsResult ijsResult = this.mVivoJsResult;
        if (ijsResult != null) {
            ijsResult.confirm();
        }
    }

    public boolean getResult() {
        IJsResult ijsResult = this.mVivoJsResult;
        if (ijsResult != null) {
            return ijsResult.getResult();
        }
        return false;
    }

    private IJsResult mVivoJsResult;

}
