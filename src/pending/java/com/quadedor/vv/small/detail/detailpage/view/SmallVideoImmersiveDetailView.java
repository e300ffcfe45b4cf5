/*
 * Hosts the immersive small-video detail page on top of SmallVideoDetailView2 and hands its player
 * creation, controller creation, layout, play-control binding, lifecycle hooks and bus events to a
 * SmallVideoImmersiveDetailComponentDelegate. The delegate is built in the constructor once the
 * superclass has set up the presenter and common component delegate. The static factories pack the
 * page item and entry flags into a Bundle, and the delegate later reads the follow, channel and
 * pendant flags back. A long press hides the detail layer with alpha 0, and the dismiss callback
 * brings it back to 1.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import b3.ActivityPauseEvent;
import b3.AppStatusEvent;
import b3.PlayerPauseEvent;
import b3.PlayerRestartEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.view.LongClickController;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.detailpage.controller.DetailController;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.eventbus.SmallVideoDetailDynamicEvent;

import e5.ScreenUtils;
import h3.NetworkStateUtils;

import org.greenrobot.eventbus.ThreadMode;

public class SmallVideoImmersiveDetailView extends SmallVideoDetailView2 implements ImmersiveDetailHost {

    /**
     * Same as the full factory with automatic comment popup off and every entry flag false.
     */
    public static SmallVideoImmersiveDetailView newInstance(Context context,
                                                            @NonNull SmallVideoDetailPageItem detailRequest) {
        return newInstance(context, detailRequest, false);
    }

    public static SmallVideoImmersiveDetailView newInstance(Context context,
                                                            @NonNull SmallVideoDetailPageItem detailRequest,
                                                            boolean autoComment) {
        return newInstance(context, detailRequest, autoComment, false, false, false, false);
    }

    public static SmallVideoImmersiveDetailView newInstance(Context context, @NonNull SmallVideoDetailPageItem item,
                                                            boolean autoShowComments, boolean fromFollow, boolean fromChannel, boolean inFragment,
                                                            boolean fromPendant) {
        return new SmallVideoImmersiveDetailView(
                context, createBundle(item, autoShowComments, fromFollow, fromChannel, inFragment, fromPendant));
    }

    /**
     * The page item goes under "detail_args_key" and each flag under its own key. The delegate
     * reads "from_follow", "from_channel" and "from_pendant" back by these exact names.
     */
    public static Bundle createBundle(@NonNull SmallVideoDetailPageItem item,
                                      boolean autoShowComments, boolean fromFollow, boolean fromChannel,
                                      boolean isInFragment, boolean fromPendant) {
        Bundle args = new Bundle();
        args.putParcelable("detail_args_key", item);
        args.putBoolean("auto_pop_comment", autoShowComments);
        args.putBoolean("from_follow", fromFollow);
        args.putBoolean("from_channel", fromChannel);
        args.putBoolean("extra_is_in_fragment", isInFragment);
        args.putBoolean("from_pendant", fromPendant);
        return args;
    }

    public SmallVideoImmersiveDetailComponentDelegate mSmallVideoImmersiveDetailComponentDelegate;

    public SmallVideoImmersiveDetailView(Context context, Bundle args) {
        super(context, args, null);
        setComponentTag("SmallVideoImmersiveDetailView_" + this.hashCode());
        // presenter and mCommonVerticalVideoDetailComponentDelegate are read only after the
        // superclass constructor returns, and the delegate keeps whatever values they hold at this
        // point.
        mSmallVideoImmersiveDetailComponentDelegate
                = new SmallVideoImmersiveDetailComponentDelegate(this, presenter, mCommonVerticalVideoDetailComponentDelegate);
        mCommonVerticalVideoDetailComponentDelegate.e1(mLongClickDialogListener);
    }


    /**
     * Undoes what showLongClickView does: it restores full detail alpha and posts a dynamic event
     * with value 1.
     */
    LongClickController.DismissCallback mLongClickDialogListener = new LongClickController.DismissCallback() {
        @Override
        public void dismiss() {
            presenter.setDetailAlpha(1.0f);
            EventBus.getDefault().post(new SmallVideoDetailDynamicEvent(1));
        }
    };

    @Override
    public PlayerWrapper injectPlayerAware(PlayerBean playerBean) {
        return mSmallVideoImmersiveDetailComponentDelegate.createPlayerAware(playerBean);
    }

    @Override
    protected DetailController injectionController(DetailModel detailModel) {
        // The controller is also kept in mController besides being returned.
        mController = mSmallVideoImmersiveDetailComponentDelegate.createController(detailModel);
        return mController;
    }

    @Override
    protected void initContentView() {
        // The superclass builds the content first, so the bottom-view lookup inside
        // initFromArguments runs against the inflated layout.
        super.initContentView();
        mSmallVideoImmersiveDetailComponentDelegate.initFromArguments();
    }


    @Override
    protected int getContentLayout() {
        return mSmallVideoImmersiveDetailComponentDelegate.getContentLayout();
    }

    @Override
    public void bindPlayControlView(SmallPlayControlView playControlView) {
        mSmallVideoImmersiveDetailComponentDelegate.bindPlayControlView(playControlView);
    }

    @Subscribe
    public void onActivityPauseEvent(ActivityPauseEvent event) {
        mSmallVideoImmersiveDetailComponentDelegate.onActivityPauseEvent(event);
    }

    @Override
    public void onAppStatusChangeEvent(AppStatusEvent event) {
        int status = event.status;
        // Only status 1 reaches the delegate; other statuses are ignored.
        if (1 == status) {
            mSmallVideoImmersiveDetailComponentDelegate.onAppStatusChanged();
        }
    }

    @Override
    public void showLongClickView(MotionEvent event, ShareData shareData) {
        // The dialog is shown only when it is allowed and the device is online. It returns early
        // whenever no network connection is present.
        if (!canShowLongClickView || !NetworkStateUtils.isNetworkConnected()) {
            return;
        }
        mSmallVideoImmersiveDetailComponentDelegate.showLongClickView(event, shareData);
        // The detail is hidden only after the dialog has been asked to show; the dismiss callback
        // restores it.
        presenter.setDetailAlpha(0.0f);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSmallVideoImmersiveDetailComponentDelegate != null) {
            // The bottom view is re-evaluated on configuration changes, because pad mode can
            // differ after one.
            mSmallVideoImmersiveDetailComponentDelegate.setBottomViewHidden(ScreenUtils.isPadMode(getActivity()));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegate sees the saved state before the superclass onCreate runs.
        mSmallVideoImmersiveDetailComponentDelegate.onCreateState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSmallVideoImmersiveDetailComponentDelegate.onDestroyCleanup();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSmallVideoImmersiveDetailComponentDelegate.onPauseLog();
    }

    /**
     * Delivered on the main thread. onActivityPauseEvent above uses the default mode and runs on
     * the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerRestartEvent(PlayerRestartEvent event) {
        mSmallVideoImmersiveDetailComponentDelegate.onPlayerRestartEvent(event);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSmallPauseEvent(PlayerPauseEvent event) {
        mSmallVideoImmersiveDetailComponentDelegate.onPlayerSmallPauseEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSmallVideoImmersiveDetailComponentDelegate.onResumeLog();
    }

    @Override
    public void reset() {
        super.reset();
        // Besides the superclass reset, this clears the pending-save mark so the next paused video
        // can be saved again.
        mSmallVideoImmersiveDetailComponentDelegate.resetState();
    }
}
