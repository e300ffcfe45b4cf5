/*
 * Wraps a WallpaperPagerAdapter chosen at construction and forwards most adapter calls to it, so
 * subclasses only decide which delegate to build. The constructor reads the int extra "type" from
 * the Intent, defaulting to -1, and hands it to createDelegate; this runs inside the superclass
 * constructor, before any subclass field initializers. After releaseDelegate the delegate is null,
 * and every forwarded call then returns a fallback value or does nothing. The class also carries
 * an optional PendantAdManager and a signed counter that onAdStatusChanged moves up or down.
 */
package com.vivo.preview_module.pager.view.image.data;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import android.content.Intent;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.utils.IntentExtras;
import com.vivo.preview_module.pager.view.image.data.ad.AdDataListener;
import com.vivo.preview_module.pager.view.image.data.ad.PendantAdManager;
import com.vivo.preview_module.pager.view.wallpaper.data.DataChangeListener;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperPagerAdapter;

import java.util.List;

public abstract class DelegatingImageData<T> implements WallpaperPagerAdapter {

    /**
     * Starts at 1 and is changed only by onAdStatusChanged, which never leaves it at 0.
     */
    private int pendantRefCount = 1;

    private PendantAdManager pendantAdManager;

    /**
     * Null when createDelegate returned null or after releaseDelegate; each forwarding method
     * checks it first.
     */
    private WallpaperPagerAdapter delegate;

    public DelegatingImageData(Intent intent) {
        initFromIntent(intent);
    }

    public void onReset() {
    }

    @Override
    public int getCount() {
        // Read into a local once so the null check and the call use the same reference.
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    @Override
    public void putData(String key, Object value) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.putData(key, value);
        }
    }

    @Override
    public boolean reportFeedback(Object bean, String action, FeedBackReason feedback) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.reportFeedback(bean, action, feedback);
        }
        return false;
    }

    public abstract void setListener(Function0<Unit> function);

    public abstract WallpaperPagerAdapter createDelegate(int type);

    @Override
    public void setScrollable(boolean scrollable) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.setScrollable(scrollable);
        }
    }

    @Override
    public void setItems(List items) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    /**
     * The base returns null, so callers must handle null unless a subclass overrides this.
     */
    public List getAdList(String token, int count) {
        return null;
    }

    @Override
    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.setDataChangeListener(dataChangeListener);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getCurrentItem() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return (T) adapter.getCurrentItem();
        }
        return null;
    }

    @Override
    public int getCurrentPosition() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.getCurrentPosition();
        }
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return (T) adapter.getItem(position);
        }
        return null;
    }

    @Override
    public int getType() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.getType();
        }
        // Returns -1 without a delegate, the same value initFromIntent uses when the "type" extra
        // is missing.
        return -1;
    }

    public void onItemUpdated(Object bean, int position, Function2<? super List<?>, ? super Integer, Unit> listener) {

    }

    /**
     * Forwards to the delegate's reportFeedback; screenIndex is not passed on.
     */
    public boolean sendFeedback(Object bean, String action, FeedBackReason feedback, int screenIndex) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.reportFeedback(bean, action, feedback);
        }
        return false;
    }

    @Override
    public int getCachedCount() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.getCachedCount();
        }
        return 0;
    }

    @Override
    public void setSelected(int position, boolean selected) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.setSelected(position ,selected);
        }
    }

    @Override
    public int getSelectedCount() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return adapter.getSelectedCount();
        }
        // Without a delegate this reports 1 selected, not 0 as getCount and getCachedCount do.
        return 1;
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.moveItem(fromPosition, toPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onFavoriteChanged(FavoriteWallpaperParcel parcel) {

    }

    public void initFromIntent(Intent intent) {
        // A missing "type" extra yields -1, which createDelegate receives unchanged.
        int type = IntentExtras.getIntFromIntent(intent, "type", -1);
        // A repeat call swaps in a new delegate; only releaseDelegate clears the
        // DataChangeListener on the old one.
        this.delegate = createDelegate(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> getItems() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            return (List<T>) adapter.getItems();
        }
        return null;
    }

    public void onAdStatusChanged(boolean installed, boolean added, AdDataListener listener) {
        // The ad manager is told first; the counter moves afterwards, up when installed is true
        // and down otherwise.
        PendantAdManager adManager = pendantAdManager;
        if (adManager != null) {
            adManager.onSlide(installed, added, listener);
        }
        // the counter skips 0 in both directions
        if (installed) {
            // Going up from -1 gives 0, which is bumped to 1.
            if (++pendantRefCount == 0) {
                pendantRefCount = 1;
            }
        } else if (--pendantRefCount == 0) {
            pendantRefCount = -1;
        }
    }

    /**
     * Clears the listener on the old adapter before dropping it, so that adapter can no longer
     * reach the listener set here; later forwarded calls return their fallbacks.
     */
    public final void releaseDelegate() {
        WallpaperPagerAdapter adapter = delegate;
        if (adapter != null) {
            adapter.setDataChangeListener(null);
        }
        delegate = null;
    }

    /**
     * Returns the same manager as the public getPendantAdManager, for subclass use.
     */
    protected final PendantAdManager getAdManager() {
        return pendantAdManager;
    }

    public final PendantAdManager getPendantAdManager() {
        return pendantAdManager;
    }

    /**
     * Only subclasses can install the manager; while it is null, onAdStatusChanged updates just
     * the counter.
     */
    protected final void setPendantAdManager(PendantAdManager pendantAdManager) {
        this.pendantAdManager = pendantAdManager;
    }

    /**
     * Same value as the public getRefCount.
     */
    protected final int getAdRefCount() {
        return pendantRefCount;
    }

    public final int getRefCount() {
        return this.pendantRefCount;
    }
}
