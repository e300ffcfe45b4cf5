/*
 * Process-wide PlayingStateProvider that forwards each call to whichever delegate is currently
 * assigned. With no delegate, matchesKey and isActive return false and getPlayingKey returns a
 * fixed string resource instead of a key.
 */
package com.quadedor.vv.online.manager;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public class DelegatingPlayingStateProvider implements PlayingStateProvider{
    /**
     * Read on every call, so assigning or clearing it redirects all later queries at once.
     */
    public PlayingStateProvider delegate;
    private static DelegatingPlayingStateProvider instance;

    @Override
    public final String getPlayingKey() {
        return delegate == null ? ResourceUtils.getString(R.string.pull_to_refresh_header_fail) : (delegate.getPlayingKey() );
    }

    @Override
    public final boolean matchesKey(String key) {
        return delegate != null && delegate.matchesKey(key);
    }

    @Override
    public final boolean isActive() {
        return delegate != null && delegate.isActive();
    }

    public static DelegatingPlayingStateProvider getInstance() {
        if (instance == null) {
            synchronized (DelegatingPlayingStateProvider.class) {
                if (instance == null) {
                    instance = new DelegatingPlayingStateProvider();
                }
            }
        }
        return instance;
    }
}
