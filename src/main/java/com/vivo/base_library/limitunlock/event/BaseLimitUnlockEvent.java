/*
 * A base event carrying a scene type, an optional Context and a lazily created extras Bundle. The
 * appendExtra methods return this, so calls can be chained.
 */
package com.vivo.base_library.limitunlock.event;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseLimitUnlockEvent implements LimitUnlockEvent {
    protected final Context context;
    protected final int sceneType;
    protected Bundle mExtras;

    /**
     * The context is set to null here, so getContext returns null for events built this way.
     */
    public BaseLimitUnlockEvent(int sceneType) {
        this(sceneType, null);
    }

    public BaseLimitUnlockEvent(int sceneType, Context context) {
        this.sceneType = sceneType;
        this.context = context;
    }

    /**
     * Writes into the bundle returned by getExtras, which creates it on first use.
     */
    public BaseLimitUnlockEvent appendExtra(String key, String value) {
        getExtras().putString(key, value);
        return this;
    }

    public BaseLimitUnlockEvent appendExtra(String key, boolean value) {
        getExtras().putBoolean(key, value);
        return this;
    }

    public BaseLimitUnlockEvent appendExtra(String key, int value) {
        getExtras().putInt(key, value);
        return this;
    }

    /**
     * Replaces the whole bundle instead of merging into it; passing null makes the next getExtras
     * start a fresh, empty one.
     */
    public BaseLimitUnlockEvent appendExtras(Bundle extras) {
        this.mExtras = extras;
        return this;
    }

    @Override
    public Bundle getExtras() {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        return mExtras;
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    @Override
    public void cancel() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getSceneType() {
        return sceneType;
    }
}
