/*
 * Keeps the decoration's fade flags in step with scrolling. After each scroll, the right fade
 * shows only while the list can scroll further right (direction 1), and the left fade only while
 * it can scroll left (-1). Until the first onScrolled call, both flags keep their default of
 * false.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeFadeScrollListener extends RecyclerView.OnScrollListener {
    public final EdgeFadeDecoration decoration;

    public EdgeFadeScrollListener(EdgeFadeDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.decoration.showRightFade = recyclerView.canScrollHorizontally(1);
        this.decoration.showLeftFade = recyclerView.canScrollHorizontally(-1);
    }
}
