/*
 * Callback contract for nested scroll start, position changes, fling velocity, overscroll reset
 * and scroll end.
 */
package com.vivo.sybenix.nestedScroll;

import android.view.View;

public interface NestedScrollCallback {
    void onOverScrollReset();

    void onNestedScrollChanged(View v, int dx, int dy, int oldX, int oldY);

    void onScrollStart();

    void onFling(float velocity);

    void onScrollEnd();
}
