/*
 * One shared UgcSdkNotifyLiveData built with a null argument, created lazily on first getInstance
 * through double-checked locking on a volatile field. Its activation, deactivation and unregister
 * hooks have empty bodies.
 */
package com.quadedor.vv.ad.download.view.notify;

public class UgcSdkDefaultNotifyLiveData extends UgcSdkNotifyLiveData {
    private static volatile UgcSdkDefaultNotifyLiveData sInstance;

    private UgcSdkDefaultNotifyLiveData() {
        super(null);
    }

    public static UgcSdkDefaultNotifyLiveData getInstance() {
        if (sInstance == null) {
            synchronized (UgcSdkDefaultNotifyLiveData.class) {
                if (sInstance == null) {
                    sInstance = new UgcSdkDefaultNotifyLiveData();
                }
            }
        }
        return sInstance;
    }

    // 无需做任何事情
    @Override
    protected void onInactive() {
    }

    @Override
    protected void onActive() {
    }

    @Override
    public void unregisterListener() {
    }
}
