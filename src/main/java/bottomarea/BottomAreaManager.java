package bottomarea;

import live.ConfigFlagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom areas of the pages shown under a host's config flag (FragmentParam.configFlag), which
 * stand over the host's immersive bottom view: a slide up in the feed hides them while the flag is on.
 */
public final class BottomAreaManager {
    private static final BottomAreaManager INSTANCE = new BottomAreaManager();
    private final Map<String, List<BottomAreaListener>> listeners = new HashMap<>();

    private BottomAreaManager() {
    }

    public static BottomAreaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String flag, BottomAreaListener listener) {
        List<BottomAreaListener> list = listeners.get(flag);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(flag, list);
        }
        list.add(listener);
    }

    /** The feed moved on to a later video: with the flag on, every area of that flag hides. */
    public void notifySlideUp(String flag) {
        if (!ConfigFlagManager.getInstance().isEnabled(flag)) {
            return;
        }
        List<BottomAreaListener> list;
        synchronized (this) {
            List<BottomAreaListener> registered = listeners.get(flag);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (BottomAreaListener listener : list) {
            listener.onHide();
        }
    }
}
