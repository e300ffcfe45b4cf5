/*
 * An event that can be cancelled and exposes its context, scene type and extras bundle.
 */
package com.vivo.base_library.limitunlock.event;

import android.content.Context;
import android.os.Bundle;

import screen.unlock.CancellableTask;

public interface LimitUnlockEvent extends CancellableTask {

    Context getContext();

    int getSceneType();

    Bundle getExtras();
}
