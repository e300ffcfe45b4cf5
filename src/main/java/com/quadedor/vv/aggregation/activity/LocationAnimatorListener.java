/*
 * Animates the location button's collapse. Each frame sets the button's left margin to the
 * animated value and fades the label by how far the margin has travelled. The label is hidden once
 * the end value is reached.
 */
package com.quadedor.vv.aggregation.activity;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

final class LocationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AggregationDetailFragment fragment;

    LocationAnimatorListener(AggregationDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // Example: start 669, end 909, value 789 gives progress 0.5 and label alpha 0.5.
        float progress = (float) (((Integer) animation.getAnimatedValue()).intValue() - fragment.locationMarginStart) / (float) (fragment.locationMarginEnd - fragment.locationMarginStart);
        fragment.locationTextView.setVisibility(View.VISIBLE);
        fragment.locationTextView.setAlpha(1.0f - progress);

        LinearLayout layout = fragment.locationView;
        int margin = ((Integer) animation.getAnimatedValue()).intValue();
        int offset = AggregationDetailFragment.LOCATION_OFFSET_PX;
        int initialMargin = fragment.initialLocationMargin;

        AggregationDetailFragment.setLeftMargin(layout, margin);
        // Exact equality holds on the final frame, because the animator ends on locationMarginEnd.
        if (fragment.locationMarginEnd == ((Integer) animation.getAnimatedValue()).intValue()) {
            fragment.locationTextView.setVisibility(View.GONE);
        }

    }
}
