/*
 * Passes each find-in-page result from the platform WebView to the app's IWebView.FindListener
 * unchanged; with a null listener the results are dropped.
 */
package com.vivo.v5.system;

import android.webkit.WebView;

import com.vivo.v5.interfaces.IWebView;

/**
 * Hands the platform web view's find-in-page results to the app's listener.
 */
final class FindListenerAdapter implements WebView.FindListener {
    private final IWebView.FindListener listener;

    FindListenerAdapter(IWebView.FindListener listener) {
        this.listener = listener;
    }

    /**
     * As in the platform listener, activeMatchOrdinal is zero-based, and isDoneCounting is false
     * while matches are still being counted.
     */
    @Override
    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        if (listener != null) {
            listener.onFindResultReceived(activeMatchOrdinal, numberOfMatches, isDoneCounting);
        }
    }
}
