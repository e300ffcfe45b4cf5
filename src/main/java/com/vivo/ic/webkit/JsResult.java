package com.vivo.ic.webkit;

/** The answer to a page's alert or confirm dialog. */
public abstract class JsResult {
    public abstract void cancel();

    public abstract void confirm();
}
