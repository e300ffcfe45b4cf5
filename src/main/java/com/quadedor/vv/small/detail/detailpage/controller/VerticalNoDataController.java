/*
 * No-data controller for the vertical feed, created without a video id, that places the next
 * button above the bottom tab when the tab is shown. Until setVideoId supplies an id,
 * onNextClicked returns without posting.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;

public final class VerticalNoDataController extends NoDataController {
    public VerticalNoDataController(ComponentContract componentContract, Context context) {
        super(componentContract, context, null);
    }

    /**
     * Returns null and logs when the button's parent uses other layout params, so init then leaves
     * the layout unchanged.
     */
    private static FrameLayout.LayoutParams getFrameLayoutParams(View view) {
        try {
            return (FrameLayout.LayoutParams) view.getLayoutParams();
        } catch (ClassCastException unused) {
            VideoLog.error("VerticalVideoNotFoundController", "getLayoutParams ClassCastException");
            return null;
        }
    }

    /**
     * Runs from the base constructor, after nextButton has been looked up.
     */
    @Override
    public final void init() {
        if (nextButton != null) {
            FrameLayout.LayoutParams frameLayoutParams = getFrameLayoutParams(nextButton);
            if (frameLayoutParams == null) {
                return;
            }
            if (ScreenUtils.isBottomTabShown()) {
                // With the tab shown, the margin is the tab height plus 34 dp converted to pixels;
                // otherwise it is a single fixed dimension.
                frameLayoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.home_bottom_tab_layout_height_ugc) + ResourceUtils.dpToPx(34.0f);
            } else {
                frameLayoutParams.bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.player_no_data_click_top_bottom);
            }
            nextButton.setLayoutParams(frameLayoutParams);
        }
    }
}
