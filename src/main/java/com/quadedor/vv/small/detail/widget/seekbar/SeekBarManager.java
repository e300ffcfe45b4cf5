/*
 * Process-wide controller for the seek bar of whichever UgcSeekBarRelativeLayout is bound, held
 * weakly so a released layout can be collected. bindLayout hides the old layout, switches the
 * reference, then applies the new layout's own shouldShowSeekBar. updateVisibility sets the
 * layout's force-hide flag and toggles the layout, its seek-bar root view and its
 * SmallSeekBarFrameLayout together. Each operation does nothing while no layout is bound or after
 * it has been collected.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import android.view.View;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class SeekBarManager {

    private static SeekBarManager instance;

    public static synchronized SeekBarManager getInstance() {
        if (instance == null) {
            instance = new SeekBarManager();
        }
        return instance;
    }

    public WeakReference layoutRef;

    public boolean visibleFlag;

    public boolean shouldShowSeekBar;

    public HashMap cache;

    boolean initialized = false;

    /**
     * The old layout must be hidden before layoutRef is replaced, because updateVisibility acts
     * only on the referenced layout. A null argument keeps the old, now hidden, reference.
     */
    public final void bindLayout(UgcSeekBarRelativeLayout layout) {
        UgcSeekBarRelativeLayout ugcSeekBarRelativeLayout = getLayout();
        if (ugcSeekBarRelativeLayout != null) {
            updateVisibility(false, false);
        }
        if (layout != null) {
            layoutRef = new WeakReference(layout);
        }
        if (layout != null) {
            updateVisibility(layout.shouldShowSeekBar, false);
        }
    }

    public final UgcSeekBarRelativeLayout getLayout() {
        Reference ref = layoutRef;
        if (ref == null) {
            return null;
        } else {
            return (UgcSeekBarRelativeLayout) ref.get();
        }
    }

    public final void setShouldShow(boolean shouldShow) {
        Reference ref = layoutRef;
        if (ref == null) {
            return;
        }
        UgcSeekBarRelativeLayout layout = (UgcSeekBarRelativeLayout) ref.get();
        if (layout == null) {
            return;
        }
        layout.setShouldShowSeekBar(shouldShow);
    }

    public final void updateVisibility(boolean visible, boolean fromClose) {
        Reference ref = layoutRef;
        if (ref == null) {
            return;
        }
        UgcSeekBarRelativeLayout layout = (UgcSeekBarRelativeLayout) ref.get();
        if (layout == null) {
            return;
        }
        // This is set before any early return, so force-hide follows the request even when the
        // visibility change below is skipped.
        layout.setForceHide(!visible);
        if (visible) {
            // Until onFirstLayout() reports true, a show request only updates the force-hide flag
            // and the views keep their current visibility.
            if (!layout.onFirstLayout()) {
                return;
            }
            ViewUtils2.setViewVisibility(layout, View.VISIBLE);
            View seekBarRootView = layout.getSeekBarRootView();
            if (seekBarRootView != null) {
                float alpha = seekBarRootView.getAlpha();
                // A root view at alpha 0 keeps its current visibility instead of being made
                // visible while transparent.
                if (alpha != 0f) {
                    ViewUtils2.setViewVisibility(seekBarRootView, View.VISIBLE);
                }
            }
            SmallSeekBarFrameLayout ugcSeekBarFrameLayout = layout.getUgcSeekBarFrameLayout();
            if (ugcSeekBarFrameLayout != null) {
                ViewUtils2.setViewVisibility(ugcSeekBarFrameLayout, View.VISIBLE);
            }
        } else {
            // An already GONE layout returns here, so its children are left untouched and the hint
            // is not dismissed even when fromClose is true.
            if (layout.getVisibility() == View.GONE) {
                return;
            }
            ViewUtils2.setViewVisibility(layout, View.GONE);

            View seekBarRootView = layout.getSeekBarRootView();
            if (seekBarRootView != null) {
                ViewUtils2.setViewVisibility(seekBarRootView, View.GONE);
            }
            SmallSeekBarFrameLayout ugcSeekBarFrameLayout = layout.getUgcSeekBarFrameLayout();
            if (ugcSeekBarFrameLayout != null) {
                ViewUtils2.setViewVisibility(ugcSeekBarFrameLayout, View.GONE);
            }

            if (fromClose) {
                AutoScrollHintPopup.dismissHint();
            }
        }
    }
}
