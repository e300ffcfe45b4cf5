/*
 * Flushes pending ad reports when the first network state reported is 0 or 1.
 */
package app.monitor;

import com.vivo.base_library.utils.NetworkChangeMonitor;
import com.vivo.magazine.service_module.ad.AdReporter;

public class NetworkStateWatcher implements NetworkChangeMonitor.NetworkStateListener {
    private int lastNetworkState = -1; // 记录上一次网络状态

    @Override
    public void onNetworkStateChanged(int newState) {
        // 如果当前网络状态与上次相同，不执行任何操作
        if (lastNetworkState == newState) {
            return;
        }

        // 新状态为 1 或 0，且上次状态仍为初始值 -1 时触发
        boolean isNetworkNowAvailable = (newState == 1)
                || (newState == 0);
        // Only the first state change sees -1, because the state is stored at the end, so later
        // changes to 0 or 1 never flush. Example: -1 to 1 flushes, but the later changes 1 to 2
        // and 2 to 1 do not.
        boolean wasDisconnectedBefore = (lastNetworkState == -1);

        if (isNetworkNowAvailable && wasDisconnectedBefore) {
            AdReporter.getInstance().flushPendingReports();
        }

        // 更新上次网络状态
        lastNetworkState = newState;
    }
}
