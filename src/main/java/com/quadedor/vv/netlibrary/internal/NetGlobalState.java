/*
 * Process-wide singleton holding mutable network flags: NetInterceptor reads isDisabled() to
 * cancel calls, and ResponseDispatcher writes globalUid from each parsed response. The fields are
 * plain public fields with no locking, so only creation of the instance is synchronized.
 */
package com.quadedor.vv.netlibrary.internal;

public class NetGlobalState {
    private static volatile NetGlobalState instance = null;

    /**
     * Double-checked locking; the volatile instance field lets threads that skip the lock see a
     * fully constructed object.
     */
    public static NetGlobalState getInstance() {
        if (instance == null) {
            synchronized (NetGlobalState.class) {
                if (instance == null) {
                    instance = new NetGlobalState();
                }
            }
        }

        return instance;
    }

    /*
     *  标记当前服务是否有效
     */
    public boolean enabled = true;

    /*
     * 服务端响应中返回的全局UID
     */
    public String globalUid;

    /*
     * Whether the "use WLAN" toast shows when playback goes over mobile data
     */
    public boolean showMobileToast = true;

    public final boolean isDisabled() {
        return !enabled;
    }
}
