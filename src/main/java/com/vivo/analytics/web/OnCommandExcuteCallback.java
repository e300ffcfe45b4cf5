package com.vivo.analytics.web;

/**
 * What a page's command asks of the host of its web view: catch the page's errors natively or
 * through the page's own function, and show an error message that the page sends.
 */
public interface OnCommandExcuteCallback {
    void catchErrorByLocal();

    void catchErrorByWeb(String function);

    void showWebErrorMsg(String msg);
}
