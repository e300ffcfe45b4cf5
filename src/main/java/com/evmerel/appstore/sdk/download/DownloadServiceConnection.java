/*
 * Process-wide singleton that binds to the app store's IServiceInterfaceV2 service and hands out
 * the bound interface. connectService replies 1 at once if an interface is already held. Otherwise
 * it queues the caller and starts a bind, unless one began within the wait timeout.
 * onServiceConnected stores the interface and drains the queue with 1 or 2, and a refused
 * bindService drains it with 2. Connect and disconnect are also announced through
 * DownloadServerListenerRegistry.
 */
package com.evmerel.appstore.sdk.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evmerel.appstore.openinterface.IServiceInterfaceV2;
import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.DownloadServerListenerRegistry;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.Vector;

public class DownloadServiceConnection
        implements  ServiceConnection{
    private static final String TAG = "DownloadServiceConnection";
    /**
     * Null until onServiceConnected, and again after a disconnect or unBindService; volatile so
     * the unsynchronized getter sees the latest write.
     */
    private volatile IServiceInterfaceV2 mServiceInterfaceV2;
    private Vector<IServerConnectCallback> mServerCallbackVector = new Vector<>();
    /**
     * Seconds after a bind starts during which connectService will not start another.
     */
    private int mWaitConnectTimeout = 10;
    /**
     * Millis when the current bind began; 0 means none is pending, so the next connectService
     * binds at once.
     */
    private long mLastStartConnectTime = 0;
    private DownloadServiceConnection() {
    }
    public static DownloadServiceConnection getInstance(){
        return InstanceHolder.instance;
    }
    private static class InstanceHolder{
        private static final DownloadServiceConnection instance = new DownloadServiceConnection();
    }
    private synchronized void notifyConnect(boolean isConnected) {
        // 但事务结束时处理回调
        try{
            // Sends 1 with success or 2 with connect_fail; an exception from one callback is
            // logged, ends the loop and leaves the queue uncleared.
            for (IServerConnectCallback item : mServerCallbackVector) {
                if(null != item) {
                    item.onCallback(isConnected ? 1 : 2,
                            isConnected ? "success" : "connect_fail");
                }
            }
            // 回调完后清除此队列
            mServerCallbackVector.clear();
        }catch (Exception e){
            SdkLogger.errorWithException(TAG, "notifyConnect", e);
        }
    }
    public synchronized void connectService(Context packageContext, IServerConnectCallback callback) {
        if(null != mServiceInterfaceV2) {
            // 如果之前已经被赋值，则返回调用者连接成功
            if (null != callback) {
                callback.onCallback(1, "success");
            }
            return;
        }

        // 添加此callback到队列以备事务处理完后此回调
        if (null != callback) {
            mServerCallbackVector.add(callback);
        }
        // With the default 10 s, a call 4 s after a bind began only queues its callback, while one
        // 12 s after starts a fresh bind.
        long time = System.currentTimeMillis();
        // 超时后可强制再一次连接
        if (mLastStartConnectTime == 0 || Math.abs(time - mLastStartConnectTime)
                > mWaitConnectTimeout * 1000L) {
            mLastStartConnectTime = time;
            try {
                // Drops any earlier binding of this object before rebinding; the exception thrown
                // when nothing is bound is logged and ignored.
                packageContext.unbindService(this);
            } catch (Exception e) {
                SdkLogger.errorWithException(TAG, "connectService unbindService", e);
            }
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
            intent.setPackage("com.evmerel.appstore");
            // A refused bind resets the timer and answers the queued callers with 2 immediately.
            if (!packageContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                mLastStartConnectTime = 0;
                notifyConnect(false);
            }
        }
    }
    public IServiceInterfaceV2 getServiceInterfaceV2() {
        return this.mServiceInterfaceV2;
    }
    public synchronized boolean isServiceConnected() {
        boolean isConnected = mServiceInterfaceV2 != null;
        SdkLogger.debug(TAG, "serviceConnected connected:"+isConnected);
        return isConnected;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SdkLogger.info(TAG, "onServiceConnected");
        mLastStartConnectTime = 0;
        mServiceInterfaceV2 = IServiceInterfaceV2.Stub.asInterface(service);
        // asInterface yields null for a null binder, and then waiting callers receive 2.
        notifyConnect(mServiceInterfaceV2 != null);
        DownloadServerListenerRegistry.getInstance().notifyConnected();
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        SdkLogger.info(TAG, "onServiceDisconnected");
        // Leaves the timer at 0, so the next connectService binds again right away.
        mServiceInterfaceV2 = null;
        DownloadServerListenerRegistry.getInstance().notifyDisconnected();
    }
    /**
     * 超时时长（秒），超时后可重新启动连接
     * @param timeout
     */
    public void setWaitConnectTimeout(int timeout) {
        mWaitConnectTimeout = timeout;
    }

    public void unBindService(Context packageContext) {
        packageContext.unbindService(this);
        mServiceInterfaceV2 = null;
    }
}
