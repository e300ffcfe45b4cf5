package com.torviria.core.blur;

/**
 * The blur result listener under its short name: its callers implement a(boolean), which takes
 * the result that VBlurUtils hands to onBlurResult.
 */
public abstract class c_2 implements BlurResultListener {
    public abstract void a(boolean result);

    @Override
    public void onBlurResult(boolean result) {
        a(result);
    }
}
