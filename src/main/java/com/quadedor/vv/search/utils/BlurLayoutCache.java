/*
 * Lazily created, process-wide holder for VBlurLinearLayout lookups. It has a map keyed by an
 * Activity's hashCode and a weak reference whose referent is read back as a VBlurLinearLayout.
 */
package com.quadedor.vv.search.utils;

import android.app.Activity;

import com.torviria.core.blur.VBlurLinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BlurLayoutCache {
    private static volatile BlurLayoutCache instance = null;
    public WeakReference activityRef;
    /**
     * This is a raw map. getBlurLayout looks up with activity.hashCode() boxed to Integer, so
     * entries must be stored under that same key.
     */
    public Map blurLayoutMap = new HashMap();

    private BlurLayoutCache() {
    }

    /**
     * 单例获取实例的接口
     */
    public static BlurLayoutCache getInstance() {
        // Double-checked locking on the volatile field builds the instance once.
        if (instance == null) {
            synchronized (BlurLayoutCache.class) {
                if (instance == null) {
                    instance = new BlurLayoutCache();
                }
            }
        }
        return instance;
    }

    // 根据 activity 获取对应的已存储的VBlurLinearLayout
    public final VBlurLinearLayout getBlurLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        return (VBlurLinearLayout)blurLayoutMap.get(activity.hashCode());
    }

    // 获取存储在 activityRef 中的VBlurLinearLayout 引用
    public final VBlurLinearLayout getActivityBlurLayout() {
        if (activityRef == null) {
            return null;
        } else {
            // Returns null when no reference is set or its referent has been collected. A referent
            // of any other type makes the cast throw.
            return (VBlurLinearLayout)activityRef.get();
        }
    }
}
