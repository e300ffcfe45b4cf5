package com.quadedor.vv.online.listener;

import java.lang.ref.WeakReference;

import com.quadedor.vv.baselibrary.account.AccountListenerAdapter;

/**
 * Forwards account callbacks to a weakly held target, so the target can be collected while this
 * listener is still registered.
 */
public abstract class WeakTargetListener extends AccountListenerAdapter {
    private WeakReference targetRef;

    /**
     * 构造函数，以弱引用持有目标，避免回调持有目标造成内存泄露
     * @param target 回调目标
     */
    public WeakTargetListener(Object target) {
        targetRef = new WeakReference(target);
    }

    @Override
    public final void onLoginCancel() {
        super.onLoginCancel();
        notifyTarget(true);
    }

    @Override
    public final void onInfoUpdated() {
        super.onInfoUpdated();
        notifyTarget(false);
    }

    @Override
    public final void onAccountEvent() {
        super.onAccountEvent();
        notifyTarget(false);
    }

    private void notifyTarget(boolean cancel) {
        // The reference is read once, so the target stays reachable from the check through the
        // call to onTargetChanged.
        Object target = targetRef != null ? targetRef.get() : null;
        if (target != null) {
            onTargetChanged(target, cancel);
        }
    }

    /**
     *
     * @param cancel true 为 登录取消，否则 为信息刷新和 账号事件
     */
    protected abstract void onTargetChanged(Object target, boolean cancel);
}
