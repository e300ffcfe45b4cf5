/*
 * Relays unlock-scene Bundles to the BundleCallback in its public field and drops them when none
 * is set. Its static helpers write the unlock-scene entries into an argument Bundle under fixed
 * keys, which readers must use unchanged.
 */
package com.quadedor.vv.baselibrary.manager;

import android.content.Context;
import android.os.Bundle;

public class UnlockSceneDispatcher implements BundleCallback {
    private volatile static UnlockSceneDispatcher instance;

    public BundleCallback callback;

    private static final String KEY_UNLOCK_SCENE_CLASS_NAME = "key_unlock_scene_class_name";
    private static final String KEY_UNLOCK_SCENE_HOST_ENTRANCE = "key_unlock_scene_bundle_host_entrance";
    private static final String KEY_UNLOCK_SCENE_IS_AD = "key_unlock_scene_bundle_is_ad";
    private static final String KEY_UNLOCK_SCENE_MAIN_SOURCE = "key_unlock_scene_main_source";

    public static UnlockSceneDispatcher getInstance() {
        if (instance == null) {
            synchronized (UnlockSceneDispatcher.class) {
                if (instance == null) {
                    instance = new UnlockSceneDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onUnlockSceneBundle(Bundle bundle) {
        BundleCallback current = callback;
        if (current != null) {
            current.onUnlockSceneBundle(bundle);
        }
    }

    /**
     * Writes the main source, host entrance and ad flag. When args is null a new Bundle is
     * created, so callers must use the returned one.
     */
    public static Bundle putUnlockSceneArgs(Bundle args, int mainSource, String hostEntrance, boolean isAd) {
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(KEY_UNLOCK_SCENE_MAIN_SOURCE, mainSource);
        args.putString(KEY_UNLOCK_SCENE_HOST_ENTRANCE, hostEntrance);
        args.putBoolean(KEY_UNLOCK_SCENE_IS_AD, isAd);
        return args;
    }

    /**
     * Stores the runtime class name of context, for example an Activity subclass's fully qualified
     * name. A null context returns args unchanged, while null args with a non-null context throws
     * NullPointerException.
     */
    public static Bundle putUnlockSceneClassName(Bundle args, Context context) {
        if (context == null) {
            return args;
        }
        args.putString(KEY_UNLOCK_SCENE_CLASS_NAME, context.getClass().getName());
        return args;
    }

}
