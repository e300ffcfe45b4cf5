package network;

import android.content.Context;

import com.vivo.base_library.AppContextHolder;

/**
 * The network facts the usage stats are keyed by: the current network type, as
 * NetworkUtils2.getNetworkType numbers it (-1 without a network or an application context).
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public int getNetType() {
        Context context = AppContextHolder.getContext();
        return context == null ? -1 : NetworkUtils2.getNetworkType(context);
    }
}
