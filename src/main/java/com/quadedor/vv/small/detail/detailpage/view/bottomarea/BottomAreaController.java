/*
 * Drives the bottom bar of a video detail page: comment hint, comment icon, unlock icon, loading
 * pulse, hot-rank carousel and aggregation entry. setupHotRankArea or bindListeners shows the bar
 * and attaches listeners, inflating the hot-rank stub once; updateLoadingState then chooses
 * between the loading pulse, hidden comment views, or refreshed hint text, color, unlock icon and
 * icon alpha. A hint or icon tap passes the drag-detail and forbid checks, then requestUnlock,
 * then showPrivacyDialogIfNeeded, and only an accepted privacy result reaches onUnlockRequested or
 * onPrivacyAccepted. Apart from the hot-rank views, view fields are not looked up here.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomarea;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.quadedor.vv.aggregation.AggregationReportBean;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.font.FallbackFontProvider;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.smallvideo.manager.SmallVideoGuideHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.carouselview.CarouselView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;

import java.util.List;

/**
 * 底部评论区控制器
 */
public final class BottomAreaController {
    /**
     * Compared with 2, 8, 10, 52, 201, 202 and FragmentParamStore.isPage916 to decide hot-rank
     * setup and whether an item counts as an aggregation item.
     */
    public int pageType;
    BottomAreaCallback callback;

    public Context context;
    // 父布局
    public View rootView;

    private View hotSpotArea;           // 热榜区
    private ImageView hotIcon;          //  左下icon
    public TextView commentHint;        // 文案区
    public CarouselView hotRankCarousel; // 热榜滚动
    /**
     * Inflated from hotRankStub on the first bindListeners run with isHotRank set, then reused by
     * later binds to show or hide it.
     */
    private View hotRankView;

    public ImageView commentIcon;       // 评论图标
    public ImageView loadingIcon;       // 加载图标
    /**
     * Created on the first loading state and reused; canceled when loading ends or setRootVisible
     * shows the root.
     */
    private ObjectAnimator loadingAnimator;   // 动画
    public View unlockIcon;        // 解锁按钮
    /**
     * bindCarousel starts the carousel at the item whose rank id equals this value; the empty
     * default matches only items whose rank id is also empty.
     */
    public String rankId = "";     // 榜单id
    public RelativeLayout aggregationArea;     // 小视频聚合入口区
    public RelativeLayout aggregationBg;       // 小视频聚合入口背景
    public View aggregationClose;
    public ImageView aggregationIcon;          // 小视频聚合入口icon
    public TextView aggregationTitle;          // 小视频聚合入口主标题
    public ImageView aggregationSubIcon;       // 小视频聚合入口次icon
    public TextView aggregationSub;            // 小视频聚合入口副标题
    public ImageView aggregationArrow;         // 小视频聚合入口箭头
    /**
     * Tab type for the hot-rank icon; setHotTab updates it, and bindListeners applies it once the
     * icon exists.
     */
    public int hotTab;

    /**
     * When true, bindListeners shows the hot-rank view and updateLoadingState hides the comment
     * hint, comment icon and bottomRoot.
     */
    public boolean isHotRank;
    public RelativeLayout bottomRoot;
    /**
     * Cleared after its single inflate, since a ViewStub cannot be inflated twice.
     */
    public ViewStub hotRankStub;

    public BottomAreaController(Context context, int pageType, BottomAreaCallback callback, View rootView, int hotTab) {
        this.pageType = pageType;
        this.context = context;
        this.callback = callback;
        this.rootView = rootView;
        this.hotTab = hotTab;
    }

    /**
     * Also resizes hotIcon as a side effect: tab 5 gets 79dp width, tab 6 gets 69dp, any other
     * 55dp. Tabs 1 to 6 each map to their own drawable, and any other value, 0 included, falls
     * back to the general hot icon. Example: tab 6 yields width 69dp and
     * kxk_icon_rising_hot_spots.
     */
    private int iconResForTab(int tab) {
        // 根据标签类型返回对应的热榜图标
        if (this.hotIcon != null) {
            ViewGroup.LayoutParams params = hotIcon.getLayoutParams();
            if (tab == 5) {
                params.width = ResourceUtils.dpToPx(79f);
            } else if (tab == 6) {
                params.width = ResourceUtils.dpToPx(69f);
            } else {
                params.width = ResourceUtils.dpToPx(55f);
            }
            hotIcon.setLayoutParams(params);
        }
        switch(tab) {
            case 1: return R.drawable.ic_society_tab_icon_detail_pager;
            case 2: return R.drawable.ic_entertainment_tab_icon_detail_pager;
            case 3: return R.drawable.ic_challenge_tab_icon_detail_pager;
            case 4: return R.drawable.ic_epidemic_tab_icon_detail_pager;
            case 5: return R.drawable.ic_military_tab_icon_detail_pager;
            case 6: return R.drawable.kxk_icon_rising_hot_spots;
            default: return R.drawable.ic_hot_tab_icon_detail_pager;
        }
    }

    /**
     * Forwards the item the carousel currently shows, so the pick follows the scroll position;
     * ignored while the drag detail is visible.
     */
    private void onHotRankClick(View v) {
        // 热榜点击事件处理
        if (this.hotRankCarousel != null && !isCommentBlocked()) {
            HotRankItemBean item = (HotRankItemBean) hotRankCarousel.getCurrentItem();
            callback.onHotRankSelected(item);
        }
    }

    /**
     * End of the hint path (onUnlockClick, requestUnlock, onHintUnlocked, privacy check); a
     * declined privacy result stops here with no callback.
     */
    private void onPrivacyPassed(boolean accepted) {
        if (!accepted) {
            return;
        }
        // 同意解锁
        callback.onUnlockRequested();
    }

    /**
     * Switches hint, comment icon and bottomRoot together; the unlock and loading icons keep their
     * state.
     */
    private void setIconsVisibility(int visibility) {
        ViewUtils2.setViewVisibility(this.commentHint, visibility);
        ViewUtils2.setViewVisibility(this.commentIcon, visibility);
        ViewUtils2.setViewVisibility(this.bottomRoot, visibility);
    }

    /**
     * Takes the bean from the clicked view's carousel_tag tag and forwards it unchanged.
     */
    private void onHotRankItemClick(int position, View view, HotRankItemBean bean) {
        HotRankItemBean item = (HotRankItemBean) view.getTag(R.id.carousel_tag);
        callback.onHotRankSelected(item);
    }

    /**
     * Runs after the icon's unlock succeeds; only an accepted privacy result goes on to
     * onPrivacyAccepted.
     */
    private void onCommentUnlocked(Bundle bundle) {
        showPrivacyDialogIfNeeded(accepted -> onCommentPrivacyPassed(accepted));
    }

    /**
     * A blocked page swallows the tap silently, a forbidden comment shows a toast, and only then
     * is unlock requested. Unlike onUnlockClick there is no clear-screen check.
     */
    private void onCommentClick(View view) {
        if (isCommentBlocked()) {
            return;
        }
        if (this.callback != null && this.callback.isCommentForbidden()) {
            ToastUtils.showResourceToast(R.string.ugc_forbid_comment_toast);
            return;
        }
        requestUnlock(bundle -> onCommentUnlocked(bundle));
    }

    // 发起解锁，结果回调给 result
    private void requestUnlock(IUnlockResult result) {
        // The bundle carries the unlock scene class name for this context; itemId comes from the
        // current algorithm video and is null when none is set.
        Bundle bundle = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), this.context);
        AlgVideoData videoData = AlgDataManager.getInstance().currentVideo;
        String itemId = videoData == null ? null : videoData.itemId;
        BaseVideoManager.getInstance().unlockEvent(1001, result, bundle, itemId);
    }

    // 需要时先弹出隐私更新弹窗，否则直接回调通过
    private void showPrivacyDialogIfNeeded(PrivacyDialogCloseListener listener) {
        // With no update dialog needed, the listener gets true at once, so the unlock chain
        // continues within the same call.
        if (!SmallVideoFacade.getInstance().needShowPrivacyUpdateDialog()) {
            if (listener != null) {
                listener.onClose(true);
            }
            return;
        }
        // A non-Activity context only logs and returns without calling the listener, so neither
        // onUnlockRequested nor onPrivacyAccepted fires.
        if (!(this.context instanceof Activity)) {
            VideoLog.debug("BottomAreaController", "handleMagazinePrivacy context not valid!");
            return;
        }
        Activity activity = (Activity) this.context;
        SmallVideoFacade.getInstance().showPrivacyUpdateDialog(activity, listener);
    }

    private void onHintUnlocked(Bundle bundle) {
        showPrivacyDialogIfNeeded(accepted -> onPrivacyPassed(accepted));
    }

    /**
     * Same checks as onCommentClick plus a clear-screen check, matching GuardedTouchListener,
     * which also skips onTouchDown while ClearScreenHelper has a default key.
     */
    private void onUnlockClick(View view) {
        if (isCommentBlocked()) {
            return;
        }
        if (this.callback != null && this.callback.isCommentForbidden()) {
            ToastUtils.showResourceToast(R.string.ugc_forbid_comment_toast);
            return;
        }
        if (ClearScreenHelper.getInstance().hasDefaultKey()) {
            return;
        }
        requestUnlock(bundle -> onHintUnlocked(bundle));
    }

    private void onCommentPrivacyPassed(boolean accepted) {
        if (!accepted) {
            return;
        }
        callback.onPrivacyAccepted();
    }

    /**
     * True only when hosted by SmallVideoDetailUgcActivity with its drag detail visible; any other
     * context never blocks input.
     */
    final boolean isCommentBlocked() {
        boolean isVerticalPage = this.context instanceof SmallVideoDetailUgcActivity;
        if (isVerticalPage) {
            SmallVideoDetailUgcActivity activity = (SmallVideoDetailUgcActivity) this.context;
            return activity.isDragDetailVisible();
        }

        return false;
    }

    /**
     * Picks one of four colors from two flags: whether the guide is shown and whether
     * forbidComment is 1. Example: guide shown and forbidden gives the transparent-bottom
     * forbidden color, while no guide and allowed gives the common quaternary dark color. A null
     * video counts as not forbidden.
     */
    public final void updateCommentHintColor(SmallVideoDetailPageItem data) {
        // 同步评论区提示色
        if (data == null) {
            return;
        }
        boolean forbid = false;
        if (data.video != null) {
            forbid = data.video.getForbidComment() == 1;
        }

        int colorId;
        if (SmallVideoGuideHelper.shouldShowGuide(this.context)) {
            colorId = forbid ?
                    R.color.kxk_sdk_comment_transparent_bottom_forbidden_text_color :
                    R.color.kxk_sdk_comment_transparent_bottom_text_color;
        } else {
            colorId = forbid ?
                    R.color.kxk_sdk_detail_forbid_comment_hint_text_color :
                    R.color.kxk_color_text_common_quaternary_dark;
        }

        if (this.commentHint == null) {
            return;
        }
        this.commentHint.setTextColor(
                ContextCompat.getColor(GlobalContext.get(), colorId)
        );
    }

    // 聚合说明
    public final boolean isAggregationItem(SmallVideoDetailPageItem data) {
        if (data == null) {
            return false;
        }
        if (StringUtils2.isEmpty(data.coverUrl)) {
            return false;
        }

        if (this.pageType == 52 || this.pageType == 202
                || this.pageType == 201 || this.pageType == 2) {
            return  true;
        }
        return false;
    }

    /**
     * Shows hint, icon and bottomRoot and sets their listeners on every call; the hot-rank stub is
     * inflated only on the first call with isHotRank set. The aggregation area always ends hidden
     * here, leaving showAggregation to reveal it.
     */
    public final void bindListeners() {
        ViewUtils2.setViewVisibility(this.commentHint, View.VISIBLE);
        ViewUtils2.setViewVisibility(this.bottomRoot, View.VISIBLE);
        ViewUtils2.setViewVisibility(this.commentIcon, View.VISIBLE);

        if (this.commentHint != null) {
            // The touch listener reports the press and returns false, so the click listener below
            // still receives the tap.
            this.commentHint.setOnTouchListener(new GuardedTouchListener(this));
            this.commentHint.setOnClickListener(this::onUnlockClick);

        }
        if (this.unlockIcon != null) {
            this.unlockIcon.setOnClickListener(new BaseClickListener() { });
        }
        if (this.commentIcon != null) {
            this.commentIcon.setOnTouchListener(new TouchDownListener(this));
            this.commentIcon.setOnClickListener(this::onCommentClick);
        }

        if (isHotRank) {
            // The stub is cleared right after inflating, so later calls reuse hotRankView instead
            // of inflating again.
            if (hotRankStub != null && this.hotRankView == null) {
                View temp = hotRankStub.inflate();
                hotRankStub = null;
                if (temp instanceof RelativeLayout) {
                    this.hotRankView = (RelativeLayout)temp;

                    this.hotSpotArea = this.hotRankView.findViewById(R.id.hot_spot_bottom_left_area);
                    hotIcon = this.hotRankView.findViewById(R.id.hot_icon);

                    this.hotRankCarousel = this.hotRankView.findViewById(R.id.hot_rank_round);
                    // The carousel is widened to 200dp; the cast expects its parent to be a
                    // RelativeLayout.
                    ViewGroup.LayoutParams params = hotRankCarousel.getLayoutParams();
                    if (params != null) {
                        ((RelativeLayout.LayoutParams)params).width = ResourceUtils.dpToPx(200f);
                        hotRankCarousel.requestLayout();
                    }

                    // Runs now that hotIcon exists, applying the stored tab's drawable and width,
                    // which earlier setHotTab calls could only store.
                    setHotTab(this.hotTab);

                    if (this.hotSpotArea != null) {
                        this.hotSpotArea.setOnClickListener(this::onHotRankClick);
                    }
                }
            }
            ViewUtils2.setViewVisibility(hotRankView, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(hotRankView, View.GONE);
        }

        ViewUtils2.setViewVisibility(this.aggregationArea, View.GONE);
    }

    /**
     * Stores the tab even while hotIcon is null, so bindListeners can apply it once the hot-rank
     * view is inflated.
     */
    public final void setHotTab(int tabType) {
        this.hotTab = tabType;
        // 更新左下icon
        if (this.hotIcon != null) {
            this.hotIcon.setImageResource(iconResForTab(tabType));
        }
    }

    /**
     * pageType 8 shows hot rank only for search-hot videos, while 10 and 916 pages always show it;
     * other page types leave isHotRank and the listeners untouched.
     */
    public final void setupHotRankArea(SmallVideoDetailPageItem data) {
        // 搜索热点
        if (this.pageType == 8) {
            this.isHotRank = data != null && data.video != null && data.video.isSearchHotVideo;
            bindListeners();
        }
        if (this.pageType == 10 ||
                FragmentParamStore.isPage916(pageType)) {
            this.isHotRank = true;
            bindListeners();
        }
    }

    // 小视频聚合入口
    public final void showAggregation(SmallVideoDetailPageItem data, boolean isTransfer) {
        if (this.aggregationArea == null) {
            return;
        }

        if (this.pageType == 10 ||
                FragmentParamStore.isPage916(pageType)) {
            ViewUtils2.setViewVisibility(this.aggregationArea, View.INVISIBLE);
        }
        ViewUtils2.setViewVisibility(this.aggregationArea, View.VISIBLE);
        ViewUtils2.setPressHighlightClickListener(
                this.aggregationArea, aggregationClose,
                new BaseClickListener() {
                    @Override
                    public final void onSingleClick(View view) {
                        super.onClick(view);
                        // Ignored while the drag detail is visible or clear screen holds a default
                        // key; otherwise the host handles it through onCommentBarClick.
                        if (isCommentBlocked()) {
                            return;
                        }
                        if (ClearScreenHelper.getInstance().hasDefaultKey()) {
                            return;
                        }
                        callback.onCommentBarClick();
                    }
                }
        );

        int visibility = View.GONE;

        if (data == null) {
            ViewUtils2.setViewVisibility(this.aggregationArea, visibility);
            return;
        }

        boolean isAggregation = isAggregationItem(data);
        if (isAggregation) {
            // The exposure report is sent only when isTransfer is set and data.video is present.
            if (isTransfer && data.video != null) {
                // The exposure report carries the cover URL, the resolved video id, the uploader
                // id and source, and sceneType mapped through ThirdPartyErrorMapper as the page
                // source.
                AggregationReportBean aggregationReportBean = new AggregationReportBean(data.coverUrl,
                        data.resolveVideoId());
                aggregationReportBean.upId = data.video.userId;
                aggregationReportBean.upSource = data.video.source;
                aggregationReportBean.pageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(data.video.sceneType));
                ReportFacade.onTraceImmediateEvent("004|016|02|203", aggregationReportBean);
            }
            visibility = View.VISIBLE;
        }

        VideoLog.info("BottomAreaController", "showAggregationSingle : " + visibility);

        ViewUtils2.setViewVisibility(this.aggregationArea, visibility);
        // 背景图
        if (this.aggregationBg != null) {
            this.aggregationBg.setBackground(
                    ResourceUtils.getDrawable(R.drawable.aggregation_tip_detail_new_bg)
            );
            ThemeShapeUtils.setViewCornerRadius(this.aggregationBg, 33f);
        }
        ViewUtils2.setViewVisibility(this.aggregationIcon,  View.VISIBLE);
        // The title shows the item's authorId, and the subtitle formats commentCount into the
        // aggregation string.
        ViewUtils2.setTextSafe(this.aggregationTitle, data.authorId);
        ViewUtils2.setViewVisibility(this.aggregationSubIcon,  View.VISIBLE);
        String subTitleText = ResourceUtils.getFormattedString(
                R.string.ugc_aggregation_dialog_bottom_title,
                data.commentCount);
        ViewUtils2.setTextSafe(this.aggregationSub, subTitleText);
        ViewUtils2.setViewVisibility(this.aggregationArrow,  View.VISIBLE);
        // 隐藏评论区
        setIconsVisibility(View.GONE);
    }

    /**
     * UnlockManager decides from the video id and whether the video is an ad; a null video or
     * unlockIcon leaves the icon unchanged.
     */
    public final void updateUnlockIcon(OnlineVideo video) {
        if (video == null) {
            return;
        }
        if (this.unlockIcon == null) {
            return;
        }

        if (UnlockManager.getInstance().shouldShowUnlockView(
                video.videoId, video.isAdsType())) {
            ViewUtils2.setViewVisibility(this.unlockIcon, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(this.unlockIcon, View.GONE);
        }
    }

    /**
     * Looks the carousel up again from rootView, replacing any reference set in bindListeners. The
     * start position is one more than the index of the first item whose rank id matches rankId: a
     * match at index 2 gives setStartPosition(3). With no match, no start position is set before
     * the data is handed over.
     */
    public final void bindCarousel(List dataList) {
        if (this.rootView == null) {
            return;
        }

        this.hotRankCarousel = this.rootView.findViewById(R.id.hot_rank_round);
        if (this.hotRankCarousel != null) {
            this.hotRankCarousel.setOnItemClickListener((position, view, item) ->
                    onHotRankItemClick(position, view, (HotRankItemBean) item));
        }

        int i = 0;
        for (int j = dataList.size(); i < j; i++) {
            if (((HotRankItemBean)dataList.get(i)).getHotRankBean() != null && TextUtils.equals(this.rankId, (((HotRankItemBean)dataList.get(i)).getHotRankBean()).rankId)) {
                if (this.hotRankCarousel != null) {
                    this.hotRankCarousel.setStartPosition(i + 1);
                }
                break;
            }
        }

        if (this.hotRankCarousel != null) {
            this.hotRankCarousel.setData(dataList);
        }
    }

    /**
     * true clears both backgrounds; false loads the tip drawable once and sets that same Drawable
     * object on bottomRoot and the aggregation area.
     */
    public final void setTipBackground(boolean isComment) {
        if (isComment) {
            if (this.bottomRoot != null) {
                this.bottomRoot.setBackground(null);
            }
            if (this.aggregationArea != null) {
                this.aggregationArea.setBackground(null);
            }
        } else {
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.aggregation_tip_detail_bg);
            if (this.bottomRoot != null) {
                this.bottomRoot.setBackground(drawable);
            }
            if (this.aggregationArea != null) {
                this.aggregationArea.setBackground(drawable);
            }
        }
    }

    /**
     * Only VISIBLE also hides the loading icon and stops its pulse; GONE or INVISIBLE change the
     * root alone.
     */
    public final void setRootVisible(int state) {
        // 底部评论栏可见性
        ViewUtils2.setViewVisibility(this.rootView, state);
        if (state == View.VISIBLE) {
            if (this.loadingIcon != null) {
                this.loadingIcon.setVisibility(View.GONE);
            }
            if (this.loadingAnimator != null) {
                this.loadingAnimator.cancel();
            }
        }
    }

    /**
     * While the video is loading, shows the pulsing loading icon, makes bottomRoot INVISIBLE so it
     * keeps its space, and returns before any hint logic. Otherwise it stops the pulse and hides
     * the icon, then either hides the comment views for aggregation or hot-rank items or refreshes
     * hint text, color, unlock icon and icon alpha.
     */
    public final void updateLoadingState(SmallVideoDetailPageItem data) {
        // 加载状态统一处理
        if (data == null) {
            return;
        }

        boolean isVideoLoading = false;
        if (data.video != null) {
            isVideoLoading = data.video.isLoadingVideo;
        }

        if (isVideoLoading) {
            ViewUtils2.setViewVisibility(this.loadingIcon, View.VISIBLE);
            ViewUtils2.setViewVisibility(this.bottomRoot, View.INVISIBLE);

            if (loadingAnimator == null) {
                // Fades alpha from 1 to 0.6 over 1500ms along a cubic Bézier curve, repeating in
                // reverse without end, so one dim-and-back cycle takes 3000ms.
                loadingAnimator = ObjectAnimator.ofFloat(loadingIcon, View.ALPHA, 1f, 0.6f);
                loadingAnimator.setDuration(1500);
                Interpolator interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.4f, 1f);
                loadingAnimator.setInterpolator(interpolator);
                loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
            }
            loadingAnimator.start();
            return;
        } else {
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
            ViewUtils2.setViewVisibility(this.loadingIcon, View.GONE);
            if (loadingAnimator != null) {
                loadingAnimator.cancel();
            }
        }

        if (isAggregationItem(data) || isHotRank) {
            //隐藏评论区
            setIconsVisibility(View.GONE);
        } else {
            setIconsVisibility(View.VISIBLE);
            // 如果被违规禁评,则返回不可评论状态不能修改
            if (SpUtils.getBoolean("userViolation", false)) {
                ViewUtils2.setTextSafe(
                        this.commentHint,
                        ResourceUtils.getString(R.string.vv_comment_your_account_is_in_involved_violation)
                );
                return;
            }
            // 评论提示色
            updateCommentHintColor(data);
            // 设置评论提示文案
            OnlineVideo video = data.video;

            updateCommentHint(video);
            // 显示解锁图标
            updateUnlockIcon(video);

            // 刷新评论图标
            if (this.commentIcon != null) {
                this.commentIcon.setVisibility(View.VISIBLE);
                boolean forbidden = false;
                if (video != null) {
                    forbidden = (video.getForbidComment() == 1);
                }
                // A forbidden comment dims the icon to 0.3 alpha; otherwise it is fully opaque.
                this.commentIcon.setAlpha(
                        forbidden ? 0.3f : 1.0f
                );
            }
        }
    }

    /**
     * Later checks override earlier ones, which sets the priority: forbidden, then locked, then
     * the video's comment copy, then the default hint. Example: with copy present, not unlocked
     * and forbidComment 0, the unlock tip is shown.
     */
    public final void updateCommentHint(OnlineVideo video) {
        if (video == null) {
            return;
        }
        String hintMessage = "";
        if (StringUtils2.isEmpty(video.commentCopy)) {
            hintMessage = ResourceUtils.getString(R.string.vv_comment_text_hint);
        } else {
            hintMessage = video.commentCopy;
        }
        if (!UnlockManager.isUnlocked()) {
            hintMessage = ResourceUtils.getString(R.string.kxk_sdk_comment_bottom_tip_unlock);
        }
        if (video.getForbidComment() == 1) {
            hintMessage = ResourceUtils.getString(R.string.vv_comment_forbidden_text);
        }

        if (this.commentHint == null) {
            return;
        }

        // The same text becomes the accessibility content description, and the fallback typeface
        // is applied on every call.
        this.commentHint.setText(hintMessage);
        AccessibilityUtils.setContentDescription(this.commentHint, hintMessage);
        // 设置字体
        Typeface typeface = FallbackFontProvider.getFallbackTypeface();
        this.commentHint.setTypeface(typeface);
    }
}
