/*
 * Resizes an activity's content view to fit above the soft keyboard. The constructor takes the
 * first child of the android.R.id.content frame, keeps its FrameLayout params and registers a
 * LayoutListener. On each layout pass the listener measures the window's visible height. When that
 * height changed since the last pass, it rewrites the content height and requests layout.
 */
package com.quadedor.vv.baselibrary.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.TimeDelayHelper;

import java.lang.ref.WeakReference;

public final class KeyboardAdjuster {
   
    Activity activity;
    View contentView;
    FrameLayout.LayoutParams contentLayoutParams;
    LayoutListener layoutListener;
    /**
     * -1 until the first layout pass copies the content's layout height here.
     */
    int originalHeight = -1;
    int lastVisibleHeight;
    boolean fullScreen;

    public KeyboardAdjuster(Activity activity) {
        this.activity = activity;
        FrameLayout parent = activity.findViewById(android.R.id.content);
        // Without a content frame no listener is registered.
        if (parent == null) return;
        contentView = parent.getChildAt(0);
        if (contentView != null) {
            layoutListener = new LayoutListener(this);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }
        fullScreen = false;
    }

    static final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Held weakly so the registered listener does not keep the adjuster alive.
         */
        private WeakReference adjusterRef;

        public LayoutListener(KeyboardAdjuster adjuster) {
            this.adjusterRef = new WeakReference(adjuster);
        }

        @Override
        public final void onGlobalLayout() {
            if (adjusterRef == null) return;
            KeyboardAdjuster adjuster = (KeyboardAdjuster) adjusterRef.get();
            if (adjuster == null) return;
            if (adjuster.contentView == null || adjuster.contentLayoutParams == null) return;

            if (adjuster.originalHeight < 0) {
                adjuster.originalHeight = adjuster.contentLayoutParams.height;
            }

            Rect visibleDisplayFrame = new Rect();
            adjuster.contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
            int currentVisibleHeight = visibleDisplayFrame.height();

            if (currentVisibleHeight == adjuster.lastVisibleHeight) return;
            
            View rootView = adjuster.contentView.getRootView();
            // Usable height is the root height, less the status bar in full screen, and less the
            // navigation bar when one is shown outside immersive mode.
            int totalHeight = rootView.getHeight();
            int statusBarHeight = TimeDelayHelper.getStatusBarHeight();
            if (adjuster.fullScreen) {
                totalHeight -= statusBarHeight;
            }
            boolean navBarShowing = TimeDelayHelper.hasNavBar(adjuster.activity);
            if (navBarShowing && !ScreenUtils.isImmersive(adjuster.activity)) {
                totalHeight -= TimeDelayHelper.getNavBarHeight();
            }
            
            int deltaHeight = totalHeight - currentVisibleHeight;
            // A loss above a quarter of the usable height counts as the keyboard. With 2000 usable
            // and 1200 visible, the delta 800 exceeds 500, so the height becomes 1200 plus the
            // status bar height. With 1900 visible, the full 2000 is restored.
            if (deltaHeight > totalHeight / 4) {
                adjuster.contentLayoutParams.height = totalHeight - deltaHeight + statusBarHeight;
            } else {
                adjuster.contentLayoutParams.height = totalHeight;
            }
            adjuster.contentView.requestLayout();
            adjuster.lastVisibleHeight = currentVisibleHeight;
        }
    }

}
