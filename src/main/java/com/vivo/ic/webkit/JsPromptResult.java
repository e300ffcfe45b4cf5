package com.vivo.ic.webkit;

/** The answer to a page's prompt dialog, with the text typed. */
public abstract class JsPromptResult extends JsResult {
    public abstract void confirm(String result);
}
