/*
 * Static registry mapping player ids to ClassInfo, read by PlayerFactory. The static block
 * registers SysMediaPlayer under id 0 and sets level 0, so id 0 resolves before any other register
 * call. level and ready are plain values stored for callers.
 */
package media.player;

import androidx.collection.SparseArrayCompat;

import app.model.ClassInfo;

import com.kk.taurus.playerbase.player.SysMediaPlayer;

public abstract class PlayerRegistry {
    private static int level;
    private static boolean ready;
    private static SparseArrayCompat players;

    static {
        // Initial capacity 2; the array grows as more ids are registered.
        players = new SparseArrayCompat<>(2);
        register(new ClassInfo(0, SysMediaPlayer.class.getName(), "MediaPlayer"));
        setLevel(0);
    }

    public static void register(ClassInfo classInfo) {
        // Registering an id that already exists replaces the earlier entry.
        players.put(classInfo.getId(), classInfo);
    }

    public static int getLevel() {
        return level;
    }

    public static ClassInfo getPlayerInfo(int id) {
        // Returns null for an id that was never registered, which hasPlayer relies on.
        return (ClassInfo) players.get(id);
    }

    public static boolean hasPlayer(int id) {
        return getPlayerInfo(id) != null;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setLevel(int level) {
        PlayerRegistry.level = level;
    }

    public static void setReady(boolean ready) {
        PlayerRegistry.ready = ready;
    }
}
