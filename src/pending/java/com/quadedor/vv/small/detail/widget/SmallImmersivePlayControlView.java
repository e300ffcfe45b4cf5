/*
 * Player control overlay for the immersive small-video screen. It swaps in the immersive progress
 * and bottom-loading layouts through the parent's factory methods, and moves the loading indicator
 * up by the facade's immersive bottom padding. When playback starts it hides the mobile-network
 * and network-error views, and it opts out of responding to window focus changes.
 */
package com.quadedor.vv.small.detail.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.ClickUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.view.PlayerLoadingBottomFloatView;
import com.quadedor.vv.player.view.PlayerLoadingFloatView;
import com.quadedor.vv.player.view.SmallDetailPlayerProgressView;
import com.quadedor.vv.small.R;

import com.quadedor.vv.small.SmallVideoFacade;

@SuppressLint("ViewConstructor")
public class SmallImmersivePlayControlView extends SmallPlayControlView {
    public SmallImmersivePlayControlView(@NonNull Context context, PlayerResizeCallBack callBack) {
        // Builds the view with no PlayerBean.
        this(context, null, callBack);
    }

    public SmallImmersivePlayControlView(@NonNull Context context, PlayerBean playerBean, PlayerResizeCallBack callBack) {
        super(context, playerBean, callBack);
    }

    @Override
    public SmallDetailPlayerProgressView createProgressView() {
        // Only the layout differs from the parent progress view.
        return new SmallDetailPlayerProgressView(getContext()) {
            @Override
            protected int getLayoutId() {
                return R.layout.ugc_immersive_player_volume_progress_view;
            }
        };
    }

    private void resetLoadingViewHeight() {
        // Lifts the loading indicator by the bottom padding the immersive screen reserves. The
        // params are changed in place, so the margin applies at the next layout pass.
        int extraBottomPadding = SmallVideoFacade.getInstance().getImmersiveBottomPadding();
        View rootview = mPlayerLoadingBottomFloatView.findViewById(R.id.small_video_detail_bottom_loading_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootview.getLayoutParams();
        lp.bottomMargin = extraBottomPadding;
    }

    @Override
    protected PlayerLoadingFloatView createLoadingView() {
        mPlayerLoadingBottomFloatView = new PlayerLoadingBottomFloatView(getContext()) {
            @Override
            protected int getLayoutId() {
                return R.layout.small_immersive_player_loading_bottom_view;
            }
        };
        // Must run after the field is assigned, because resetLoadingViewHeight looks up its child
        // view through mPlayerLoadingBottomFloatView.
        resetLoadingViewHeight();
        return mPlayerLoadingBottomFloatView;
    }

    @Override
    public void onError(PlayerError errorInfo) {
        super.onError(errorInfo);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        // Once playback starts, the network prompts are hidden, if the parent created them, so
        // they do not cover the video.
        if (mMobileNetworkView != null) {
            mMobileNetworkView.setVisibility(GONE);
        }
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(GONE);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
    }

    @Override
    protected boolean shouldResponceWindowFocus() {
        return false;
    }

    @Override
    protected boolean shouldPlayAfterWindowFocus() {
        return super.shouldPlayAfterWindowFocus();
    }

    protected boolean shouldShowToast() {
        // Whether a toast may be shown is left to ClickUtils for this view.
        return ClickUtils.shouldShowToast(this);
    }
}
