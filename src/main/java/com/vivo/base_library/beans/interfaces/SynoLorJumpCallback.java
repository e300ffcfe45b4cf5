/*
 * Callbacks used around a jump: one announces the target activity name, one opens related content
 * from a Bundle, and one dismisses the keyguard and then runs an action.
 */
package com.vivo.base_library.beans.interfaces;

import android.os.Bundle;

public interface SynoLorJumpCallback {
    /**
     * 通知即将跳转
     */
    void notifyJump(String activityName);

    /**
     * 跳转到关联专题
     */
    void jumpRelatedSynoLor(Bundle bundle);

    /**
     * 解锁
     */
    void dismissKeyguard(Runnable action);
}
