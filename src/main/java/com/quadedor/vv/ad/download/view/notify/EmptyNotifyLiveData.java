/*
 * Shared do-nothing notifier for requests without a key: it is built with a null request, and its
 * unregister, active and inactive hooks are all empty.
 */
package com.quadedor.vv.ad.download.view.notify;

/**
 * 无下载 key 时返回的共享空实现，不注册任何监听
 */
public class EmptyNotifyLiveData extends UgcSdkNotifyLiveData {

    private EmptyNotifyLiveData() {
        super(null);
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile EmptyNotifyLiveData instance;

    public static EmptyNotifyLiveData getInstance() {
        if (instance == null) {
            synchronized (EmptyNotifyLiveData.class) {
                if (instance == null) {
                    instance = new EmptyNotifyLiveData();
                }
            }
        }

        return instance;
    }

    @Override
    public final void unregisterListener() {
        // 不做任何逻辑
    }

    @Override
    protected void onActive() {
        // 不做任何逻辑
    }

    @Override
    protected void onInactive() {
        // 不做任何逻辑
    }
}
