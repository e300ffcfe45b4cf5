package tracking;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import playtrack.TrackedPlayer;

/**
 * The players the tracker knows: the one playing now (global) and those paused meanwhile, each
 * held weakly so a released player is dropped.
 */
public final class PlayerCache {
    private final List<WeakReference<TrackedPlayer>> players = new ArrayList<>();
    private WeakReference<TrackedPlayer> global;

    public synchronized void add(TrackedPlayer player) {
        remove(player);
        players.add(new WeakReference<>(player));
    }

    /**
     * Whether the tracker knows the player: the one playing now or one paused meanwhile.
     */
    public synchronized boolean contains(TrackedPlayer player) {
        if (player.equals(getGlobal())) {
            return true;
        }
        for (WeakReference<TrackedPlayer> ref : players) {
            if (player.equals(ref.get())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void remove(TrackedPlayer player) {
        Iterator<WeakReference<TrackedPlayer>> iterator = players.iterator();
        while (iterator.hasNext()) {
            TrackedPlayer p = iterator.next().get();
            if (p == null || p.equals(player)) {
                iterator.remove();
            }
        }
    }

    /**
     * A copy, so the caller may remove players while it walks them.
     */
    public synchronized Collection<WeakReference<TrackedPlayer>> getPlayers() {
        return new ArrayList<>(players);
    }

    public synchronized void updateGlobal(TrackedPlayer player) {
        global = new WeakReference<>(player);
    }

    public synchronized TrackedPlayer getGlobal() {
        return global == null ? null : global.get();
    }

    @Override
    public synchronized String toString() {
        return "PlayerCache{players=" + players.size() + ", global=" + getGlobal() + "}";
    }
}
