/*
 * Builds the full-screen player's side panel, a bottom popup that slides in from the right with
 * rows for sharing, a not-interested action, a mobile-data-saving switch and an auto-scroll
 * switch. initPopupContent decides which rows show from the video's scene type and page source,
 * the launch source, the mix-play flag, and config, account and network state. It also sets the
 * switch icons from their current state. One single-click listener handles every row by view id
 * and then dismisses the panel. While attached, the view is registered on EventBus so that a
 * DialogDismissEvent closes it, and the static sIsActive follows attach and detach.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataFactory;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.ControllerShare;
import com.quadedor.vv.share.ShareReportManager;
import com.quadedor.vv.share.ShareSdk;
import com.quadedor.vv.share.UgcShareReportBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.videocontainer.AdsConfigHelper;

import detail.DetailCloseHelper;

import sharechannel.ShareCallbackHelper;

import flowsave.FlowSaveManager;

import network.NetworkStateUtils;

import account.AccountManager;

import com.quadedor.vv.small.SmallVideoFacade;

import appconfig.AppConfigCenter;

import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import event.FeedbackDeleteEvent;

import com.quadedor.vv.report.alg.AlgDataManager;

import com.quadedor.vv.share.ShareDataChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;

@SuppressLint("ViewConstructor")
public class FullScreenControlPanelView extends BottomPopupView {
    /**
     * Passed as ShareData.mTab when the share dialog is opened.
     */
    private static final int TYPE_COLLECT = 2;

    private Context mContext;
    private OnlineVideo mOnlineVideo;
    private boolean mIsMixPlay;
    private int mFrom;
    private ShareDataChangeListener mShareDataChangeListener;
    /**
     * Shared by all instances: set true on attach and false on detach, so it reflects whichever
     * instance last attached or detached.
     */
    public static boolean sIsActive = false;

    @Override
    protected boolean enableGesture() {
        return false;
    }

    /**
     * mShareData is built once here from the video and feeds the flow-save check, the feedback
     * event and the reports. The share action builds its own fresh ShareData instead.
     */
    public FullScreenControlPanelView(@NonNull Context context, @NonNull OnlineVideo onlineVideo,
                                      boolean isMixPlay, int from, ShareDataChangeListener shareDataChangeListener) {
        super(context);
        mContext = context;
        mOnlineVideo = onlineVideo;
        mIsMixPlay = isMixPlay;
        mFrom = from;
        mShareDataChangeListener = shareDataChangeListener;
        mShareData = ShareDataFactory.createShareData(mOnlineVideo, null);
    }

    /**
     * The auto-scroll row is hidden when there is no video, for from values 40, 24 and 906, or in
     * mix play. In every other case the result is true.
     */
    private boolean canShowAutoScroll() {
        if (mOnlineVideo == null) {
            return false;
        }

        if (mFrom == 40
            || mFrom == 24
            || mFrom == 906) {
            return false;
        }

        if (mIsMixPlay) {
            return false;
        }

        SmallVideoFacade.getInstance().isInMainActivity((Activity) mContext);
        SmallVideoFacade.getInstance().isInMainTab();
        return true;
    }

    /**
     * Reads mOnlineVideo without a null check, so it relies on the non-null video passed to the
     * constructor. Returns true for the listed scene types or when the video's pageFrom is a
     * feedback page.
     */
    private boolean canShowFeedback() {
        OnlineVideo onlineVideo = mOnlineVideo;
        int sceneType = onlineVideo.sceneType;
        if (sceneType == 1303
                || sceneType == 21
                || sceneType == 1312
                || sceneType == 1302
                || sceneType == 1402
                || sceneType == 1404
                || sceneType == -20
                || sceneType == -14
                || sceneType == 1407
                || sceneType == 1408
                || sceneType == 1313
                || sceneType == 12
                || DetailCloseHelper.isFeedbackPageFrom(onlineVideo.pageFrom)) {
            return true;
        }
        return false;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.full_screen_player_panel_layout;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // The spare area and the panel background share the click listener. Their ids match no
        // branch, so a tap there only dismisses the popup.
        View vSpaceView = findViewById(R.id.v_space_area);
        if (vSpaceView != null) {
            vSpaceView.setOnClickListener(mOnSingleClickListener);
        }

        View panelView = findViewById(R.id.rl_panel_view);
        if (panelView != null) {
            panelView.setOnClickListener(mOnSingleClickListener);
        }

        // These rows are looked up without null checks, so the layout must contain them.
        LinearLayout ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(mOnSingleClickListener);
        ViewUtils2.applyStyle(ll_share);

        LinearLayout ll_unlike = findViewById(R.id.ll_unlike);
        ll_unlike.setOnClickListener(mOnSingleClickListener);
        boolean canShowFeedback = canShowFeedback();
        ll_unlike.setVisibility(canShowFeedback ? View.VISIBLE : View.GONE);

        LinearLayout fllowSaveView = findViewById(R.id.ll_flow_save);
        fllowSaveView.setOnClickListener(mOnSingleClickListener);
        fllowSaveView.setVisibility(canShowFlowSave() ? View.VISIBLE : View.GONE);

        LinearLayout ll_auto_scroll = findViewById(R.id.ll_auto_scroll);
        boolean canShowAutoScroll = canShowAutoScroll();
        ll_auto_scroll.setVisibility(canShowAutoScroll ? View.VISIBLE : View.GONE);
        ll_auto_scroll.setOnClickListener(mOnSingleClickListener);

        ImageView iv_unlike = findViewById(R.id.iv_unlike);
        ViewUtils2.applyStyle(iv_unlike);

        ImageView iv_auto_scroll = findViewById(R.id.iv_auto_scroll);
        ViewUtils2.applyStyle(iv_auto_scroll);
        // The icons are set only once, here. Every click dismisses the panel, so they are not
        // refreshed after a toggle.
        handlerAutoScroll(iv_auto_scroll);

        ImageView fllowSaveImageView = findViewById(R.id.iv_flow_save);
        ViewUtils2.applyStyle(fllowSaveImageView);
        handlerFlowSave(fllowSaveImageView);
    }

    /**
     * All four must hold: the config switch equals 1 (a missing key reads as 0, which means off),
     * the account state is "st00", the network is not Wi-Fi, and the share data is not an image
     * set.
     */
    private boolean canShowFlowSave() {
        boolean canSwitchOn = AppConfigCenter.getInstance().getPreferences().getInt("key_mobile_traffic_save_switch", 0) == 1;
        String state = AccountManager.getInstance().getState();
        boolean isWifi = NetworkStateUtils.isWifi();
        return TextUtils.equals("st00", state)
            && canSwitchOn && !isWifi && !mShareData.isImageSet;
    }

    private void handlerFlowSave(ImageView imageView) {
        imageView.setImageDrawable(ResourceUtils.getDrawable(FlowSaveManager.isEnabled()
                ? R.drawable.full_flow_save_open_icon : R.drawable.full_flow_save_icon));
    }

    /*
     * 处理自动滑动功能图标状态
     */
    private void handlerAutoScroll(ImageView iconView) {
        if (iconView == null || mOnlineVideo == null) {
            return;
        }
        boolean isOpen = AdsConfigHelper.getInstance().isAutoScrollOpen(mOnlineVideo.hostEntrance);
        Drawable drawable1 = ResourceUtils.getDrawable(R.drawable.full_auto_scroll_svg_open);
        Drawable drawable2 = ResourceUtils.getDrawable(R.drawable.full_auto_scroll_icon);


        // Only the open-state icon is tinted, using a theme-adjusted color drawn over its pixels
        // with SRC_ATOP; the closed icon keeps its own colors.
        int color = ResourceUtils.getColor(R.color.long_click_item_scroll_to_up_open_color);
        color = ThemeShapeUtils.getSystemColor(color, false);
        ColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        drawable1.setColorFilter(colorFilter);
        if (isOpen) {
            iconView.setImageDrawable(drawable1);
        } else {
            iconView.setImageDrawable(drawable2);
        }
    }

    /**
     * Created lazily in shareWith, which runs on the background executor, and then reused for
     * later shares from this panel.
     */
    ControllerShare mControllerShare;
    private final ShareData mShareData;

    private BaseClickListener mOnSingleClickListener = new BaseClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Returns before dismiss(), so with no view or no video the panel stays open.
            if (v == null || mOnlineVideo == null) {
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.ll_auto_scroll) {
                // The toast is picked from the state before the toggle. The state is then flipped
                // and the listener is told that data changed.
                boolean isOpen = AdsConfigHelper.getInstance().isAutoScrollOpen(mOnlineVideo.hostEntrance);
                if (isOpen) {
                    ToastUtils.show(R.string.vv_base_auto_swipe_down);
                } else {
                    ToastUtils.show(R.string.vv_base_auto_swipe_up);
                }
                AdsConfigHelper.getInstance().toggleAutoScroll(mOnlineVideo.hostEntrance);
                if (mShareDataChangeListener != null) {
                    mShareDataChangeListener.onShareDataChanged(true);
                }
            }
            if (viewId == R.id.ll_flow_save) {
                handFlowSaveAction();
            }
            if (viewId == R.id.ll_unlike) {
                handApplyFeedbackData();
            }
            if (viewId == R.id.ll_share) {
                // checkShareChannels reports which channels to offer through the callback.
                // dismiss() below runs right after starting that check, without waiting for the
                // dialog.
                ShareCallbackHelper.checkShareChannels((isShowWechatShare, isShowSinaShare)
                        -> showShareDialog(isShowWechatShare, isShowSinaShare));
            }
            // Every handled click closes the panel, and so do taps on views that match no branch.
            dismiss();
        }

        /**
         * 显示分享弹窗
         */
        private void showShareDialog(boolean isShowWechatShare, boolean isShowSinaShare) {

            reportMoreShareClick();
            // Creates a new ShareData for each share, marked with the channel flags, tab
            // TYPE_COLLECT, share type 101 and entry 5, then shares it off the main thread.
            ShareData shareData = ShareDataFactory.createShareData(mOnlineVideo, null);
            shareData.isShowWechatShare = isShowWechatShare;
            shareData.isShowSinaShare = isShowSinaShare;
            shareData.mTab = TYPE_COLLECT;
            shareData.mShareType = 101;
            shareData.mEnterFrom = 5;
            shareData.metaId = mOnlineVideo.getMetaId();
            BackgroundExecutor.getInstance().execute(() -> shareWith(shareData));
        }
    };

    private void handApplyFeedbackData() {
        ToastUtils.show(R.string.vv_base_recommended_less);

        // Receivers get the content id, type, database id and delete flag from mShareData so they
        // can drop the item from the feed.
        FeedbackDeleteEvent feedbackDeleteEvent = new FeedbackDeleteEvent(mShareData.id,
                mShareData.mType, mShareData.mDbId, mShareData.mNeedFeedDelete);
        EventBus.getDefault().post(feedbackDeleteEvent);
        ShareSdk.getInstance().onNegativeFeedback(mOnlineVideo.videoId);

        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        // Without a current algorithm video, the exposure item and both reports are skipped; the
        // toast, the event and the negative feedback have already gone out by then.
        if (algVideoData == null) {
            return;
        }
        // Watch time so far. For example, startTime 10000 and now 25000 give 15000 ms for the
        // exposure item.
        long videoDuration = System.currentTimeMillis() - algVideoData.startTime;
        ActionExpoItem item = AlgDataManager.getInstance().createCurrentExpoItem(videoDuration);
        AlgDataManager.getInstance().addExpoItem(item);

        ShareReportManager.getInstance().report(mShareData, null, false);
        UgcShareReportBean shareReportBean = fullShareReportBean();
        ReportFacade.onTraceImmediateEvent("071|002|01|156", shareReportBean);
    }

    private void handFlowSaveAction() {
        boolean isFlowSave = FlowSaveManager.isEnabled();
        // The hint toast shows only when saving is being turned on; turning it off is silent.
        if (!isFlowSave) {
            ToastUtils.show(com.quadedor.vv.online.R.string.ugc_mobile_traffic_use_save_open_hint_toast);
        }
        FlowSaveManager.setEnabled(!isFlowSave);
    }

    /**
     * Builds the report payload for the not-interested action from mShareData, with the current
     * page id from the facade turned into text.
     */
    private UgcShareReportBean fullShareReportBean() {
        UgcShareReportBean shareReportBean = new UgcShareReportBean();
        shareReportBean.contentId = mShareData.id;
        shareReportBean.algId = mShareData.mAlgId;
        shareReportBean.requestId = mShareData.ugcReqId;
        shareReportBean.upSource = mShareData.mUpSource;
        shareReportBean.upId = mShareData.mUpId;
        shareReportBean.requestTime = mShareData.ugcReqTime;
        shareReportBean.currentPageId = "054";
        shareReportBean.currentPageId = SmallVideoFacade.getInstance().getCurrentPageId(mContext) + "";
        return shareReportBean;

    }

    /**
     * Reports the share-entry click with the same content fields, before the share dialog is
     * built.
     */
    private void reportMoreShareClick() {
        UgcShareReportBean shareReportBean = new UgcShareReportBean();
        shareReportBean.contentId = mShareData.id;
        shareReportBean.algId = mShareData.mAlgId;
        shareReportBean.requestId = mShareData.ugcReqId;
        shareReportBean.upSource = mShareData.mUpSource;
        shareReportBean.upId = mShareData.mUpId;
        shareReportBean.requestTime = mShareData.mReqTime;
        shareReportBean.currentPageId = SmallVideoFacade.getInstance().getCurrentPageId(mContext) + "";
        ReportFacade.onTraceImmediateEvent("071|027|01|156", shareReportBean);
    }

    private void shareWith(ShareData shareData) {
        if (mControllerShare == null) {
            mControllerShare = new ControllerShare(mContext);
        }

        // The page id is set on every call, including when the controller is reused.
        mControllerShare.setPageId("054");
        mControllerShare.share(shareData);
    }

    /**
     * Delivered on the main thread while registered; it dismisses only when the panel is attached
     * and visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent dismissEvent) {
        if (isActive()) {
            dismiss();
        }
    }

    public boolean isActive() {
        return isAttachedToWindow() && getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sIsActive = true;
        // Guarded because EventBus rejects registering the same subscriber twice, which can happen
        // if the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIsActive = false;
        // Unregistering on detach stops the bus from holding this view after it leaves the window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
