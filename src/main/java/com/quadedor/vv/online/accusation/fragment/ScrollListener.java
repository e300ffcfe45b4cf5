/*
 * Fades the toolbar in as the report list scrolls. Alpha is the list's vertical scroll offset
 * divided by scrollThreshold, capped at 1, and the title divider shows only at full opacity.
 */
package com.quadedor.vv.online.accusation.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.toolbar.VToolbar;

final class ScrollListener extends RecyclerView.OnScrollListener {
    final AccusationEditFragment fragment;

    ScrollListener(AccusationEditFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView contentView = fragment.recyclerView;
        if (contentView == null) {
            return;
        }
        // Example: with a threshold of 120 px, an offset of 60 gives 0.5, and an offset of 300
        // gives 2.5, which is capped to 1.
        float alpha = contentView.computeVerticalScrollOffset() / fragment.scrollThreshold;
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        VToolbar toolbar = fragment.toolbar;
        if (toolbar == null) {
            return;
        }
        toolbar.setVToolbarBlureAlpha(alpha);
        toolbar.setVToolBarBackgroundAlpha(alpha);
        boolean atTop = alpha == 1.0f ? true : false;
        toolbar.setTitleDividerVisibility(atTop);
    }
}
