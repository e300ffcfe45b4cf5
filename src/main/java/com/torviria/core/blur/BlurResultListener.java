package com.torviria.core.blur;

/**
 * Told once whether a blur material was applied to a view; on false the caller draws its
 * fallback background.
 */
public interface BlurResultListener {
    void onBlurResult(boolean result);
}
