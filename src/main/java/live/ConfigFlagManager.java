package live;

import com.quadedor.vv.baselibrary.config.StrategyRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live entry of a host's config flag (FragmentParam.configFlag, registered in StrategyRegistry
 * by FragmentParam.setUgcSdkConfig): whether the flag is on, and the pages listening to its live
 * entry showing or hiding.
 */
public final class ConfigFlagManager {
    private static final ConfigFlagManager INSTANCE = new ConfigFlagManager();
    private final Map<String, List<LiveStateListener>> listeners = new HashMap<>();

    private ConfigFlagManager() {
    }

    public static ConfigFlagManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String flag) {
        return StrategyRegistry.getInstance().getHandler(flag).enabled;
    }

    public synchronized void addListener(String flag, LiveStateListener listener) {
        List<LiveStateListener> list = listeners.get(flag);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(flag, list);
        }
        list.add(listener);
    }

    public synchronized void removeListener(String flag) {
        listeners.remove(flag);
    }

    /** Hides the live entry: every listener hears it. */
    public void dismiss() {
        List<LiveStateListener> all = new ArrayList<>();
        synchronized (this) {
            for (List<LiveStateListener> list : listeners.values()) {
                all.addAll(list);
            }
        }
        for (LiveStateListener listener : all) {
            listener.onLiveHidden();
        }
    }
}
