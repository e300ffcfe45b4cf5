/*
 * A slide-in popup panel that offers three actions for one small video: switching auto-scroll,
 * marking the video as not interested, and sharing it. The constructor takes the video and
 * converts it into ShareData for reporting. initPopupContent then decides which buttons to show
 * from remote switches, the scene type, the page source and hideAutoScroll, and wires the buttons
 * and the empty areas to one click listener. That listener runs the matching action and then
 * dismisses the panel. While attached, the panel is registered on EventBus so a DialogDismissEvent
 * closes it, and it keeps the static sIsShowing flag up to date.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.event.TimedFlagEvent;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.DislikeHelper;
import com.quadedor.vv.share.ShareController;
import com.quadedor.vv.share.ShareDelegate;
import com.quadedor.vv.share.UgcShareReportBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.share.dislike.config.DislikeConfig;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 定制功能按钮面板
 */
@SuppressLint("ViewConstructor")
public final class MoreActionsPanel extends PopupView {

    /**
     * Set on attach and cleared on detach; it is static, so it is shared by every instance, and
     * any panel detaching clears it even if another one is still attached.
     */
    public static boolean sIsShowing = false;

    private Context context;

    private boolean hideAutoScroll;

    private OnlineVideo video;

    private int sourceCode;

    /**
     * Converted from the video once, in the constructor; the dislike branch reads its IDs and
     * flags from here, and so does the share report.
     */
    private final ShareData shareData;

    /**
     * Created on the first share and reused for later shares from this panel, so its stop callback
     * is installed only once.
     */
    ShareController shareHelper;

    /**
     * Supplied by the caller and may be null; only onStart is called, right after the auto-scroll
     * setting is switched.
     */
    private com.quadedor.vv.share.base.ShareEventListener shareCallback;

    private BaseClickListener clickListener = new BaseClickListener() {
        // Opens the share popup menu through the lazily created controller; the page ID is set on
        // every call, not only when the controller is built.
        private void doShare(ShareData shareData) {
            if (shareHelper == null) {
                shareHelper = new ShareController(MoreActionsPanel.this.context);
                shareHelper.shareCallback = new com.quadedor.vv.share.base.ShareEventListener() {
                    @Override
                    public void onStop() {
                        // When the share menu stops, the play record for this video is marked as
                        // shown, keyed by its page, host entrance and video ID.
                        if (video != null) {
                            com.quadedor.vv.small.playInforecord.PlayInfoRecordManager
                                    .getInstance().markShowAsync(
                                            video.pageFrom, video.hostEntrance, video.videoId);
                        }
                    }
                };
            }
            shareHelper.pageId = "054";
            shareHelper.showPopupMenu(shareData);
        }

        // Called back by ShareUtils.checkShareTargets with the flags for the WeChat and Sina
        // targets; it reports the share tap, converts the video into ShareData again with those
        // flags and the small-video share fields, then hands it on to doShare.
        private void shareWithFlags(boolean flagWechat, boolean flagWb) {
            ShareData current = shareData;

            // 视屏分享
            UgcShareReportBean shareInfo = new UgcShareReportBean();
            shareInfo.contentId = current.id;
            shareInfo.algId = current.mAlgId;
            shareInfo.requestId = current.ugcReqId;
            shareInfo.upSource = current.mUpSource;
            shareInfo.upId = current.mUpId;
            shareInfo.requestTime = current.mReqTime;
            // The page ID in the report is the detail trace code for this context, turned into a
            // string.
            shareInfo.currentPageId = String
                    .valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(context));
            ReportFacade.onTraceImmediateEvent("071|027|01|203",
                    shareInfo);

            // 数据转换
            ShareData shareData = ShareDataBuilder.toShareData(video, null);
            shareData.isShowWechatShare = flagWechat;
            shareData.isShowSinaShare = flagWb;
            shareData.mTab = 2;
            // 小视频分享类型
            shareData.mShareType = 101;
            shareData.mEnterFrom = 5;
            shareData.metaId = video.getMetaId();

            // Run through the main-thread executor so that the popup menu is opened on the main
            // thread, even if the target check calls back from another thread.
            ExecutorUtils.getMainThreadExecutor().execute(() -> doShare(shareData));
        }

        // Handles every wired view. The three ID checks are separate ifs, and the panel is
        // dismissed after whichever one matches, so a tap on the space area or the panel
        // background only closes it. If the view or the video is null, nothing happens, not even a
        // dismiss.
        @Override
        public void onSingleClick(View v) {
            if (v == null || video == null) {
                return;
            }
            int id = v.getId();

            if (id == R.id.ll_auto_scroll) {
                // The status is read before it is switched, so the toast follows the old state: if
                // auto switching was on, vv_base_auto_swipe_down is shown and the setting is then
                // turned off.
                boolean status = AutoScrollManager.getInstance()
                        .getAutoSwitchStatus(video.hostEntrance);
                if (status) {
                    ToastUtils.showResourceToast(R.string.vv_base_auto_swipe_down);
                } else {
                    ToastUtils.showResourceToast(R.string.vv_base_auto_swipe_up);
                }
                AutoScrollManager.getInstance().changeAutoSwitchStatus(video.hostEntrance);

                if (shareCallback != null) {
                    shareCallback.onStart();
                }
            }

            // The toast text depends on whether DislikeConfig enables the modified not-interested
            // option.
            if (id == R.id.ll_unlike) {
                ToastUtils.showResourceToast(
                        DislikeConfig.getInstance().isModifyNotInterestedEnabled()
                                ? R.string.kxk_feedback_str : R.string.vv_base_recommended_less);

                // 通知监听视频删除事件
                ShareData data = shareData;
                TimedFlagEvent delEvent = new TimedFlagEvent(data.id, data.mType, data.mDbId,
                        data.mNeedFeedDelete);
                // The event's visible flag is decided by DislikeConfig for this share data before
                // the event is posted.
                delEvent.visible = DislikeConfig.getInstance().isNotInterestedScene(shareData);
                EventBus.getDefault().post(delEvent);

                ShareDelegate.getDelegateInstance();

                AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
                // The complaint item is recorded and the dislike is reported only while the
                // algorithm data manager holds a current video.
                if (currentVideo != null) {
                    // Play time is wall-clock time since that video started; for example, a start
                    // of 10,000 ms and a current time of 25,000 ms give 15,000 ms.
                    long playTime = System.currentTimeMillis() - currentVideo.startTime;
                    ActionExpoItem expoItem = AlgDataManager.getInstance()
                            .createLiveExpoItem(playTime);
                    AlgDataManager.getInstance().addComplainItem(expoItem);
                    DislikeHelper.getInstance();

                    // Carries the same identifiers as the share report, but takes the request time
                    // from ugcReqTime.
                    UgcShareReportBean shareBean = new UgcShareReportBean();

                    shareBean.contentId = shareData.id;
                    shareBean.algId = shareData.mAlgId;
                    shareBean.requestId = shareData.ugcReqId;
                    shareBean.upSource = shareData.mUpSource;
                    shareBean.upId = shareData.mUpId;
                    shareBean.requestTime = shareData.ugcReqTime;
                    shareBean.currentPageId = "054";
                    shareBean.currentPageId = String.valueOf(SmallVideoFacade.getInstance()
                            .getDetailTraceCode(MoreActionsPanel.this.context));
                    ReportFacade.onTraceImmediateEvent("071|002|01|203",
                            shareBean);
                }
            }

            if (id == R.id.ll_share) {
                // The share targets are checked first; sharing goes on in shareWithFlags once the
                // result arrives.
                ShareUtils.checkShareTargets(this::shareWithFlags);
            }

            dismiss();
        }
    };

    /**
     * Only stores its arguments and builds the share data; the views are looked up later, in
     * initPopupContent.
     */
    public MoreActionsPanel(@NonNull Context context, @NonNull OnlineVideo video,
            boolean hideAutoScroll, int sourceCode,
            com.quadedor.vv.share.base.ShareEventListener shareCallback) {
        super(context);
        this.context = context;
        this.video = video;
        this.hideAutoScroll = hideAutoScroll;
        this.sourceCode = sourceCode;
        this.shareCallback = shareCallback;

        shareData = ShareDataBuilder.toShareData(video, null);

    }

    @Override
    public final int getImplLayoutId() {
        return R.layout.full_screen_player_panel_layout;
    }

    @Override
    public final boolean enableGesture() {
        return false;
    }

    @Override
    public final void initPopupContent() {
        super.initPopupContent();
        // The space area and the panel background share the listener, and it falls through to
        // dismiss for them.
        View view = findViewById(R.id.v_space_area);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        View view1 = findViewById(R.id.rl_panel_view);
        if (view1 != null) {
            view1.setOnClickListener(clickListener);
        }
        // The share button is shown and wired only when the view_btn_share switch is on; otherwise
        // it keeps the visibility the layout gives it.
        if (CommonConfig.isSwitchOn("view_btn_share")) {
            LinearLayout share = (LinearLayout) findViewById(R.id.ll_share);
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(clickListener);
            NightModeUtils.resetViewNightMode(share);
        }
        // This lookup is not null-checked, so the layout must contain ll_unlike.
        LinearLayout unlike = (LinearLayout) findViewById(R.id.ll_unlike);
        unlike.setOnClickListener(clickListener);

        // The unlike button shows for the listed scene types; for any other scene it shows only
        // when pageFrom is 638. For example, scene 21 shows it, while an unlisted scene with
        // pageFrom 638 also shows it, and with any other pageFrom it is hidden.
        switch (video.sceneType) {
            case 1303:
            case 21:
            case 1312:
            case 1302:
            case 1402:
            case 1404:
            case -20:
            case -14:
            case 1407:
            case 1408:
            case 1313:
            case 12:
                unlike.setVisibility(View.VISIBLE);
                break;
            default:
                if (video.pageFrom == 638) {
                    unlike.setVisibility(View.VISIBLE);
                } else {
                    unlike.setVisibility(View.GONE);
                }
                break;
        }
        NightModeUtils.resetViewNightMode((ImageView) findViewById(R.id.iv_unlike));

        // The auto-scroll row exists only behind the view_dialog_auto_slide switch.
        if (CommonConfig.isSwitchOn("view_dialog_auto_slide")) {
            LinearLayout autoScroll = (LinearLayout) findViewById(R.id.ll_auto_scroll);
            autoScroll.setVisibility(View.VISIBLE);
            // This overrides the VISIBLE set just above: the row is hidden for the listed source
            // codes, for pages that FragmentParamStore reports as 916, or when the caller asked to
            // hide it. For example, sourceCode 24 hides it.
            autoScroll
                    .setVisibility(video == null || sourceCode == 40
                            || sourceCode == 24
                            || sourceCode == 906
                            || sourceCode == 10
                            || sourceCode == 8
                            || sourceCode == 903
                            || FragmentParamStore.isPage916(sourceCode) || hideAutoScroll ? GONE
                            : VISIBLE);
            autoScroll.setOnClickListener(clickListener);

            ImageView autoScrollIcon = (ImageView) findViewById(R.id.iv_auto_scroll);
            NightModeUtils.resetViewNightMode(autoScrollIcon);
            // These returns end initPopupContent, which is safe only because the icon setup is its
            // last step; if the icon or the "on" drawable is missing, the layout's own icon stays.
            if (autoScrollIcon == null || video == null) {
                return;
            }
            boolean configSaved = AutoScrollManager.getInstance()
                    .getAutoSwitchStatus(video.hostEntrance);
            Drawable autoScrollOnDrawable = ResourceUtils
                    .getDrawable(R.drawable.full_auto_scroll_svg_open);
            if (autoScrollOnDrawable == null) {
                return;
            }
            Drawable autoScrollOffDrawable = ResourceUtils
                    .getDrawable(R.drawable.full_auto_scroll_icon);
            // Only the "on" drawable is tinted with the host colour (SRC_ATOP keeps its shape);
            // the "off" icon keeps its own colours.
            autoScrollOnDrawable.setColorFilter(new PorterDuffColorFilter(
                    HostColorUtils.getHostColor(),
                    PorterDuff.Mode.SRC_ATOP));
            if (configSaved) {
                autoScrollIcon.setImageDrawable(autoScrollOnDrawable);
            } else {
                autoScrollIcon.setImageDrawable(autoScrollOffDrawable);
            }
        }
    }

    /**
     * The panel slides in from the right edge.
     */
    @Override
    public final PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(),
                Status.PopupAnimation.TranslateFromRight);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        sIsShowing = true;
        // The isRegistered guard stops a second attach from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sIsShowing = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; the panel is dismissed only if it is still attached and
     * visible, so a late event after closing does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceivedDismissEvent(DialogDismissEvent event) {
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            dismiss();
        }
    }
}
