/*
 * Turns the platform's power-connected and power-disconnected broadcasts into callbacks with 1 or
 * 0 on each registered IBatteryListener. Listeners are held through WeakReference, so one no
 * longer referenced elsewhere is skipped and later purged. register and unregister toggle the
 * broadcast registration through the registered flag, and unregister also drops every listener.
 */
package com.vivo.magazine.service_module.autoupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import util.Logger;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;

public class BatteryMonitor extends BroadcastReceiver {

    private final Context context;
    /**
     * A reference whose target has been collected returns null from get and is ignored when
     * notifying.
     */
    private ArrayList<WeakReference<IBatteryListener>> listeners = new ArrayList<>();
    private boolean registered;

    public interface IBatteryListener {
        /**
         * 充电连接状态回调
         *
         * @param connected 1：连接；0：断开
         */
        void onPowerConnectedStateChanged(int connected);
    }

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    /**
     * 充电连接状态回调
     *
     * @param state 1: 连接；0：断开
     */
    private void notifyPowerState(int state) {
        for (int i = 0; i < listeners.size(); ++i) {
            WeakReference<IBatteryListener> ref = listeners.get(i);
            if (ref != null) {
                IBatteryListener callback = ref.get();
                if (callback != null) {
                    callback.onPowerConnectedStateChanged(state);
                }
            }
        }
    }

    private void removeListener(IBatteryListener target) {
        // Walks from the end so that removing index i does not shift entries still to be checked.
        // Called with null, it removes every cleared reference, because get returns null for
        // those.
        for (int i = listeners.size() - 1; i >= 0; --i) {
            WeakReference<IBatteryListener> ref = listeners.get(i);
            if (ref != null && ref.get() == target) {
                listeners.remove(i);
            }
        }
    }

    /**
     * 注销
     */
    public void unregister() {
        // The flag skips unregisterReceiver when register has not run, but the listener list is
        // cleared either way.
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
        listeners.clear();
    }

    /**
     * 注册事件监听
     */
    public void register() {
        // Repeated calls register the receiver only once, until unregister resets the flag.
        if (!registered) {
            registered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            ReceiverUtils.registerReceiver(context, this, filter);
        }
    }

    /**
     * 添加监听事件
     * @param listener 监听
     */
    public void addListener(IBatteryListener listener) {
        // A listener that is already present is logged with a stack trace and not added again, so
        // it gets one callback per broadcast.
        for (int i = 0; i < listeners.size(); ++i) {
            WeakReference<IBatteryListener> ref = listeners.get(i);
            if (ref != null && ref.get() == listener) {
                Logger.trace("MUpdater-BatteryMonitor", "Object tried to add another callback", new Exception("Called by"));
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));

        // 清除已被回收的引用
        removeListener(null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Logger.error("MUpdater-BatteryMonitor", "onReceive, intent is null, return.");
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                notifyPowerState(1);
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                notifyPowerState(0);
                break;
        }
    }
}
