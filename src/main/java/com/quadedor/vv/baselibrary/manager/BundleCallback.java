/*
 * Receives an unlock-scene Bundle; UnlockSceneDispatcher implements it and forwards to one
 * registered instance.
 */
package com.quadedor.vv.baselibrary.manager;

import android.os.Bundle;

public interface BundleCallback {
    void onUnlockSceneBundle(Bundle bundle);
}
