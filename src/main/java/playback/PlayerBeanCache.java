package playback;

import com.quadedor.vv.player.PlayerBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Player beans kept by play url, so a player that is handed only a url plays with the bean made for
 * it; an entry is dropped once its play has started.
 */
public final class PlayerBeanCache {
    private static final Map<String, PlayerBean> CACHE = new ConcurrentHashMap<>();

    private PlayerBeanCache() {
    }

    public static PlayerBean get(String playUrl) {
        return playUrl == null ? null : CACHE.get(playUrl);
    }

    public static void onPlayStarted(String playUrl) {
        if (playUrl != null) {
            CACHE.remove(playUrl);
        }
    }
}
