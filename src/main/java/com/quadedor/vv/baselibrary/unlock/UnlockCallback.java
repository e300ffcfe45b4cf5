package com.quadedor.vv.baselibrary.unlock;

/** Told whether finger scrolling may go on while the lock screen asks for an unlock. */
public interface UnlockCallback {

    void onFingerScrolling(boolean enabled);
}
