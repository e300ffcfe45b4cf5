/*
 * A FrameLayout ending card for small-video ads. Its listener setters, count-down, binding and
 * visibility calls all have empty bodies, so they keep no state and draw nothing beyond the base
 * layout. The constructors only forward to FrameLayout.
 */
package com.vivo.video.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import view.holder.JumpDetailListener;
import view.holder.RepeatPlayListener;
import view.holder.ViewHolder;

public class AdSmallVideoEndingCard extends FrameLayout {
    public AdSmallVideoEndingCard(Context context) {
        super(context);
    }

    public AdSmallVideoEndingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoEndingCard(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJumpDetailListener(JumpDetailListener jumpDetailListener) {
    }

    public void showEndingCardCountDown() {
    }

    /**
     * The String argument is ignored, so this overload acts like the no-argument form.
     */
    public void showEndingCardCountDown(String s) {
    }

    public void setRepeatPlayListener(RepeatPlayListener repeatPlayListener) {
    }

    public void bindAdViewParams(ViewHolder endingCardViewHolder) {
    }

    public void onAdVisibilityChanged(boolean visiblePage, boolean visibleToUser) {
    }

}
