package com.quadedor.vv.baselibrary.ui.fragment;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

/**
 * 定义实现此接口的类的可见性实现方法。可见性改变后的数据是否需要刷新是另一个问题。此
 * 处不处理此问题
 */
public interface UserVisibleOwner {
    /**
     * 用于在 View 的 tag 中保存 {@link Lifecycle} 的 key.
     */
    int lifecycleTagKey = beginLifecycleTagKey();

    /**
     * 用于在 View 的 tag 中保存类名的 key, 以区分相同父级的不同 View.
     */
    int classNameTagKey = beginClassNameTagKey();
    /**
     * 可见性变化的来源路径.
     */
    default String getUserVisibleChangePath() {
        return "";
    }

    /**
     * 是否不是 PAUSE/RESUME 事件.
     */
    static boolean isNonVisibilityEvent(Lifecycle.Event event) {
        // ON_ANY and every event other than PAUSE or RESUME count as non-visibility events.
        return event != Lifecycle.Event.ON_PAUSE && event != Lifecycle.Event.ON_RESUME;
    }

    boolean getUserVisiableInternal();

    boolean getUserVisibleHint();

    /**
     * Empty parts are dropped, for example ("", "B") gives "B" and ("A", "B") gives "A|B".
     */
    static String mergeVisiblePaths(String path1, String path2) {
        if (TextUtils.isEmpty(path1)) {
            return path2;
        }

        if (TextUtils.isEmpty(path2)) {
            return path1;
        }
        return path1 + "|" + path2;
    }

    private static int beginClassNameTagKey() {
        // Fixed key values shared by every implementer, so tags written by one component are read
        // by another.
        return 2069349542;
    }

    private static int beginLifecycleTagKey() {
        return 2144543683;
    }
}
