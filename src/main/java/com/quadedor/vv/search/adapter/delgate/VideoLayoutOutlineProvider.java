/*
 * Gives the single-play video area a rounded-rectangle outline that covers the whole view, with an
 * 8 dp radius passed through the theme's corner adaptation and then converted to pixels.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;

/** Clips the video area of a single-play row to the row's 8 dp rounded corners. */
final class VideoLayoutOutlineProvider extends ViewOutlineProvider {
    final SearchResultSinglePlayVideoDelegate delegate;

    VideoLayoutOutlineProvider(SearchResultSinglePlayVideoDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Width and height are read on each getOutline call rather than stored.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                ResourceUtils.dpToPx(ThemeShapeUtils.adaptCornerRadius(8.0F)));
    }
}
