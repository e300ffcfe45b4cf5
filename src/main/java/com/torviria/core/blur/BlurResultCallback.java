package com.torviria.core.blur;

/**
 * A blur result listener whose callers implement onResult(boolean), which takes the result that
 * VBlurUtils hands to onBlurResult.
 */
public abstract class BlurResultCallback implements BlurResultListener {
    public abstract void onResult(boolean result);

    @Override
    public void onBlurResult(boolean result) {
        onResult(result);
    }
}
