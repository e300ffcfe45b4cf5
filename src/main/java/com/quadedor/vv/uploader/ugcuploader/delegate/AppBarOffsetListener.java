/*
 * Ties the header's collapse to the title bars. It stores the absolute offset in the delegate and
 * crossfades the toolbar against the collapsed title near full collapse. It also calls
 * worksController.onDestroyView on every callback with a nonzero offset.
 */
package com.quadedor.vv.uploader.ugcuploader.delegate;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * 应用栏偏移监听器
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final UploaderDetailDelegate delegate;

    public AppBarOffsetListener(UploaderDetailDelegate controller) {
        delegate = controller;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        delegate.scrollOffset = Math.abs(verticalOffset);

        int maxScrollRange = appBarLayout.getTotalScrollRange();
        // The division runs before the subtraction. For example, with a range of 400 and
        // dpToPx(60) returning 150, the threshold is 400 - 60 = 340.
        int collapseThreshold = (int) ((float) maxScrollRange - ResourceUtils.dpToPx(60.0F) /
                2.5F);

        if (Math.abs(verticalOffset) >= 0 && Math.abs(verticalOffset) < collapseThreshold) {
            delegate.toolbar.setAlpha(0.0F);
            delegate.collapsedTitleView.setAlpha(1.0F);
            delegate.collapsedTitleView.setClickable(true);
        }

        if (Math.abs(verticalOffset) > collapseThreshold) {
            // Continuing the example, an offset of 352 gives 12 * 2.5 / 60 = 0.5, so both views
            // sit at half alpha. The toolbar reaches 1 at 364. At exactly 340 neither branch runs
            // and the alphas keep their last values.
            float toolbarAlpha = (float) (Math.abs(verticalOffset) - collapseThreshold) * 2.5F /
                    (float) (maxScrollRange - collapseThreshold);
            delegate.toolbar.setAlpha(toolbarAlpha);
            delegate.collapsedTitleView.setAlpha(1.0F - toolbarAlpha);
            delegate.collapsedTitleView.setClickable(false);
        }

        if (verticalOffset != 0) {
            delegate.worksController.onDestroyView();
        }
    }
}
