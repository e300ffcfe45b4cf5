/*
 * Supplies no-op bodies for the scroll start, nested scroll change and over-scroll reset
 * callbacks, so subclasses override only the events they care about.
 */
package com.quadedor.vv.search.fragment.presenterlistener;

import android.view.View;

import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

public abstract class NestedScrollAdapter implements NestedScrollCallback {

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onNestedScrollChanged(View target, int scrollX, int scrollY, int dx, int dy) {

    }

    @Override
    public void onOverScrollReset() {

    }
}
