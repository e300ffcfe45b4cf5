/*
 * Vertical bubble variant of the small detail progress view; its only change is the layout id it
 * returns from getContentViewId.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quadedor.vv.export.R;

public class SmallDetailVerticalBubblePlayerProgressView extends SmallDetailPlayerProgressView {
    public SmallDetailVerticalBubblePlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.small_detail_vertical_bubble_player_progress_view;
    }
}
