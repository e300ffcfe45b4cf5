/*
 * Queues runnables until the network monitor reports state 1, then runs them once on a
 * ThreadDispatcher worker. The first runWhenNetworkReady call of a cycle registers the monitor,
 * subscribes this object and builds pendingTask; later calls only append to the queue. When state
 * 1 arrives, onWifiAvailable takes and clears pendingTask. That task destroys the monitor,
 * detaches the queue under the lock and runs each queued task, so the next call starts a fresh
 * cycle.
 */
package app.network.helper;

import android.content.Context;

import com.vivo.base_library.utils.NetworkChangeMonitor;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.LogUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 等待Wifi可用后执行挂起的任务
 */
public class DynamicNetworkHelper implements NetworkChangeMonitor.NetworkStateListener {
    private NetworkChangeMonitor networkMonitor;

    private List pendingTasks;
    private Runnable pendingTask;

    public DynamicNetworkHelper(Context context) {
        networkMonitor = new NetworkChangeMonitor(context);
    }

    private void onWifiAvailable() {
        LogUtils2.info("DynamicNetworkHelper", "WifiReceiver >> wifi available");
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                // Clearing pendingTask means a later state-1 event finds null and does nothing
                // until a new cycle builds another task.
                Runnable task = pendingTask;
                pendingTask = null;
                if (null != task) {
                    task.run();
                }
            }
        });
    }


    /**
     * 统一处理网络变化, 监听网络事件
     *  监听一次，Wifi可用后, 执行 runnables ;
     *  无runnable任务，则无监听
     */
    public synchronized void runWhenNetworkReady(Runnable runnable) {

        if (null == pendingTasks) {
            pendingTasks = new CopyOnWriteArrayList();

            networkMonitor.register();
            networkMonitor.addListener(this);
            pendingTask = new Runnable() {
                @Override
                public void run() {
                    List tasks;
                    synchronized (DynamicNetworkHelper.this) {
                        // 取消注册网络监听
                        networkMonitor.destroy();
                        tasks = pendingTasks;
                        pendingTasks = null;
                    }

                    // Tasks run outside the lock, so runWhenNetworkReady calls made while they run
                    // are not blocked and start a new cycle.
                    for (Runnable runnable : (List<Runnable>) tasks) {
                        if (null != runnable) {
                            runnable.run();
                        }
                    }
                }
            };
        }

        pendingTasks.add(runnable);
    }

    public boolean isNetworkAvailable() {
        return networkMonitor.isMobile();
    }


    public boolean isWifiAvailable() {
        return networkMonitor.isWifi();
    }

    @Override
    public void onNetworkStateChanged(int state) {
        // Other states are ignored, and queued tasks stay pending until state 1 arrives.
        if (1 == state) {
            onWifiAvailable();
        }
    }
}
