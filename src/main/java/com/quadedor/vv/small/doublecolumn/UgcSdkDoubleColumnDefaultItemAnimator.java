/*
 * Item animator that can switch off add and move animations at runtime, while leaving the other
 * DefaultItemAnimator animations in place.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class UgcSdkDoubleColumnDefaultItemAnimator extends DefaultItemAnimator {
    private boolean animationDisabled = false;

    public void setAnimationDisabled(boolean disable){
        animationDisabled = disable;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // When disabled, the holder is reported finished at once, and false tells RecyclerView
        // that no animation was queued for it.
        if (animationDisabled) {
            dispatchMoveFinished(holder);
            dispatchFinishedWhenDone();
            return false;
        }
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (animationDisabled) {
            dispatchMoveFinished(holder);
            dispatchFinishedWhenDone();
            return false;
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

    /**
     * Sends the all-finished callback only when no other animation is still running, so listeners
     * are not told too early.
     */
    void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
