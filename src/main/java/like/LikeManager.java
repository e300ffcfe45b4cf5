/*
 * Process-wide hub for like state that forwards storage calls to an optional LikedInfoStore and
 * icon queries to an optional LikeIconProvider, and fans like changes out to registered listeners.
 * Both collaborators are injected through setters and may be absent, in which case queries return
 * null or fall back to LikeIconResolver. Listeners live in a concurrent queue, so they can be
 * added or removed while a notification is being delivered.
 */
package like;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.utils.LogUtils2;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 点赞管理类
 */
public class LikeManager implements LikeListener, LikedInfoStore, LikeIconProvider {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile LikeManager instance = null;
    /**
     * Optional override for icons and label; when null, getLikeIcon uses LikeIconResolver and
     * getLikeLabel returns null.
     */
    private LikeIconProvider iconProvider;
    /**
     * Concurrent queue, so iterating while another thread adds or removes a listener does not
     * throw ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue();
    /**
     * Optional backing store; every data method checks it for null first.
     */
    private LikedInfoStore likedInfoStore;

    private LikeManager() {
    }

    /**
     * Double-checked locking: the lock is only taken while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static LikeManager getInstance() {
        if (instance == null) {
            synchronized (LikeManager.class) {
                if (instance == null) {
                    instance = new LikeManager();
                }
            }
        }
        return instance;
    }

    /**
     * With no store this does nothing; any exception from the store is caught and logged, so
     * callers never see a failed update.
     */
    public void updateLikeStatus(FavoriteWallpaperParcel wallpaperParcel, String businessID) {
        if (likedInfoStore != null) {
            try {
                likedInfoStore.updateLikeStatus(wallpaperParcel, businessID);
                return;
            }catch (Exception e){
                LogUtils2.error("MagazineLikerProxy", "updateLikeStatus :e " + e);
            }
        }
    }

    /**
     * Fallback without a provider: a liked item gets the animated icon, an unliked one the static
     * icon, both picked by system version.
     */
    public int getLikeIcon(boolean like) {
        if (iconProvider != null) {
            return iconProvider.getLikeIcon(like);
        }
        LikeIconResolver iconResolver = new LikeIconResolver();
        if (like) {
            return iconResolver.getAnimatedLikeIcon();
        } else {
            return iconResolver.getLikeIcon();
        }
    }

    /**
     * Unlike the icon, the label has no built-in default and is null without a provider.
     */
    public String getLikeLabel() {
        if (iconProvider == null) {
            return null;
        }
        return iconProvider.getLikeLabel();
    }


    /**
     * Acting as a listener itself, the manager relays each change to every registered listener in
     * the order they were added.
     */
    public void onLikeChanged(FavoriteWallpaperParcel wallpaperParcel) {
        Iterator<LikeListener> listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext()) {
            LikeListener listener = listenerIterator.next();
            listener.onLikeChanged(wallpaperParcel);
        }
    }

    /**
     * Same delivery loop as onLikeChanged, for callers that raise the change themselves.
     */
    public void notifyListeners(FavoriteWallpaperParcel wallpaperParcel) {
        Iterator<LikeListener> listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext()) {
            LikeListener listener = listenerIterator.next();
            listener.onLikeChanged(wallpaperParcel);
        }
    }

    /**
     * Null and already-registered listeners are ignored, so a listener added twice is still called
     * only once per change.
     */
    public void addListener(LikeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added leaves the queue unchanged.
     */
    public void removeListener(LikeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    /**
     * Returns null, not an empty list, when no store is set, so callers must tell the two cases
     * apart.
     */
    public List getAllLikedInfo() {
        if (likedInfoStore == null) {
            return null;
        }
        return likedInfoStore.getAllLikedInfo();
    }

    /**
     * Also null when no store is set, indistinguishable from an image with no liked entry.
     */
    public FavoriteWallpaperParcel getLikedInfo(String imgId) {
        if (likedInfoStore == null) {
            return null;
        }
        return likedInfoStore.getLikedInfo(imgId);
    }

    /**
     * Passing null detaches the store, after which reads return null and updates are skipped.
     */
    public void setLikedInfoStore(LikedInfoStore likedInfoStore) {
        this.likedInfoStore = likedInfoStore;
    }

    public void setIconProvider(LikeIconProvider iconProvider) {
        this.iconProvider = iconProvider;
    }
}
