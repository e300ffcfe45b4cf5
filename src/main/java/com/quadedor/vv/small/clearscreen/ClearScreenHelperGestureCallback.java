/*
 * Player gesture callback that holds only a reference to its ClearScreenHelper. onTouchEvent turns
 * a touch into a click on the detail view's full-screen text, or on the aggregation entry, when
 * the point lies inside it. The start and end of a gesture switch the overlay's play icon, and
 * progress fractions go to the speed label. setProgressPosition reports a quit and leaves the
 * mode.
 */
package com.quadedor.vv.small.clearscreen;

import android.view.MotionEvent;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.videocontainer.BaseSmallVideoContainerDelegate;

final class ClearScreenHelperGestureCallback implements GestureCallback {
    final ClearScreenHelper helper;

    ClearScreenHelperGestureCallback(ClearScreenHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        BaseSmallVideoContainerDelegate container = helper.videoContainer;
        if (null == container) {
            return false;
        }
        SmallVideoDetailDelegate detailView = container.getDetailController();
        // If any piece is missing, the result is false and the touch is not consumed.
        if (null ==  detailView || motionEvent == null || detailView.videoContainerListener == null) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int[] position = new int[2];
        // Both targets are located into the same array, so each hit test uses the coordinates just
        // written for its own view.
        detailView.videoContainerListener.locateView(detailView.fullScreenText, position);
        // The full-screen text is checked first and wins over the aggregation entry. It counts
        // only when the full-player icon root is visible as well as the text itself.
        if (ClearScreenReporter.isPointInView(detailView.fullScreenText, x, y, position) && detailView.fullPlayerIconRoot.getVisibility() == View.VISIBLE) {
            detailView.fullScreenText.performClick();
            return true;
        }
        // 检查聚合入口是否被点击
        ComponentContract componentContract = detailView.fragment;
        if (null != componentContract) {
            // Looked up through the fragment on each touch; isPointInView returns false for a null
            // or non-visible view, so a missing entry falls through to false.
            View clickView = componentContract.findViewByIdInternal(R.id.rv_aggregation_click_view);
            detailView.videoContainerListener.locateView(clickView, position);
            if (ClearScreenReporter.isPointInView(clickView, x, y, position)) {
                clickView.performClick();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDragging() {
        // Reports dragging for as long as the mode is on.
        return helper.clearScreenOn;
    }

    @Override
    public void onGestureStart() {
        if (helper.controlView != null) {
            // Shows the pause icon while a gesture runs; onGestureEnd switches back to the play
            // icon.
            helper.controlView.setPlayingState(true);
        }
    }

    @Override
    public void onGestureEnd() {
        if (helper.controlView != null) {
            helper.controlView.setPlayingState(false);
        }
    }

    @Override
    public void setProgressFraction(float fraction) {
        // The fraction goes to setSpeed, which changes the label only when it equals one of the
        // listed speeds.
        helper.setSpeed(fraction);
    }

    @Override
    public void setProgressPosition(int quitType) {
        BaseSmallVideoContainerDelegate container = helper.videoContainer;
        if (container != null) {
            // 上报快速播放模式退出
            if (container.getItemAt(container.currentIndex) != null) {
                // The given quitType is reported with the current item's video before the
                // container leaves clear-screen mode. The mode is left even when no item is found.
                ClearScreenReporter.reportQuit(container.getItemAt(container.currentIndex).video, quitType);
            }
            // 退出模式
            helper.videoContainer.setClearScreenMode(false);
        }
    }
}
