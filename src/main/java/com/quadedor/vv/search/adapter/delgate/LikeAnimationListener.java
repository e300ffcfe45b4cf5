/*
 * Listens to the like press animation and only acts when it ends, setting the icon for the state
 * it was built with; the start and repeat callbacks do nothing.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.animation.Animation;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

/**
 * Swaps the like icon when the press animation ends, so the new state shows after the press.
 */
final class LikeAnimationListener implements Animation.AnimationListener {
    final SearchResultSinglePlayVideoDelegate delegate;
    /**
     * The like state after the press, fixed when the listener is created.
     */
    final boolean liked;
    final ImageView likeImg;

    LikeAnimationListener(SearchResultSinglePlayVideoDelegate delegate, boolean liked, ImageView likeImg) {
        this.delegate = delegate;
        this.liked = liked;
        this.likeImg = likeImg;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The checked icon for a like; otherwise the dark or light icon, chosen by night mode at
        // the moment the animation ends.
        likeImg.setImageResource(liked ? R.drawable.kxk_search_ic_like_checked
                : NightModeUtils.isNightModeEnabled() ? R.drawable.kxk_search_ic_like_drak : R.drawable.kxk_search_ic_like);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
