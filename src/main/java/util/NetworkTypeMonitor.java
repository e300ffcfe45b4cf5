package util;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.NetworkUtils2;

/**
 * The current network's type (NetworkUtils2's codes), so cached DNS answers are kept per network.
 */
public class NetworkTypeMonitor {
    private static final NetworkTypeMonitor INSTANCE = new NetworkTypeMonitor();

    private NetworkTypeMonitor() {
    }

    public static NetworkTypeMonitor getInstance() {
        return INSTANCE;
    }

    public int getNetworkType() {
        return NetworkUtils2.getNetworkType(AppContextHolder.getApplication());
    }
}
