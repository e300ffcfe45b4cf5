package playerview;

import android.view.View;

import com.vivo.base_library.utils.LogUtils2;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the player views handed to the video players (weakly, so a released player's view goes
 * with it) and logs each one tracked.
 */
public class PlayerViewTracker {
    private static final String TAG = "PlayerViewTracker";
    private static final PlayerViewTracker INSTANCE = new PlayerViewTracker();

    private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static PlayerViewTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(View playerView) {
        if (playerView != null && views.add(playerView)) {
            LogUtils2.debug(TAG, "track player view " + playerView + ", tracked: " + views.size());
        }
    }
}
