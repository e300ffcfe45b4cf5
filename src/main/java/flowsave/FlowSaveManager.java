package flowsave;

import com.quadedor.vv.baselibrary.message.PlaySwitchCache;
import com.quadedor.vv.baselibrary.utils.SpUtils;

/**
 * The user's data-saving switch for playback on mobile networks (the one TrafficSaveManager reads
 * through PlaySwitchCache), with a count of how many times it has been turned on.
 */
public final class FlowSaveManager {
    private static final String KEY_SWITCH = "sp_save_network_traffic_switch";
    private static final String KEY_SAVE_COUNT = "sp_save_network_traffic_count";

    private FlowSaveManager() {
    }

    public static boolean isEnabled() {
        if (PlaySwitchCache.saveTrafficSwitch == null) {
            PlaySwitchCache.saveTrafficSwitch = SpUtils.getBoolean(KEY_SWITCH, false);
        }
        return PlaySwitchCache.saveTrafficSwitch;
    }

    public static void setEnabled(boolean enabled) {
        if (enabled && !isEnabled()) {
            SpUtils.putLong(KEY_SAVE_COUNT, getSaveCount() + 1);
        }
        PlaySwitchCache.saveTrafficSwitch = enabled;
        SpUtils.putBoolean(KEY_SWITCH, enabled);
    }

    /**
     * How many times the switch has been turned on.
     */
    public static long getSaveCount() {
        return SpUtils.getLong(KEY_SAVE_COUNT, 0L);
    }
}
