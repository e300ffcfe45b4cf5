/*
 * Three abstract answers to a safe-browsing hit, each with a flag about reporting it.
 */
package com.vivo.ic.webkit;

/** Answers a safe-browsing hit. */
public abstract class SafeBrowsingResponse {
    public abstract void backToSafety(boolean report);

    public abstract void proceed(boolean report);

    public abstract void showInterstitial(boolean allowReporting);
}
