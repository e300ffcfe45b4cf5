/*
 * Collects drawables, margins, a popup styler and an optional custom target for a scrolling
 * container, and build() creates a FastScroller from them. The scroll target is chosen at build
 * time from the container's type. The scroll effect falls back to a fresh ScrollBarFadeAnimator.
 * The constructor loads the defaults through the container's context, so the container must be
 * non-null.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

public class ScrollBarBuilder {
    
    private final ViewGroup container;
    private Drawable trackDrawable;
    private Drawable thumbDrawable;
    private Rect thumbMargins;
    private Consumer popupStyler;
    private FastScroller.ScrollEffect scrollEffect;
    private FastScroller.ScrollTarget customTarget;

    private FastScroller.ScrollTarget scrollTarget;

    public ScrollBarBuilder(ViewGroup container) {
        this.container = container;
        resetDefaults();
    }

    /**
     * The four values become the Rect's left, top, right and bottom in argument order. An existing
     * Rect is reused rather than replaced.
     */
    public ScrollBarBuilder setThumbMargins(int startTopMargin, int endTopMargin, int startBottomMargin, int endBottomMargin) {
        if (thumbMargins == null) {
            thumbMargins = new Rect(startTopMargin, endTopMargin, startBottomMargin, endBottomMargin);
        } else {
            thumbMargins.set(startTopMargin, endTopMargin, startBottomMargin, endBottomMargin);
        }
        return this;
    }
    

    /**
     * The given Rect is copied into the builder's own instance, so later changes by the caller
     * don't reach it; null clears the margins.
     */
    public ScrollBarBuilder setThumbMargins(Rect thumbMargins) {
        if (thumbMargins != null) {
            if (this.thumbMargins == null) {
                this.thumbMargins = new Rect();
            }
            this.thumbMargins.set(thumbMargins);
        } else {
            this.thumbMargins = null;
        }
        return this;
    }

    public ScrollBarBuilder setCustomTarget(FastScroller.ScrollTarget target) {
        this.customTarget = target;
        return this;
    }

    private FastScroller.ScrollTarget getScrollTarget() {
        // A custom target wins. Otherwise the container is matched in the order below, with
        // RecyclerView checked by class name so the builder works when that library is absent. Any
        // other container type gives a null target, which is passed to FastScroller as is.
        if (customTarget != null) {
            return customTarget;
        }

        if(ScrollBarUtils.isInstanceOfClassName(this.container,"androidx.recyclerview.widget.RecyclerView")){
            return new RecyclerViewScrollAdapter(container,null);
        }
        if(container instanceof VFastListView){
            return new FastListScrollHost((VFastListView) container, null);
        }
        if(container instanceof VFastScrollView){
            return new ScrollViewScrollAdapter((VFastScrollView) container, null);
        }
        if(container instanceof VFastNestedScrollView){
            return new NestedScrollViewScrollAdapter((VFastNestedScrollView) container, null);
        }

        return null;
    }

    private FastScroller.ScrollEffect getScrollEffect() {
        if(this.scrollEffect != null) return this.scrollEffect;
        return new ScrollBarFadeAnimator(container);
    }
    
    public FastScroller build() {
        this.scrollTarget = getScrollTarget();
        return new FastScroller(
                container,
                scrollTarget,
                thumbMargins,
                trackDrawable, thumbDrawable,
                popupStyler, getScrollEffect()
        );
    }

    /**
     * Only the track, thumb and popup styler are reset; margins, custom target and scroll effect
     * keep their values.
     */
    public ScrollBarBuilder resetDefaults() {
        Context context = container.getContext();
        trackDrawable = null;
        thumbDrawable = context.getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0);
        popupStyler = ScrollBarUtils.popupViewStyler;
        return this;
    }
}
