package com.quadedor.vv.baselibrary.unlock;

import android.os.Bundle;

/** The outcome of asking the lock screen to unlock before a video action. */
public interface IUnlockResult {

    void onUnlockSuccess(Bundle bundle);

    default void onUnlockFailed() {
    }

    default void onPullUnlockPage() {
    }
}
