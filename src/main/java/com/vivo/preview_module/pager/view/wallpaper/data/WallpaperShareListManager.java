/*
 * Keeps one process-wide registry of pager adapters and list-change listeners, keyed by an integer
 * fragment id. Both are held through weak references, so registering them does not keep them
 * alive. Callers register under an id, and other code later looks the adapter up or fires
 * notifyListChanged for that id. A missing or cleared adapter entry yields a shared do-nothing
 * adapter instead of null. Listener calls and listener-map edits log failures rather than throwing
 * them.
 */
package com.vivo.preview_module.pager.view.wallpaper.data;

import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.magazine.BaseWallpaperInfo;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpaperShareListManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile WallpaperShareListManager instance;
    private final Map<Integer, WeakReference<WallpaperPagerAdapter>> adapters = new HashMap<>();
    private final Map<Integer, WeakReference<ListChangeListener>> listListeners = new HashMap<>();

    /**
     * Fallback returned by getAdapter when nothing usable is registered: every count and position
     * is 0, items are an empty list, the current and positioned items are null, and mutators do
     * nothing.
     */
    private final WallpaperPagerAdapter defaultAdapter = new WallpaperPagerAdapter() {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public BaseWallpaperInfo getCurrentItem() {
            return null;
        }

        @Override
        public int getCurrentPosition() {
            return 0;
        }

        @Override
        public BaseWallpaperInfo getItem(int position) {
            return null;
        }

        @Override
        public int getCachedCount() {
            return 0;
        }

        @Override
        public void setSelected(int position, boolean selected) {
        }

        @Override
        public int getSelectedCount() {
            return 0;
        }

        @Override
        public void setScrollable(boolean scrollable) {
        }

        @Override
        public void moveItem(int from, int to) {
        }

        @Override
        public List getItems() {
            return Collections.emptyList();
        }

        @Override
        public void setDataChangeListener(DataChangeListener listener) {
        }

        @Override
        public void putData(String key, Object data) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Casts info to BaseWallpaperInfo, so a non-null object of any other type throws
        // ClassCastException; otherwise the result is always false.
        @Override
        public boolean reportFeedback(Object info, String parentId, FeedBackReason reason) {
            return handleFeedback((BaseWallpaperInfo) info, parentId, reason);
        }

        public boolean handleFeedback(BaseWallpaperInfo info, String parentId, FeedBackReason reason) {
            return false;
        }
    };

    private WallpaperShareListManager() {
    }

    public static WallpaperShareListManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperShareListManager.class) {
                if (instance == null) {
                    instance = new WallpaperShareListManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null referent, whether the id was never registered or the adapter has been collected,
     * falls back to defaultAdapter.
     */
    public WallpaperPagerAdapter getAdapter(int fragmentId) {
        WallpaperPagerAdapter adapter = (WallpaperPagerAdapter) NumberUtil.getReferent(adapters.get(fragmentId));
        return adapter == null ? defaultAdapter : adapter;
    }

    /**
     * Exceptions thrown by the listener are logged and swallowed, so notifying never fails the
     * caller.
     */
    public void notifyListChanged(int fragmentId) {
        try {
            ListChangeListener listener = (ListChangeListener) NumberUtil.getReferent(listListeners.get(fragmentId));
            if (listener != null) {
                listener.onChanged();
            }
        } catch (Exception e) {
            LogUtils2.error("WallpaperShareListManag", "notifyListChanged :e " + e);
        }
    }

    /**
     * A later registration under the same id replaces the earlier listener.
     */
    public void registerListChangeListener(int fragmentId, ListChangeListener listener) {
        try {
            listListeners.put(fragmentId, new WeakReference<>(listener));
        } catch (Exception e) {
            LogUtils2.error("WallpaperShareListManag", "registerListChangeListener :e " + e);
        }
    }

    public void registerAdapter(int fragmentId, WallpaperPagerAdapter adapter) {
        // With adapter A stored under id 3, registering A again returns here, while registering B
        // replaces the entry. With nothing stored, getAdapter gives defaultAdapter, so any other
        // adapter gets stored.
        if (getAdapter(fragmentId) == adapter) {
            return;
        }
        adapters.put(fragmentId, new WeakReference<>(adapter));
    }

    /**
     * Only the listener entry is removed; an adapter under the same id stays registered.
     */
    public void unRegisterListChangeListener(int fragmentId) {
        try {
            listListeners.remove(fragmentId);
        } catch (Exception e) {
            LogUtils2.error("WallpaperShareListManag", "unRegisterListChangeListener :e " + e);
        }
    }

    public interface ListChangeListener {
        void onChanged();
    }

}
