package com.quadedor.vv.comment.popupview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.BooleanPairEvent;
import com.quadedor.vv.baselibrary.event.CodedMessageEvent;
import com.quadedor.vv.baselibrary.event.CommentAccusationEvent;
import com.quadedor.vv.baselibrary.event.EmptyEventA;
import com.quadedor.vv.baselibrary.event.EmptyEventV;
import com.quadedor.vv.baselibrary.event.StateEvent2;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.ImageLoaderStrategy;
import com.quadedor.vv.baselibrary.listener.CloseListener;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.vivo.adsdk.ads.immersive.bean.DynamicEmojiBean;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.SwipeDragHelper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ReadyCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ViewCache;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.CastUtils;
import com.quadedor.vv.baselibrary.utils.EmojiTagUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.SymbolImageUtils;
import com.quadedor.vv.baselibrary.utils.ThemeColorUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;
import com.quadedor.vv.comment.CommentStrategyProvider;
import com.quadedor.vv.comment.draftbox.CommentDraftBoxManager;
import com.quadedor.vv.comment.edit.listener.CommentAddListener;
import com.quadedor.vv.comment.edit.model.CommentAddModel;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.event.CommentEventMarker;
import com.quadedor.vv.comment.event.CommentPositionEvent;
import com.quadedor.vv.comment.event.CommentUpdateEvent;
import com.quadedor.vv.comment.manager.CommentListCache;
import com.quadedor.vv.comment.manager.CommentListenerManager;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentAddRepository;
import com.quadedor.vv.comment.model.CommentKey;
import com.quadedor.vv.comment.model.CommentListState;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.model.ToReply;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.popupview.controller.CommentPopupController;
import com.quadedor.vv.comment.popupview.controller.CommentPopupPresenter;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.recyclerview.base.FirstCommentItemViewDelegate;
import com.quadedor.vv.comment.recyclerview.smallvideo.EmptyCommentAdapter;
import com.quadedor.vv.comment.report.QuickCommentReporter;
import com.quadedor.vv.comment.report.SearchTopicReporter;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentSendBean;
import com.quadedor.vv.comment.util.CommentListUtils;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.comment.videotitle.VideoTitleCommentAdapter;
import com.quadedor.vv.comment.videotitle.VideoTitleItemDelegate;
import com.quadedor.vv.comment.widget.CommentStateView;
import com.quadedor.vv.comment.widget.EmojiReplaceHandler;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionComment;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentCloseBean;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentItemExposureBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the close button, the edit area and the edit text. It also
 * serves as the theme hook through applyResource, the exposure sink for the title adapter through
 * onExpose, and the callback target of the presenter and of the comment item views.
 */
public class SmallCommentDetailPopupView extends PopupView
        implements View.OnClickListener, ColorAdaptive, ExposeListener, CommentPopupCallback,
        FirstCommentItemViewDelegate.CommentActionListener {
    public PopupViewShowListener popupViewShowListener;
    /**
     * Maps the hash code of a reply that is being resent to its parent comment, so the CommonModel
     * callback can tell a reply from a top-level comment and find the parent row to update. It
     * stays null until onCommentChanged resends its first reply.
     */
    private HashMap<String, Comment> pendingReplyMap;
    /**
     * Holds the last value passed to onVisibilityAggregated; it is not updated while dynamic
     * rendering is on.
     */
    public boolean isVisibleToUser = false;
    private static final String TAG = "SmallCommentDetailPopupView";
    protected View editArea;
    protected CommonVEditText commentEditText;
    protected TextView commentCountView;
    ImageView editImageView;
    ImageView editImageCloseButton;
    // 发送按钮
    View sendButtonLayout;
    // 发送按钮的半透明遮罩
    private View sendButtonMantle;
    private View commentEmojiArea;
    private ImageView emojiIcon;
    private ImageView closeButton;
    protected CommentStateView stateView;
    protected CommonVNetErrorPageView errorPageView;
    private View divideLine;
    /**
     * Starts as the night mode at construction time and is refreshed in initPopupContent when the
     * mode has changed since then.
     */
    private boolean isDarkMode = NightModeUtils.isNightModeEnabled();
    protected RecyclerView commentListView;
    protected Context context;
    EmptyCommentAdapter adapter;
    private VideoTitleCommentAdapter videoTitleAdapter;

    /**
     * Set when onRetry arrives while the popup is detached or hidden; onShow checks it and replays
     * onRetry so the list still scrolls to the top once it is visible.
     */
    private boolean pendingScrollToTop = false;
    public CommentAddListener sendStateListener;
    private AdsUserIconProvider adsUserIconProvider;

    protected boolean showVideoTitle;
    /**
     * Set together with isSecondFlag through setTopFlags and copied onto onlineVideoCopy as
     * isHidden and isPaid in both initPopupContent and onPopupItemChanged.
     */
    private boolean isTopFlag;
    private boolean isSecondFlag;

    private LinearLayoutManager layoutManager;
    private CommentStateChangeListener stateChangeListener;
    String videoId;
    private String ownerId;
    private String ownerName;
    private String channelId;

    /**
     * True after onHide and false again after onShow; onVisibilityAggregated uses it to skip the
     * delayed close report when the popup was closed rather than merely covered.
     */
    private boolean isClosed = false;
    /**
     * Set by the app state event with state 2 and cleared when the popup becomes visible again;
     * scrollReportRunnable passes its negation as quickExit, which picks leave type "2" or "1".
     */
    private boolean isAppInBackground = false;

    /**
     * Start of the viewing period whose length goes into the close report. onShow, the return to
     * the foreground and becoming visible again all reset it; while it is still 0 the reported
     * length is 0.
     */
    private long openTime;
    /**
     * The count shown in the header. onErrorCode, setHeaderCount, decreaseCommentCount and the
     * accusation events all write it, and the send report and the close report read it.
     */
    int commentTotalCount = 0;
    CommentPopupViewItem popupViewItem;
    private boolean isForbiddenComment = false;
    /**
     * Source type code from getSourceTypeCode; it goes into the send report as inputBoxSrc and is
     * also stored on onlineVideoCopy.
     */
    private String srcFrom;
    private OnlineVideoCopy onlineVideoCopy;

    private boolean canPublish;
    /**
     * When this is 1, getSourceTypeCode returns "7" whatever the item's bizType is; it is also
     * copied onto onlineVideoCopy as priority.
     */
    private int openType;

    /**
     * This and lastWindowState are captured in onPopupItemChanged; onConfigurationChanged compares
     * them with fresh values and dismisses the popup when either differs.
     */
    private boolean isLargeScreen;
    private int lastWindowState;

    /**
     * Created in initPopupContent, or earlier by setCommentDataManager, which is why both places
     * check for null before creating it.
     */
    private CommentPopupController presenter;
    private CommentPopupViewDataManager commentDataManager;
    private int sortType;
    /**
     * The list mirrored by the adapter. It is null until set or loaded, and when showVideoTitle is
     * on, index 0 holds the title placeholder whose commentType is 1, so every comment index is
     * shifted by one.
     */
    private List<Comment> commentList;
    private boolean openKeyboardDefault;

    private VProgressBar loadingProgressBar;
    private TextView loadingTextView;
    /**
     * Makes the work in onShow run once per showing; onHide clears it so the next show runs it
     * again.
     */
    private boolean isDataRequested;
    private View commentEditBg;
    private View commentEditInputArea;
    private View rootContainerView;
    /**
     * Set in initPopupContent; onCommentsLoaded merges the comments held in CommentListCache only
     * when this is false, that is, only when the caller supplied a list and an adapter already
     * existed.
     */
    private boolean isLocalListOnly;
    private String itemKey;

    // 是否使用动态评论渲染方案
    private boolean useDynamicRender;

    /**
     * Trace event key sent with the send report bean each time the send button is shown for a
     * draft.
     */
    public static final String QUICK_COMMENT_KEY = "052|017|02|203";
    /**
     * Trace event key for the close report built in reportCloseEvent.
     */
    protected static final String EXIT_COMMENT_KEY = "052|002|01|203";

    /**
     * Delay in milliseconds before scrollReportRunnable runs; the runnable subtracts the same 500
     * ms from the measured time so the delay is not counted as viewing time.
     */
    private static final long SCROLL_REPORT_DELAY = 500;

    public String videoSource;
    public boolean isFullScreen;
    private long videoDuration;
    /**
     * Created in initPopupContent only outside page source mode and dynamic rendering; sendComment
     * uses it for first-time sends.
     */
    CommentAddRepository commentSendManager;

    /**
     * Image options for the draft emoji thumbnail; the light and dark sets differ only in their
     * placeholder and error drawables, and updateEditHint picks one by night mode.
     */
    private final DisplayOptions emojiBgLightOptions;
    private final DisplayOptions emojiBgDarkOptions;
    /**
     * Sends a late close report; it is posted when the popup stops being visible without being
     * closed, or when the app goes to the background.
     */
    private Runnable scrollReportRunnable;
    /**
     * Sends resends from onCommentChanged; its callback updates the reply or the comment on
     * success and marks it failed on error.
     */
    private final CommonModel commentSendManagerBase;
    /**
     * Posted 200 ms after a list is shown so the exposure adapter can record the list's on-screen
     * rectangle and flush the items already visible.
     */
    private Runnable refreshRunnable;
    private SwipeDragHelper dragHelper;

    /**
     * Shows the no-data blank view in place of the list while keeping the input bar visible;
     * isSearching adds the filter hint as assist text.
     */
    @Override
    public final void setRefreshing(boolean isSearching) {
        // canLoadMore is true only while the popup is attached and visible, so this and the other
        // callbacks leave the views alone when it is closed.
        if (!canLoadMore()) {
            return;
        }
        // With a video title shown, the list keeps its title placeholder row, so no blank state is
        // drawn; dynamic rendering has no native list to replace.
        if (showVideoTitle || useDynamicRender) {
            return;
        }

        errorPageView.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        editArea.setVisibility(View.VISIBLE);

        stateView.setVisibility(View.VISIBLE);
        // State 2 is the one paired with the no-data blank view that is filled in below.
        stateView.setViewState(2);
        VBlankView blankView = (CommonVBlankView) stateView.findViewById(R.id.txt_no_data);
        if (blankView != null) {
            blankView.setBlankText(ResourceUtils.getString(R.string.kxk_sdk_origin_no_data));
            blankView.setBlankAssistText(isSearching
                    ? ResourceUtils.getString(R.string.kxk_sdk_origin_no_data_filter_comment)
                            : null);
            blankView.show();
        }
        // Lets the container treat the popup as scrolled to the top, since no list is showing that
        // could scroll.
        if (getContainer() != null) {
            getContainer().setScrollTop(true);
        }
    }

    /**
     * Starts a showing of the popup. isDataRequested makes the steps below run once per show, and
     * dynamic rendering stops after the margin adjustment and the delayed tap.
     */
    @Override
    public final void onShow() {
        super.onShow();
        if (isDataRequested) return;
        isDataRequested = true;
        adjustEditBgMargin();
        // After 200 ms, taps the input for the caller when openKeyboardDefault is set; the tap
        // goes through onClick and requestUnlock(0) like a user tap.
        PostCallbackUtils.postWithDelay(text -> clickEditArea(text), 200);
        if (useDynamicRender) {
            return;
        }
        ((EditText) findViewById(R.id.comment_edit_text)).requestFocus();
        // Replays a scroll-to-top that arrived while the popup was still hidden.
        if (pendingScrollToTop) {
            onRetry();
        }
        // Resets the close flag and the timer used by the close report for this showing.
        isClosed = false;
        openTime = System.currentTimeMillis();
        // Flushes and idles the title adapter so items that are already on screen are counted as
        // exposed when the popup shows.
        if (videoTitleAdapter != null) {
            videoTitleAdapter.flushExpose();
            videoTitleAdapter.onIdle();
        }
        // Shows the loading indicator and text after 50 ms instead of at once.
        postDelayed(() -> showLoadingViews(), 50L);
        // Inflates ten second-level comment item views ahead of time into the shared ViewCache, so
        // the first replies bind without inflating.
        ViewCache.SingletonHolder.INSTANCE.preInflate(context, R.layout.vv_comment_small_second_comment_item,
                10);
    }

    /**
     * The string argument comes from the delayed callback and is ignored; the tap only fires when
     * the input exists and openKeyboardDefault is true.
     */
    private void clickEditArea(String unused) {
        View editText = commentEditText;
        if (editText != null && openKeyboardDefault) {
            editText.performClick();
        }
    }

    public interface PopupViewShowListener {
    }

    /**
     * 刷新评论相关内容
     */
    private void refreshComments(int type) {
        // Used as the adapter's load-more listener; the type argument is ignored and the presenter
        // is reset.
        presenter.reset();
    }

    /**
     * 显示视频标题时，确保列表第一项是占位的头部评论，并同步其点赞状态
     */
    private void ensureHeaderComment(List<Comment> commentList) {
        if (!showVideoTitle) {
            return;
        }
        if (commentList.size() != 0 && commentList.get(0).commentType == 1) {
            Comment headComment = commentList.get(0);
            presenter.setLiked(headComment);
            return;
        }
        Comment headComment = new Comment();
        headComment.commentType = 1;
        commentList.add(0, headComment);
        presenter.setLiked(headComment);
    }

    /**
     * openType 1 overrides bizType. Otherwise bizType 34, 35, 39 and 36 map to "2", "3", "4" and
     * "9", and any other value to "1"; for example openType 0 with bizType 35 gives "3".
     */
    private String getSourceTypeCode(int type) {
        if (openType == 1) {
            return "7";
        } else if (type == 34) {
            return "2";
        } else if (type == 35) {
            return "3";
        } else if (type == 39) {
            return "4";
        } else if (type == 36) {
            return "9";
        }

        return "1";
    }

    /**
     * Called from initPopupContent and again on every configuration change, so the fallback
     * drawable follows the current night mode.
     */
    private void updateEmojiIcon() {
        if (emojiIcon == null) {
            return;
        }
        SymbolImageUtils.setSymbolImage(emojiIcon, SymbolType.VTABLAYOUT_TITLE_ICON, 1061186,
                ThemeColorUtils.getSecondaryTextColor(),
                NightModeUtils.isNightModeEnabled() ? R.drawable.kxk_sdk_icon_comment_emoji_dark
                        : R.drawable.kxk_sdk_icon_comment_emoji_light);
    }

    private boolean hasDraft() {
        return CommentDraftBoxManager.getInstance().hasDraft(videoId);
    }

    /**
     * Adds bottom padding equal to the window's bottom inset under the input background, only with
     * immersive navigation or with gesture navigation on ROM 15 or later, and never in page source
     * mode.
     */
    private void adjustEditBgMargin() {
        if (commentEditBg == null || isPageSourceMode()) {
            return;
        }
        if (!(NavigationBarUtils2.isImmersiveNavigation()
                || (NavigationBarUtils2.isGestureNavigationEnabled(context) && RomVersionUtils.isRom15OrLater()))) {
            return;
        }
        int bottomInset = ActivityUtils.getBottomInset();

        NavigationBarUtils2.setViewBottomPadding(commentEditBg, bottomInset);
    }

    /**
     * The send button is shown only while the draft box holds a draft for this video, and each
     * time it is shown a draft-show event is reported.
     */
    private void updateSendButton() {
        if (sendButtonLayout == null) {
            return;
        }

        if (hasDraft()) {
            sendButtonLayout.setVisibility(VISIBLE);
            reportDraftShow();
        } else {
            sendButtonLayout.setVisibility(GONE);
        }
    }

    private void reportDraftShow() {
        UgcReportSmallVideoCommentSendBean bean = createSendReportBean();
        ReportFacade.onTraceImmediateEvent(QUICK_COMMENT_KEY, bean);
    }

    /**
     * Needs popupViewItem to be set. The reply type is the draft's replyType plus one, capped at
     * 3, or 1 when there is no draft: replyType 0 gives 1, 1 gives 2, and 2 or more gives 3.
     */
    final UgcReportSmallVideoCommentSendBean createSendReportBean() {
        Comment draftComment = CommentDraftBoxManager.getInstance().getDraftComment(videoId);
        int replyType = 1;
        if (draftComment != null) {
            replyType = draftComment.replyType;
            replyType += 1;
        }
        replyType = Math.min(replyType, 3);
        String feedbackFlag = AlgDataManager.getInstance().getFeedbackFlag(popupViewItem.status);
        UgcReportSmallVideoCommentSendBean bean = new UgcReportSmallVideoCommentSendBean(popupViewItem.nickname, popupViewItem.avatarUrl,
                popupViewItem.title, videoId, popupViewItem.vid, popupViewItem.pageKey, String.valueOf(replyType),
                feedbackFlag, String.valueOf(popupViewItem.likeCount));
        bean.inputBoxSrc = srcFrom;
        bean.commentNum = String.valueOf(commentTotalCount);
        // currentPageId and pageSourceId come from the device id proxy rather than from page
        // state.
        bean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(getContext()));
        bean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        // Pinned items report content type "2" and all others "1".
        bean.contentType = popupViewItem.pinned ? "2" : "1";
        // Emoji fields are filled only when the draft holds an image emoji, and each is
        // stringified with String.valueOf, so a null field becomes "null".
        CommentEditImageEmoji draftImage = CommentDraftBoxManager.getInstance().getDraftImage(videoId);
        if (draftImage != null) {
            bean.emojiId = String.valueOf(draftImage.emojiId);
            bean.emojiSrc = String.valueOf(draftImage.emojiSrc);
            bean.searchWord = String.valueOf(draftImage.searchWord);
        }
        return bean;
    }

    /**
     * Loading state: hides the error page and the list, keeps the input bar visible and puts the
     * state view into state 0.
     */
    @Override
    public final void onLoadStart() {
        if (!canLoadMore()) {
            return;
        }
        errorPageView.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        editArea.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.VISIBLE);
        stateView.setViewState(0);
    }

    /**
     * Dismisses, reports a slide offset of 1.0 to the popup callback, lets the listener reset,
     * posts a CommentEventMarker, and hands dragging back to the host activity, which
     * onAttachedToWindow turned off.
     */
    @Override
    public final void dismissPopup() {
        dismiss();
        onSlideOffset(1.0F, true);
        if (stateChangeListener != null) {
            stateChangeListener.onPopupReset();
        }
        EventBus.getDefault().post(new CommentEventMarker());
        setCanDrag(true);
    }

    @Override
    public final boolean canLoadMore() {
        return isAttachedToWindow() && getVisibility() == View.VISIBLE;
    }

    /**
     * Public and non-final; this class returns false, so the page-source branches below apply only
     * when a subclass returns true.
     */
    public boolean isPageSourceMode() {
        return false;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        boolean currNightMode = NightModeUtils.isNightModeEnabled();

        CommentStrategyProvider.Holder.instance.mode = 2;
        rootContainerView = findViewById(R.id.fl_small_comment_root_view);

        commentEditBg = findViewById(R.id.comment_edit_bg);
        View readViewToHide = findViewById(R.id.v_ugc_kxk_export_view);
        // 评论动态渲染
        if (useDynamicRender) {
            View ugcNativeContainer = findViewById(R.id.ugc_comment_native_container);
            if (ugcNativeContainer != null) {
                ugcNativeContainer.setVisibility(View.GONE);
            }
            findViewById(R.id.bottom_pop_contianer);
            readViewToHide.setVisibility(View.VISIBLE);
        }
        loadingProgressBar = (VProgressBar) findViewById(R.id.lottie_view);
        loadingTextView = (TextView) findViewById(R.id.comment_loading_text);
        if (loadingProgressBar != null) {
            loadingProgressBar.setFollowSystemColor(true);
            loadingProgressBar.setVisibility(View.GONE);
        }
        ViewUtils2.setViewVisibility(loadingTextView, View.GONE);
        FontManager.applyFontWeightEnum(loadingTextView, FontManager.FontWeight.MEDIUM_500);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        commentEditInputArea = findViewById(R.id.comment_edit_input_area);
        if (commentEditInputArea != null) {
            ThemeShapeUtils.setViewCornerRadius(commentEditInputArea, 8.0F);
        }
        new PopupViewBinder(this);

        int uiMode = GlobalContext.get().getResources().getConfiguration().uiMode;
        closeButton = (ImageView) findViewById(R.id.close_btn);
        AccessibilityNodeInfoCompat.AccessibilityActionCompat clickAction =
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;
        // Removes the accessibility click action from the close button; clickAction is reused
        // below for the emoji area.
        AccessibilityUtils.removeClickAction(closeButton, clickAction);
        editArea = findViewById(R.id.edit_area);

        commentEditBg = findViewById(R.id.comment_edit_bg);
        adjustEditBgMargin();

        // A forbidden video gets no input bar at all.
        ViewUtils2.setViewVisibility(editArea, isForbiddenComment ? View.GONE : View.VISIBLE);

        NightModeUtils.resetViewNightMode(editArea);
        commentEditBg = findViewById(R.id.comment_edit_bg);
        adjustEditBgMargin();
        errorPageView = (CommonVNetErrorPageView) findViewById(R.id.comment_error);
        NightModeUtils.resetViewNightMode(errorPageView);
        stateView = (CommentStateView) findViewById(R.id.comment_state_view);
        commentListView = (RecyclerView) findViewById(R.id.comment_list);
        com.vivo.sybenix.nestedScroll.SpringEffectHelper2.setSpringEffect(this.context, commentListView, true);
        divideLine = findViewById(R.id.divide_line);

        // The image preview, the send button and the repository exist only in this branch, so they
        // stay null in page source mode and dynamic rendering; updateEditHint returns early when
        // editImageView is null.
        if (!isPageSourceMode() && !useDynamicRender) {
            editImageView = (ImageView) findViewById(R.id.comment_edit_image_layout);
            editImageCloseButton = (ImageView) findViewById(R.id.comment_edit_image_input_close);
            // 设置图片裁剪的大小
            editImageView.setOutlineProvider(new ImageOutlineProvider(this));
            // 设置圆角裁剪
            editImageView.setClipToOutline(true);
            editImageCloseButton.setOnClickListener(new EditImageCloseClickListener(this));

            TextView sendBtn = (TextView) findViewById(R.id.send_btn);
            sendBtn.setBackground(HostColorUtils.createButtonBackground(ResourceUtils.dpToPx(29.0F)));
            sendButtonLayout = findViewById(R.id.send_btn_layout);
            AccessibilityUtils.setContentDescriptionById(sendButtonLayout, R.string.vv_comment_send_talk_back);
            sendButtonMantle = findViewById(R.id.send_btn_mantle);

            // 视频变化时清空草稿箱
            if (!TextUtils.isEmpty(videoId) && !videoId.equals(CommentDraftBoxManager.getInstance().videoId)) {
                CommentDraftBoxManager.getInstance().clearDraft();
            }
            updateSendButton();

            commentSendManager = new CommentAddRepository(new AddCommentCallback(this), sendStateListener);
            // The mantle view is the pressed overlay drawn over the send button.
            ViewUtils2.setPressHighlightClickListener(sendButtonLayout, sendButtonMantle, new SendClickListener(this));
        }

        // A manager or presenter supplied through setCommentDataManager is kept. Otherwise they
        // are built from sortType, canPublish and videoDuration as they stand now, so those values
        // have to be set before this runs.
        if (commentDataManager == null) {
            commentDataManager = new CommentPopupViewDataManager(sortType, canPublish, videoDuration);
        }
        if (presenter == null) {
            presenter = new CommentPopupPresenter(this, commentDataManager);
        }
        presenter.setNeedsRefresh(isForbiddenComment);
        // The item is bound to the presenter only when one was supplied and dynamic rendering is
        // off.
        if (popupViewItem != null && !useDynamicRender) {
            presenter.bindItem(popupViewItem, itemKey);
        }

        emojiIcon = (ImageView) findViewById(R.id.comment_emoji_icon);
        updateEmojiIcon();
        commentEmojiArea = findViewById(R.id.comment_emoji_area);
        AccessibilityUtils.setContentDescriptionById(commentEmojiArea, R.string.vv_comment_emoji_icon_talk_back);
        AccessibilityUtils.removeClickAction(commentEmojiArea, clickAction);

        // 评论动态渲染
        if (useDynamicRender) {
            ViewUtils2.setPressFadeClickListener(commentEmojiArea, emojiIcon, new BaseClickListener() {
                @Override
                public final void onSingleClick(View view) {
                    super.onClick(view);
                    requestUnlock(1);
                }
            });

            commentEditText = (CommonVEditText) findViewById(R.id.comment_edit_text);
            if (commentEditText != null) {
                commentEditText.setOnClickListener(this);
                // TYPE_NULL keeps the soft keyboard from opening on this field, so it behaves like
                // a button.
                commentEditText.setInputType(InputType.TYPE_NULL);
            }
            return;
        }

        // With no supplied list, the presenter loads data, starting with a title placeholder when
        // one is shown. A supplied list goes to the presenter directly when an adapter already
        // exists; otherwise the presenter shows only the current item.
        if (commentList == null) {
            isLocalListOnly = true;
            if (showVideoTitle) {
                Comment headComment = new Comment();
                headComment.commentType = 1;
                presenter.addComment(headComment);
            }
            presenter.refreshData();
        } else if (adapter != null) {
            isLocalListOnly = false;
            if (videoTitleAdapter != null) {
                videoTitleAdapter.mExposeListener = this;
                videoTitleAdapter.mExposeEnabled = true;
                videoTitleAdapter.enableItemExpose();
                videoTitleAdapter.mReportOnDetach = false;
            }
            presenter.setComments(commentList);
        } else {
            isLocalListOnly = true;
            presenter.showCurrentItem();
        }
        // Needs popupViewItem to be set, because its bizType is read here.
        if (showVideoTitle) {
            if (onlineVideoCopy == null) {
                onlineVideoCopy = new OnlineVideoCopy();
            }
            srcFrom = getSourceTypeCode(popupViewItem.bizType);
            onlineVideoCopy.isHidden = isTopFlag;
            onlineVideoCopy.isPaid = isSecondFlag;
            onlineVideoCopy.priority = openType;
        }

        // 设置上侧圆角背景
        if (rootContainerView != null) {
            // The eight values are x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners in that order, so only the top two corners are rounded.
            float rPx = RoundCornerHelper.getRadiusPx(6);
            float[] radii = new float[]{
                    rPx, rPx, rPx, rPx,
                    0f, 0f, 0f, 0f
            };
            int colorRes = NightModeUtils.isNightModeEnabled() ?
                    R.color.kxk_color_bg_page_secondary_dark : R.color.kxk_color_bg_page_secondary_light;
            rootContainerView.setBackground(
                    RoundCornerHelper.createCornerDrawableWithRadii(
                            context, radii,
                            ContextCompat.getColor(GlobalContext.get(), colorRes)
                    )
            );
        }

        // 监听夜间模式改变
        if (currNightMode != isDarkMode) {
            isDarkMode = currNightMode;
        }
        // Shows or hides the divider as the list scrolls; this needs a LinearLayoutManager, which
        // onPopupItemChanged installs.
        RecyclerView.LayoutManager rvLayoutManager = commentListView.getLayoutManager();
        if (rvLayoutManager instanceof LinearLayoutManager) {
            ViewUtils2.attachScrollVisibility(commentListView, (LinearLayoutManager) rvLayoutManager, divideLine);
        }
    }

    @Override
    public final void setLoadMoreEnabled(boolean hasSearchQuery) {
        if (!canLoadMore()) {
            return;
        }
        if (isForbiddenComment) {
            adapter.appendData(null, null);
        } else {
            String tip = ResourceUtils.getString(
                    hasSearchQuery
                            ? R.string.kxk_sdk_origin_no_data_filter_comment
                            : R.string.vv_comment_no_more_data);
            adapter.appendData(null, tip);
        }
    }

    /**
     * unlockType is 0 from the input and 1 from the emoji area; it is carried through the unlock
     * result and the privacy check to notifyStateChange. The bundle names the current scene, and
     * the video key is null before onlineVideoCopy exists.
     */
    private void requestUnlock(int unlockType) {
        UnlockSceneDispatcher.getInstance();
        Bundle opts = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), context);
        String videoKey = (onlineVideoCopy == null) ? null : onlineVideoCopy.videoId;
        BaseVideoManager.getInstance().unlockEvent(
                1001,
                result -> handlePrivacyUpdate(unlockType, result),
                opts,
                videoKey
        );
    }

    @Override
    public final void setInputEnabled(boolean containsQuery) {
        this.canPublish = containsQuery;
    }

    @Override
    public final void onErrorCode(int errorCode) {
        UgcReportSmallVideoCommentCloseBean.publishNum = errorCode;
        commentTotalCount = errorCode;
        if (commentCountView == null) {
            return;
        }
        commentCountView.setText(errorCode > 0 ?
                ResourceUtils.getFormattedString(R.string.vv_comment_header,
                        String.format(Locale.getDefault(), "%s",
                                CommentUtils.formatCommentCount(errorCode)))
                : ResourceUtils.getString(R.string.vv_comment_header_default));
        stateChangeListener.onCommentCountChanged(errorCode);
    }

    @Override
    public final void showEmptyState(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Ends a showing: it marks the popup closed, records the viewing session for reporting and
     * algorithm data, and restores the status bar.
     */
    @Override
    public void onHide() {
        super.onHide();
        isClosed = true;
        isDataRequested = false;

        // The flags above are reset even when the popup is not showing; the reporting below
        // happens only while it is showing.
        if (!isShowing()) {
            return;
        }
        if (popupCallback != null) {
            popupCallback.onPopupHide();
        }
        if (useDynamicRender) {
            return;
        }

        // Clears each comment's reported flag so the same comments can be reported again the next
        // time the popup opens.
        if (commentList != null) {
            for (Comment item : commentList) {
                item.setReported(false);
            }
        }
        // The session length is the time since openTime, or 0 when openTime was never set.
        long length = System.currentTimeMillis() - openTime;
        if (openTime == 0) {
            length = 0;
        }
        // Clears search topic marks keyed with this context's hash code as prefix.
        SearchTopicReporter.clearMarksWithPrefix(String.valueOf(context.hashCode()));
        // reportCloseEvent zeroes the static counters, so they are read before it.
        int exposeNum = UgcReportSmallVideoCommentCloseBean.exposeNum;
        int publishNum = UgcReportSmallVideoCommentCloseBean.publishNum;
        int commentLikeNum = UgcReportSmallVideoCommentCloseBean.commentLikeNum;
        reportCloseEvent(length, true);
        final AlgDataManager algInstance = AlgDataManager.getInstance();
        ActionComment item = null;
        // An algorithm record is built only when there is a current video; it takes the session
        // length and the three counters read before the close report zeroed them.
        if (algInstance.currentVideo != null) {
            item = new ActionComment();
            algInstance.fillItem(item);
            item.duration = String.valueOf(length);
            item.viewCount = String.valueOf(exposeNum);
            item.commentCount = String.valueOf(publishNum);
            item.commentLikeCount = String.valueOf(commentLikeNum);
        }
        // Adds the record to the user model's comment history with a limit of 10.
        AlgDataManager.addLimited(AlgDataManager.getInstance().userModel.commentList, item, 10);
        EventBus.getDefault().post(new EmptyEventV());
        if (loadingProgressBar != null) {
            loadingProgressBar.closeRepeat();
        }

        // On gesture navigation with ROM 15 or later, turns off the transparent status bar of the
        // host activity.
        if (NavigationBarUtils2.isGestureNavigationEnabled(context) && RomVersionUtils.isRom15OrLater()) {
            Context activityContext = getContext();
            if (activityContext instanceof Activity) {
                StatusBarUtils.setTransparentStatusBar((Activity) activityContext, false);
            }
        }
    }

    @Override
    public final void updateCommentCount(int commentCount) {
        if (!canLoadMore()) {
            return;
        }
        setHeaderCount((long) commentCount);
    }

    /**
     * Subtracts from the total and refreshes the header; for example a total of 5 minus 2 shows 3,
     * and a result of 0 or less shows the default header. Nothing changes when the header view is
     * missing.
     */
    public final void decreaseCommentCount(int detCommentCount) {
        if (commentCountView == null) {
            return;
        }
        commentTotalCount -= detCommentCount;
        commentCountView.setText(commentTotalCount > 0 ?
                ResourceUtils.getFormattedString(R.string.vv_comment_header,
                        String.format(Locale.getDefault(), "%s",
                                CommentUtils.formatCommentCount(commentTotalCount)))
                : ResourceUtils.getString(R.string.vv_comment_header_default));
        // 通知外部评论状态
        if (stateChangeListener != null) {
            stateChangeListener.onCommentCountChanged(commentTotalCount);
        }
    }

    @Override
    public final void onNewCommentsAdded(List rawComments) {
        List<Comment> comments = rawComments;
        if (!canLoadMore()) {
            return;
        }
        adapter.appendData(comments, null);
        commentList.addAll(comments);
        CommentPopupCache.getInstance().putCachedList(videoId, commentList);
    }

    public final void updateComment(Comment comment) {
        if (presenter != null) {
            presenter.updateComment(comment);
        }
    }

    /**
     * Formats the header, notifies the listener, broadcasts the video's new count through
     * CommentListenerManager and stores it as the total. The long is cast to int, so the header
     * and the stored total can disagree only for counts beyond the int range.
     */
    private void setHeaderCount(long commentCount) {
        commentCountView.setText(commentCount > 0L ?
                ResourceUtils.getFormattedString(R.string.vv_comment_header,
                        String.format(Locale.getDefault(), "%s",
                                CommentUtils.formatCommentCount(commentCount)))
                : ResourceUtils.getString(R.string.vv_comment_header_default));

        // 通知外部评论状态
        if (stateChangeListener != null) {
            stateChangeListener.onCommentCountChanged((int) commentCount);
        }
        int count = (int) commentCount;
        CommentListenerManager.getInstance().dispatch(new CommentKey(getVideoId(), count));
        commentTotalCount = count;
    }

    /**
     * 发送草稿箱中的评论
     */
    void sendComment() {
        String content = CommentDraftBoxManager.getInstance().getDraftText(videoId);
        if (!StringUtils2.isEmpty(content)) {
            // Collapses runs of spaces and of newlines, so "a   b\n\n\nc" becomes "a b\nc".
            content = content.replaceAll(" +", " ").replaceAll("\n+", "\n");
        }
        CommentEditImageEmoji draftImage = CommentDraftBoxManager.getInstance().getDraftImage(videoId);
        // An image emoji draft is sent as the text with the emoji tag appended.
        if (draftImage != null) {
            content = EmojiTagUtils.appendEmojiTag(content, draftImage.emojiId, draftImage.emojiUrl,
                    draftImage.fileType, draftImage.emojiSource);
        } else {
            EmojiReplaceHandler.getInstance();
            CommentListState matchResult = EmojiReplaceHandler.countEmojis(content);
            // 只有一个动态表情且没有其它文字时，按表情发送
            if (matchResult.pageNumber == 1 && matchResult.pageCount == 1 && matchResult.cursorText != null) {
                // For example, when the content is exactly the matched emoji text, rest is empty
                // and the content becomes just that emoji's tag.
                String rest = content.replace(matchResult.cursorText, "");
                if (TextUtils.isEmpty(rest)) {
                    EmojiReplaceHandler.getInstance();
                    DynamicEmojiBean emojiBean = EmojiReplaceHandler.getEmojiBean(matchResult.cursorText);
                    if (emojiBean != null) {
                        content = EmojiTagUtils.appendEmojiTag(rest, emojiBean.emojiId, emojiBean.emojiUrl,
                                emojiBean.fileType, emojiBean.emojiSource);
                    }
                }
            }
        }
        // Text with no emoji that became empty, or a draft with neither text nor image, sends
        // nothing.
        if (StringUtils2.isEmpty(content)) {
            return;
        }
        ReportFacade.onTraceImmediateEvent("052|017|01|203", createSendReportBean());
        Comment draftComment = CommentDraftBoxManager.getInstance().getDraftComment(videoId);
        CommentAddInput input = CommentUtils.buildCommentAddInput(draftComment, content, videoId,
                popupViewItem.type, popupViewItem.sourceType);
        input.shareUrl = popupViewItem.location;
        input.uploaderId = popupViewItem.ownerId;
        // Without a share title, the video id is used as the title.
        input.title = !TextUtils.isEmpty(popupViewItem.shareTitle) ? popupViewItem.shareTitle : videoId;
        // The source comes from the user info of the comment being replied to when there is one,
        // and otherwise from the item's page key.
        if (draftComment != null && draftComment.userInfo != null) {
            input.source = draftComment.userInfo.mSource;
        } else {
            input.source = popupViewItem.pageKey;
        }
        if (input.replyType.intValue() == 1) {
            input.toOpenid = popupViewItem.ownerId;
        }
        // The input object's hash code becomes the id shared by the request and the local comment,
        // and later responses are matched back through it.
        String hashCode = input.hashcode = String.valueOf(input.hashCode());
        int firstCommentPos = CommentDraftBoxManager.getInstance().getDraftPosition(videoId);
        Comment sendComment = new Comment();
        sendComment.content = content;
        sendComment.videoId = videoId;
        sendComment.hashCode = hashCode;
        sendComment.firstCommentPos = CommentDraftBoxManager.getInstance().getDraftPosition(videoId);
        // Send status 1 marks a comment in flight; failure paths set 2 and successful replacements
        // set 0.
        sendComment.sendStatus = 1;
        sendComment.commentTime = System.currentTimeMillis();
        Comment.UserInfo userInfo = new Comment.UserInfo();
        userInfo.mNickName = AccountFacade.getAccountInfo().getNickname();
        userInfo.tinyAvatar = AccountFacade.getAccountInfo().getAvatar();
        userInfo.mPartnerUserId = AccountFacade.getAccountInfo().openId;
        userInfo.mSource = "VIVOUGC";
        sendComment.userInfo = userInfo;
        Comment replyComment = CommentDraftBoxManager.getInstance().getDraftComment(videoId);
        if (replyComment != null) {
            Comment superComment = replyComment.superComment;
            // A reply to a reply is filed under the top-level comment, because the reply target's
            // own parent is used when it has one.
            sendComment.superComment = superComment == null ? replyComment : superComment;
            int replyType = replyComment.replyType;
            // Replying to a reply records the target reply's id, author and content, and marks the
            // new comment as reply type 3.
            if (replyType == 2 || replyType == 3) {
                ToReply reply = new ToReply();
                reply.setToReplyId(replyComment.replyId);
                reply.setToOpenid(replyComment.openid);
                reply.setToUserInfo(replyComment.userInfo);
                reply.setToReplyContent(replyComment.content);
                sendComment.toReply = reply;
                sendComment.replyType = 3;
            }
        }
        // A draft position of 0 or more means a reply under a listed comment: the parent row is
        // redrawn, the total goes up by one, and the list scrolls to the parent. Otherwise the
        // local comment is passed to the send state listener.
        if (firstCommentPos >= 0) {
            if (adapter != null) {
                List<Comment> dataList = adapter.getDataList();
                int parentPos = indexOfComment(dataList, sendComment.superComment);
                if (parentPos != -1) {
                    adapter.notifyItemChanged(parentPos);
                    onErrorCode(commentTotalCount + 1);
                    commentListView.smoothScrollToPosition(parentPos);
                }
            }
        } else {
            commentSendManager.editListener = sendStateListener;
            if (sendStateListener != null) {
                sendStateListener.onAddFailure(videoId, sendComment);
            }
        }
        commentSendManager.videoId = videoId;
        // The parent is read from the draft again here, so this has to happen before clearDraft
        // below.
        commentSendManager.parentComment = CommentDraftBoxManager.getInstance().getDraftComment(videoId);
        commentSendManager.addComment(input);
        // The draft is cleared only after every value above has been read from it.
        CommentDraftBoxManager.getInstance().clearDraft();
        // Empties the input and drops the image preview; passing null to the loader clears the
        // image shown.
        if (editImageView != null) {
            commentEditText.setText("");
            editImageView.setVisibility(View.GONE);
            editImageCloseButton.setVisibility(View.GONE);
            ImageLoaderStrategy strategy = ImageLoader.getInstance().loader;
            if (strategy != null) {
                strategy.displayWithListener(context, null, editImageView, null, null);
            }
        }
        sendButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Linear search by commentId that skips null items and items with no id, returning the first
     * match or -1; comment must be non-null. For example, finding B in [placeholder, A, B] gives 2
     * when the placeholder has no id.
     */
    private static int indexOfComment(List<Comment> list, Comment comment) {
        int result = -1;
        for (int i = 0, len = list.size(); i < len; i++) {
            Comment item = list.get(i);
            if (item != null && item.commentId != null && TextUtils.equals(item.commentId, comment.commentId)) {
                result = i;
                break;
            }
        }
        VideoLog.debugFormat(TAG, "first index: %s, commentId: %s", result, comment.commentId);
        return result;
    }

    /**
     * 标记回复的某条评论发送失败
     */
    final void markReplyFailed(Comment failComment, Comment superComment) {
        if (adapter == null) {
            return;
        }

        List<Comment> dataList = adapter.getDataList();
        int parentPos = indexOfComment(dataList, superComment);
        if (parentPos == -1) {
            return;
        }

        Comment parent = dataList.get(parentPos);
        List<Comment> replyList = parent.replyList;
        if (Utils.isEmpty(replyList)) {
            return;
        }

        int replyPos = indexOfReply(replyList, failComment);
        if (replyPos == -1) {
            return;
        }

        Comment reply = replyList.get(replyPos);
        reply.sendStatus = 2;
        replyList.remove(replyPos);
        replyList.add(replyPos, reply);
        parent.replyList = replyList;
        dataList.set(parentPos, parent);
        adapter.notifyItemChanged(parentPos);
    }

    @Override
    public final void onCommentChanged(Comment sendingComment) {
        Comment targetComment = sendingComment.superComment;
        String replyContent = sendingComment.content;
        String targetVideoId = this.videoId;

        CommentAddInput input = CommentUtils.buildCommentAddInput(targetComment,
                replyContent, targetVideoId, popupViewItem.type, popupViewItem.sourceType);
        // No request is sent when the input cannot be built.
        if (input == null) {
            return;
        }

        input.shareUrl = popupViewItem.location;
        input.uploaderId = popupViewItem.ownerId;
        input.title = !TextUtils.isEmpty(popupViewItem.shareTitle)
                ? popupViewItem.shareTitle : this.videoId;
        if (targetComment == null || targetComment.userInfo == null) {
            input.source = popupViewItem.pageKey;
        } else {
            input.source = targetComment.userInfo.mSource;
        }
        // 如果是回复一级评论, 要传一级评论作者的openId
        if (input.replyType.intValue() == 1) {
            input.toOpenid = popupViewItem.ownerId;
        }

        // The original hash code is reused, so the response matches the comment already in the
        // list instead of a new one.
        input.hashcode = sendingComment.hashCode;

        sendingComment.sendStatus = 1;
        if (targetComment == null) {
            updateComment(sendingComment);
            commentSendManagerBase.load(input, 1);
            return;
        }

        // 回复二级评论时，更新父评论的子评论列表
        if (adapter == null) {
            return;
        }
        List<Comment> dataList = adapter.getDataList();
        int parentPos = indexOfComment(dataList, targetComment);
        if (parentPos == -1) {
            return;
        }

        Comment parent = dataList.get(parentPos);
        List<Comment> replyList = parent.replyList;
        if (Utils.isEmpty(replyList)) {
            return;
        }

        int updatePos = indexOfReply(replyList, sendingComment);
        if (updatePos == -1) {
            return;
        }

        adapter.notifyItemChanged(parentPos);
        if (pendingReplyMap == null) {
            pendingReplyMap = new HashMap<>();
        }
        pendingReplyMap.put(sendingComment.hashCode, targetComment);
        commentSendManagerBase.load(input, 1);
    }

    /**
     * Matches on hashCode with TextUtils.equals, so a reply whose hashCode is null matches a null
     * key.
     */
    private static int indexOfReply(@NonNull List<Comment> replyList, Comment failComment) {
        int result = -1;
        for (int i = 0, len = replyList.size(); i < len; i++) {
            if (TextUtils.equals(replyList.get(i).hashCode, failComment.hashCode)) {
                result = i;
                break;
            }
        }
        VideoLog.debug(TAG, "reply updatePos: " + result);
        return result;
    }

    /**
     * Receives the bound item and finishes the setup: the header and its talkback text, the click
     * targets, the input bar, the layout manager, the copy of the video data, the adapters, the
     * decorations and the scroll tracing, and then it pushes any supplied list to the presenter.
     */
    @Override
    public void onPopupItemChanged(CommentPopupViewItem commentPopupViewItem) {
        isLargeScreen = ScreenUtils.isLargeScreen();
        lastWindowState = NightModeUtils.getNightModeSetting();

        final int commentCount = commentPopupViewItem.commentCount;
        commentTotalCount = commentCount;
        FontManager.applyFontWeightEnum(commentCountView, FontManager.FontWeight.SEMI_BOLD_600);

        final String formattedCommentCount = CommentUtils.formatCommentCount(commentCount);
        final String headerText = ResourceUtils.getFormattedString(R.string.vv_comment_header, formattedCommentCount);
        final String defaultHeader = ResourceUtils.getString(R.string.vv_comment_header_default);
        commentCountView.setText(commentCount > 0 ? headerText : defaultHeader);

        // For a count of 12, the formatted header is wrapped again in the dialog title talkback
        // string; for 0, the default header is read out as is.
        final String headerTalkBack = commentCount > 0
                ? ResourceUtils.getFormattedString(R.string.vv_comment_dialog_title_talk_back, headerText)
                : defaultHeader;
        AccessibilityUtils.setContentDescription(commentCountView, headerTalkBack);

        closeButton.setOnClickListener(this);
        editArea.setOnClickListener(this);
        errorPageView.setOnRefreshListener(() -> reloadComments());

        // Only forbidComment 1 shows the forbidden hint, while the edit area below is enabled only
        // for 0, so any other value disables input without that hint.
        final boolean docComment = commentPopupViewItem.forbidComment == 1;
        ViewUtils2.setPressFadeClickListener(commentEmojiArea, emojiIcon, new BaseClickListener() {
            @Override
            public final void onSingleClick(View view) {
                super.onClick(view);
                requestUnlock(1);
            }
        });

        commentEditText = (CommonVEditText) findViewById(R.id.comment_edit_text);

        if (rootContainerView != null) {
            // Sends a hover-enter accessibility event to the root 100 ms later.
            rootContainerView.postDelayed(() -> sendAccessibilityFocus(), 100L);
        }

        commentEditText.setOnClickListener(this);
        commentEditText.setInputType(InputType.TYPE_NULL);
        commentEditText.setFollowSystemFillet(true);
        commentEditText.setFollowSystemColor(true);
        commentEditText.setVisibility(View.VISIBLE);
        if (docComment) {
            String editHint = ResourceUtils.getString(R.string.vv_comment_forbidden_text);
            commentEditText.setHint(editHint);
            AccessibilityUtils.setContentDescription(commentEditText, editHint);
        } else {
            updateEditHint();
        }
        commentEditText.setTextSize(15.0F);
        // A stored violation flag fills the input with the violation notice instead of leaving it
        // empty.
        if (SpUtils.getBoolean("userViolation", false)) {
            commentEditText.setText(ResourceUtils.getString(R.string.vv_comment_your_account_is_in_involved_violation));
        }

        editArea.setEnabled(commentPopupViewItem.forbidComment == 0);

        // The layout manager's ready callback marks the end of loading for the comment page
        // tracer.
        layoutManager = new CommonLinearLayoutManager(getContext(), new ReadyCallback() {
            @Override
            public final void onReady() {
                PageTracer.getInstance().reportLoadEnd("comment_page");
            }
        });

        commentListView.setLayoutManager(layoutManager);
        onlineVideoCopy = CommentUtils.toOnlineVideoCopy(commentPopupViewItem);
        // Mode passed to the list adapter: 1 in page source mode, 0 otherwise.
        final int originMode = isPageSourceMode() ? 1 : 0;
        srcFrom = getSourceTypeCode(popupViewItem.bizType);

        ViewUtils2.attachScrollVisibility(commentListView, layoutManager, divideLine);

        // Copies the item and popup state field by field onto the copy handed to the title
        // adapter; the target names differ from the source names, so both sides need checking when
        // one is changed.
        if (onlineVideoCopy != null) {
            onlineVideoCopy.thumbnail = srcFrom;
            onlineVideoCopy.nickname = popupViewItem.shareTitle;
            onlineVideoCopy.avatarUrl = popupViewItem.sourceName;
            onlineVideoCopy.rank = popupViewItem.tabIndex;
            onlineVideoCopy.isPrivate = popupViewItem.pinned;
            onlineVideoCopy.label = popupViewItem.videoId;
            onlineVideoCopy.location = popupViewItem.tag;
            onlineVideoCopy.creatorName = popupViewItem.label;
            onlineVideoCopy.creatorId = popupViewItem.language;
            onlineVideoCopy.viewCount = popupViewItem.sortOrder;
            onlineVideoCopy.topics = popupViewItem.replies;
            onlineVideoCopy.priority = openType;
            onlineVideoCopy.isHidden = isTopFlag;
            onlineVideoCopy.isPaid = isSecondFlag;
            onlineVideoCopy.isRecommended = showVideoTitle;
            onlineVideoCopy.isPinned = isFullScreen;
            onlineVideoCopy.cursor = videoSource;
            onlineVideoCopy.isOriginal = isPageSourceMode();
            onlineVideoCopy.sourceName = itemKey;
            onlineVideoCopy.isVisible = popupViewItem.enabled;
            onlineVideoCopy.isLive = popupViewItem.liked;
            onlineVideoCopy.isDeleted = popupViewItem.deleted;
            onlineVideoCopy.isCommentable = popupViewItem.hidden;
        }

        // Tapping the aggregation entry in the title row closes the popup and tells the popup
        // callback to finish.
        VideoTitleItemDelegate.AggregationClickCallback aggregationCallback = new VideoTitleItemDelegate.AggregationClickCallback() {
            @Override
            public final void onAggregationClick() {
                dismissPopup();
                if (popupCallback != null) {
                    popupCallback.onFinish();
                }
            }
        };
        // The title adapter does the item rendering and exposure, and EmptyCommentAdapter wraps it
        // to add the footer and empty handling.
        videoTitleAdapter = new VideoTitleCommentAdapter(context, onlineVideoCopy, this,
                commentListView, aggregationCallback, adsUserIconProvider);
        videoTitleAdapter.mExposeListener = this;
        videoTitleAdapter.mExposeEnabled = true;
        videoTitleAdapter.enableItemExpose();
        videoTitleAdapter.mReportOnDetach = false;
        adapter = new EmptyCommentAdapter(context, videoTitleAdapter, originMode);
        adapter.marginTop = ResourceUtils.dpToPx(3.5F);
        adapter.marginBottom = ResourceUtils.dpToPx(3.5F);
        adapter.setLoadMoreListener(type -> refreshComments(type));

        // Removes any BottomSpaceDecoration from an earlier call before adding a new one, so
        // spacing does not stack; the loop runs backwards so each removal leaves the indices still
        // to be checked unchanged.
        for (int i = commentListView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (commentListView.getItemDecorationAt(i) instanceof BottomSpaceDecoration) {
                commentListView.removeItemDecorationAt(i);
            }
        }
        commentListView.addItemDecoration(new BottomSpaceDecoration(ResourceUtils.dpToPx(8.0F)));
        commentListView.setAdapter(adapter);

        // 监听滑动，手指滑动时开始采集
        commentListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SlideTracer.getInstance().startTracing(SmallCommentDetailPopupView.this.context,
                            "scene_comment");
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SlideTracer.getInstance().stopTracing();
                }
            }
        });

        // A list supplied before this point is pushed to the presenter now that the adapters
        // exist.
        if (!Utils.isEmpty(commentList)) {
            presenter.setComments(commentList);
        }
    }

    /**
     * Receives a loaded page. Comments posted from elsewhere and held in CommentListCache are
     * merged in newest first, the list is cached, and either the list or the empty state is shown.
     */
    @Override
    public final void onCommentsLoaded(final List rawList) {
        final List<Comment> list = rawList;
        // When the popup is hidden or rendered dynamically, the page is only cached so it can be
        // used later.
        if (!canLoadMore() || useDynamicRender) {
            CommentPopupCache.getInstance().putCachedList(videoId, list);
            return;
        }
        commentList = list;
        ensureHeaderComment(list);
        // The merge happens only for a caller-supplied list whose video matches the cache's parent
        // id and only when the cache has comments.
        if (!isLocalListOnly && videoId.equals(CommentListCache.getInstance().parentId)
                && !Utils.isEmpty(CommentListCache.getInstance().comments)) {
            List<Comment> rangeComments = CommentListCache.getInstance().comments;
            List<Comment> commentsTemp = new ArrayList<>();
            int size = rangeComments.size();
            // Reverses the cached comments, so [a, b, c] becomes [c, b, a], with k = 1 taking the
            // last element first.
            for (int k = 1; k <= size; k++) {
                commentsTemp.add(rangeComments.get(size - k));
            }
            presenter.appendComments(commentsTemp);
            // The merged comments go after the title placeholder when one is shown, otherwise at
            // the head.
            int i = showVideoTitle ? 1 : 0;
            commentList.addAll(i, commentsTemp);
            if (popupViewItem != null) {
                setHeaderCount((long) popupViewItem.commentCount);
            }
        }
        // The cache is cleared whether or not it was merged, so cached comments are merged at most
        // once.
        CommentListCache.getInstance().clear();
        // 缓存评论列表
        CommentPopupCache.getInstance().putCachedList(videoId, commentList);
        if (commentList != null && !commentList.isEmpty()) {
            errorPageView.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            editArea.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChangedWithClear(commentList);
            if (commentListView != null) {
                commentListView.setVisibility(View.VISIBLE);
                // Any earlier pending refresh is cancelled before posting, so only one exposure
                // refresh is queued.
                commentListView.removeCallbacks(refreshRunnable);
                commentListView.postDelayed(refreshRunnable, 200L);
            }
        } else {
            // An empty result shows the blank state, with the filter hint chosen by the view
            // manager's flag for this item.
            final String commentId = popupViewItem.commentId;
            setRefreshing(CommentViewManager.getInstance().isFlagSet(commentId));
        }
    }

    @Override
    public final void onTextInput(String imgUrl) {
        if (Utils.isEmpty(commentList)) {
            return;
        }
        Comment recordHeadComment = commentList.get(0);
        if (recordHeadComment.commentType == 1) {
            recordHeadComment.avatarFrame = imgUrl;
        }
        adapter.notifyItemChanged(0);
    }

    @Override
    public final void onRepliesLoaded(List rawComments, Comment subComment) {
        List<Comment> comments = rawComments;
        if (!canLoadMore()) {
            return;
        }

        if (adapter == null) {
            return;
        }
        if (getContainer() != null) {
            getContainer().setScrollTop(false);
        }
        commentList = comments;
        CommentPopupCache.getInstance().putCachedList(videoId, commentList);
        errorPageView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);
        editArea.setVisibility(View.VISIBLE);
        int commentPos = 0;
        // The shift applies only when a title is shown and the adapter already holds rows; an
        // empty adapter inserts at 0.
        if (showVideoTitle && adapter.getRealCount() > 0) {
            // 第一项是视频标题的占位评论
            commentPos = 1;
        }
        adapter.addData(commentPos, subComment);
        adapter.notifyItemInserted(commentPos);
        // Redraws every row from the insertion point to the end, because their positions have
        // moved.
        adapter.notifyRangeChanged(commentPos, adapter.getItemCount());
    }

    /**
     * Puts a comment just sent from an edit dialog at the head of the open list, after the title
     * placeholder if one is shown.
     */
    public final void addComment(Comment comment) {
        if (adapter == null) {
            return;
        }
        stateView.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);
        // For example, with a title shown and three rows present the comment goes to position 1;
        // with an empty adapter it goes to 0.
        int commentPos = showVideoTitle && adapter.getRealCount() > 0 ? 1 : 0;
        adapter.addData(commentPos, comment);
        adapter.notifyItemInserted(commentPos);
        adapter.notifyRangeChanged(commentPos, adapter.getItemCount());
    }

    @Override
    public final void onCommentCountChanged(long duration) {
        this.videoDuration = duration;
    }

    /**
     * 移除当前二级评论
     *
     * @param curSubComment
     */
    public final void sendCommentToController(Comment curSubComment) {
        if (presenter != null) {
            // Tells the presenter whether the list has a title placeholder before it deletes the
            // reply.
            curSubComment.isShowVideoTitle = showVideoTitle;
            presenter.deleteComment(curSubComment);
        }
    }

    /**
     * Replaces the row at position in both the adapter data and commentList. With a title
     * placeholder, position 2 becomes 3, and the update is dropped if the adapter has no row at
     * that index.
     */
    @Override
    public final void onReplyTo(Comment subComment, int position) {
        if (adapter == null) {
            return;
        }
        if (getContainer() != null) {
            getContainer().setScrollTop(false);
        }
        errorPageView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);
        editArea.setVisibility(View.VISIBLE);
        if (showVideoTitle && adapter.getRealCount() > 0) {
            position++;
        }
        VideoLog.debug(TAG, "updateStatus Position: " + position);
        if (Utils.isEmpty(adapter.getDataList()) || adapter.getDataList().size() <= position) {
            return;
        }
        List<Comment> dataList = adapter.getDataList();
        if (!Utils.isEmpty(dataList) && dataList.size() > position) {
            dataList.set(position, subComment);
            if (!Utils.isEmpty(commentList) && commentList.size() > position) {
                commentList.set(position, subComment);
                // The data is replaced even while hidden, but the row is redrawn and exposures
                // flushed only while visible.
                if (canLoadMore()) {
                    adapter.notifyItemChanged(position);
                    if (adapter.getInnerAdapter() instanceof ExposeAdapter) {
                        ((ExposeAdapter) adapter.getInnerAdapter()).flushExpose();
                    }
                }
            }
        }
    }

    /**
     * When no privacy update dialog is needed, unlock counts as succeeded at once; otherwise the
     * dialog is shown over the host activity and its result is passed on. A host that is not an
     * activity gets neither.
     */
    private void handlePrivacyUpdate(int unlockType, Bundle unlockArgs) {
        CloseListener closeReceiver = unlocked -> notifyStateChange(unlockType, unlocked);

        if (!BaseVideoManager.getInstance().needShowPrivacyUpdateDialog()) {
            closeReceiver.onClose(true);
            return;
        }

        if (!(context instanceof Activity)) {
            VideoLog.debug(TAG, "handleMagazinePrivacy context not valid!");
            return;
        }

        Activity host = (Activity) context;
        BaseVideoManager.getInstance().showPrivacyUpdateDialog(host, closeReceiver);
    }

    /**
     * 上报评论弹窗关闭事件
     *
     * @param viewTime  观看时长
     * @param quickExit true 上报离开类型 "2"，false 上报 "1"
     */
    private void reportCloseEvent(long viewTime, boolean quickExit) {
        if (onlineVideoCopy == null || popupViewItem == null) {
            return;
        }
        String leaveTypeCode = quickExit ? "2" : "1";
        // The time is reported in seconds, so 2500 ms becomes "2.5", and a negative time becomes
        // "0".
        String watchTimeStr = String.valueOf(viewTime / 1000f);
        watchTimeStr = (viewTime < 0) ? "0" : watchTimeStr;
        String publishNumStr = String.valueOf(commentTotalCount);
        String commentClickStr = String.valueOf(UgcReportSmallVideoCommentCloseBean.exposeNum);
        int status = popupViewItem.status;
        int likeCount = popupViewItem.likeCount;
        String sharePageId = popupViewItem.pageKey;
        String shareUrl = popupViewItem.title;
        String preVideoId = popupViewItem.commentId;
        String vid = popupViewItem.vid;
        String nickName = popupViewItem.nickname;
        String headIconUrl = popupViewItem.avatarUrl;
        String feedbackFlag = AlgDataManager.getInstance().getFeedbackFlag(status);
        String sourceType = getSourceTypeCode(popupViewItem.bizType);
        UgcReportSmallVideoCommentCloseBean bean = new UgcReportSmallVideoCommentCloseBean(nickName,
                headIconUrl, shareUrl, preVideoId, vid, sharePageId, watchTimeStr, sourceType,
                publishNumStr, commentClickStr, feedbackFlag, String.valueOf(likeCount));
        bean.leaveType = leaveTypeCode;
        bean.channelId = String.valueOf(channelId);
        bean.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
        bean.videoPlayerType = QuickCommentReporter.getQuickCommentType(onlineVideoCopy.type);
        if (isPageSourceMode()) {
            bean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        } else {
            // Outside page source mode the page source id is the literal string "null".
            bean.pageSourceId = "null";
        }
        ReportFacade.onTraceImmediateEvent(EXIT_COMMENT_KEY, bean);

        // The counters are zeroed after each report, so the next session starts counting from
        // zero.
        UgcReportSmallVideoCommentCloseBean.publishNum = 0;
        UgcReportSmallVideoCommentCloseBean.exposeNum = 0;
        UgcReportSmallVideoCommentCloseBean.commentLikeNum = 0;
    }

    @Override
    public final void onSlideOffset(float offset, boolean opening) {
        if (popupCallback != null) {
            popupCallback.onSlideOffset(offset, opening);
        }
    }

    /**
     * 设置回复的目标作者
     *
     * @param ownerId
     * @param ownerName
     */
    public final void setReplyTarget(String ownerId, String ownerName) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
    }

    public final void setTopFlags(boolean isActivityInVisible, boolean deleteForCreatorOnly) {
        isTopFlag = isActivityInVisible;
        isSecondFlag = deleteForCreatorOnly;
    }

    /**
     * 更新评论相关缓存
     *
     * @param position 被删除的评论在列表中的位置
     * @param comment  不为null时通知外部评论状态
     */
    @Override
    public final void onItemAction(int position, Comment comment) {
        // The listener hears about it only when a comment is passed in.
        if (stateChangeListener != null && comment != null) {
            stateChangeListener.onPopupDismissed();
        }
        // 显示视频标题时列表首项是占位评论
        int tempPos = position;
        if (showVideoTitle) {
            tempPos -= 1;
        }
        presenter.selectItem(tempPos);

        if (commentList.size() > position) {
            commentList.remove(position);
        }
        if (!canLoadMore()) {
            return;
        }
        adapter.removeData(position);
        if (commentListView != null && divideLine != null) {
            RecyclerView.LayoutManager rvLayoutManager = commentListView.getLayoutManager();
            if (rvLayoutManager instanceof LinearLayoutManager) {
                int first = ((LinearLayoutManager) rvLayoutManager).findFirstCompletelyVisibleItemPosition();
                // Despite the variable name, this is true when the list cannot scroll further up,
                // that is, when it is at its top.
                boolean canScrollDown = !commentListView.canScrollVertically(-1);
                // When the first row was removed and row 1 is now the first fully visible row, the
                // list is treated as being at the top.
                if (first == 1 && position == 0) {
                    first = 0;
                }
                boolean shouldHide = (first == 0) || canScrollDown;
                if (shouldHide) {
                    divideLine.setVisibility(View.INVISIBLE);
                } else {
                    divideLine.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Swaps the server's copy of a reply into the parent's reply list in place of the local reply
     * with the same hash code, marks it sent with status 0, and redraws the parent row.
     */
    final void replaceReply(Comment sendComment, Comment superComment) {
        if (adapter == null) {
            return;
        }
        List<Comment> dataList = adapter.getDataList();
        int parentPos = indexOfComment(dataList, superComment);
        if (parentPos == -1) {
            return;
        }

        Comment parent = dataList.get(parentPos);
        List<Comment> replyList = parent.replyList;
        if (Utils.isEmpty(replyList)) {
            return;
        }

        int replacePos = indexOfReply(replyList, sendComment);
        if (replacePos == -1) {
            return;
        }

        sendComment.sendStatus = 0;
        replyList.set(replacePos, sendComment);
        parent.replyList = replyList;

        dataList.set(parentPos, parent);
        adapter.notifyItemChanged(parentPos);
    }

    /**
     * Acts only on a successful unlock with a listener set: page source mode reports
     * onCommentsEmpty, and otherwise the listener is told to open input with the jump type, the
     * reply target and the dynamic flag.
     */
    private void notifyStateChange(int jumpType, boolean unlockSuccess) {
        if (unlockSuccess) {
            if (stateChangeListener == null) {
                return;
            }
            if (isPageSourceMode()) {
                stateChangeListener.onCommentsEmpty();
                return;
            }
            stateChangeListener.onSendStatusChanged(jumpType, ownerId, ownerName, useDynamicRender);
        }
    }

    /**
     * Routes a successful send: a hash code recorded in pendingReplyMap means a reply, which is
     * replaced inside its parent; any other code means a top-level comment, which is rebuilt with
     * status 0 and handed to the presenter.
     */
    void updateCommentCache(CommentAddOutput output) {
        if (!Utils.isEmpty(pendingReplyMap) && pendingReplyMap.containsKey(output.hashcode)) {
            Comment superComment = pendingReplyMap.get(output.hashcode);
            if (superComment != null) {
                replaceReply(CommentUtils.buildComment(videoId, output.content, output, superComment), superComment);
            }
        } else {
            Comment comment = CommentUtils.buildComment(videoId, output.content, output, null);
            comment.sendStatus = 0;
            updateComment(comment);
        }
    }

    /**
     * 评论列表状态的回调
     */
    public interface CommentStateChangeListener {
        /**
         * Called from notifyStateChange after a successful unlock in page source mode.
         */
        void onCommentsEmpty();

        /**
         * Receives each new header count from onErrorCode, setHeaderCount and
         * decreaseCommentCount.
         */
        void onCommentCountChanged(int count);

        /**
         * Called after a successful unlock outside page source mode, with 0 as the jump type from
         * the input and 1 from the emoji area.
         */
        default void onSendStatusChanged(int jumpType, String replyUserOpenId
                , String replyUserName, boolean isDynamicRender) {
        }

        /**
         * Called from onItemAction whenever a comment is passed in.
         */
        void onPopupDismissed();

        /**
         * Called from dismissPopup, and once more just before it on a multi-window event.
         */
        default void onPopupReset() {
        }

    }

    public void setPopupViewShowListener(PopupViewShowListener listener) {
    }

    /**
     * 提供广告用户的头像视图
     */
    public interface AdsUserIconProvider {
        /**
         * Supplies the avatar view that is passed on to VideoTitleCommentAdapter.
         */
        View getAvatarView();
    }

    /**
     * Builds the emoji display options, the delayed close report, the resend model and the
     * exposure refresh before any view is inflated; the drag helper is created only on ROM 15 or
     * later.
     */
    public SmallCommentDetailPopupView(@NonNull Context context) {
        super(context);
        DisplayOptions.Builder lightOpts = new DisplayOptions.Builder();
        lightOpts.useDiskCache = true;
        lightOpts.useMemoryCache = true;
        lightOpts.placeholderResId = lightOpts.errorResId = R.drawable.vv_comment_shape_bg_edit_emoji;
        // The chained assignment keeps the scale type so the dark options below use the same one.
        ImageView.ScaleType scaleType = lightOpts.scaleType = ImageView.ScaleType.CENTER_CROP;
        emojiBgLightOptions = lightOpts.build();
        DisplayOptions.Builder darkOpts = new DisplayOptions.Builder();
        darkOpts.useDiskCache = true;
        darkOpts.useMemoryCache = true;
        darkOpts.placeholderResId = darkOpts.errorResId = R.drawable.vv_comment_shape_bg_edit_emoji_night;
        darkOpts.scaleType = scaleType;
        emojiBgDarkOptions = darkOpts.build();
        scrollReportRunnable = new Runnable() {
            @Override
            public final void run() {
                // Subtracts the 500 ms post delay: opened at 0 and hidden at 10,000 ms, the
                // runnable runs at 10,500 and reports 10,000 ms.
                long length = System.currentTimeMillis() - openTime - 500L;
                if (openTime == 0L) {
                    length = 0L;
                }
                reportCloseEvent(length, !isAppInBackground);
            }
        };
        commentSendManagerBase = new CommonModel(new LoadingCallback() {

            @Override
            public final void setLoading(boolean isLoading) {
            }

            // Always reports active, so results are delivered even after the popup has closed.
            @Override
            public final boolean isActive() {
                return true;
            }

            @Override
            public final void onSuccess(Object data, int loadType) {
                CommentAddOutput output = (CommentAddOutput) data;
                // Status 2 adds the filter hint toast; the success toast below can still follow
                // it.
                if (output.status == 2) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.vv_comment_filter_hint));
                }
                AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
                // The success toast is shown only when no current video is known or the current
                // video is this one.
                if (currentVideo == null || TextUtils.equals(videoId, currentVideo.itemId)) {
                    ToastUtils.showResourceToast(R.string.vv_comment_send_succeed);
                }
                updateCommentCache(output);
            }

            @Override
            public final void onFailure(int loadType, NetException e) {
                VideoLog.error(TAG, "comment exception code: " + e.getErrorCode());
                // The exception data carries the hash code of the failed request, which is matched
                // against the codes recorded in onCommentChanged.
                String hashCode = e.getData();
                // 1. 判断是否是回复发送失败
                if (!Utils.isEmpty(pendingReplyMap) && pendingReplyMap.containsKey(hashCode)) {
                    Comment superComment = pendingReplyMap.get(hashCode);
                    if (superComment != null) {
                        Comment failComment = new Comment();
                        failComment.superComment = superComment;
                        failComment.sendStatus = 2;
                        failComment.hashCode = hashCode;
                        markReplyFailed(failComment, superComment);
                    }
                } else {
                    // 2. 一级评论发送失败
                    Comment superComment = new Comment();
                    superComment.hashCode = hashCode;
                    superComment.sendStatus = 2;
                    SmallCommentDetailPopupView.this.updateComment(superComment);
                }
                AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
                // Toasts are skipped once the user has moved to another video.
                if (currentVideo != null && !TextUtils.equals(videoId, currentVideo.itemId)) {
                    return;
                }

                // This error code logs the account out instead of showing a toast.
                if (e.getErrorCode() == 10009) {
                    AccountFacade.logout();
                    return;
                }
                // The server message is preferred over the generic failure text.
                if (!StringUtils2.isEmpty(e.getErrorMsg())) {
                    ToastUtils.showToast(e.getErrorMsg());
                    return;
                }
                ToastUtils.showResourceToast(R.string.vv_comment_send_failed);
            }
        }, ModelAdapter.of(new CommentAddModel()));
        refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                if (adapter == null) {
                    return;
                }
                // Only an inner adapter that is an ExposeAdapter gets the screen rectangle and the
                // flush.
                ExposeAdapter exposeAdapter
                        = (ExposeAdapter) CastUtils.castOrNull(adapter.getInnerAdapter(), ExposeAdapter.class);
                if (exposeAdapter == null) {
                    return;
                }
                // 将可视信息存到曝光组件
                exposeAdapter.initScreenRect(commentListView);
                exposeAdapter.flushExpose();
            }
        };
        this.context = context;
        useDynamicRender = false;

        if (RomVersionUtils.isRom15OrLater()) {
            dragHelper = new SwipeDragHelper(this.context);
        }
    }

    private void showLoadingViews() {
        View progress = loadingProgressBar;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        View text = loadingTextView;
        if (text != null) {
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 向根布局发送无障碍事件
     */
    private void sendAccessibilityFocus() {
        if (rootContainerView != null) {
            rootContainerView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadComments() {
        presenter.retryLoad();
    }

    /**
     * 更新弹窗的状态栏样式
     */
    @Override
    public void applyResource() {
        if (getContext() instanceof Activity) {
            if (NightModeUtils.isNightModeEnabled()) {
                ActivityUtils.setStatusBarColor(getContext(),
                        ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_bg_page_secondary_dark));
                return;
            }
            ActivityUtils.setLightStatus((Activity) getContext());
        }
    }

    /**
     * 获取当前评论弹窗总评论的数目
     */
    public int getCommentAllCount() {
        return commentTotalCount;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    /**
     * 获取评论弹窗当前加载上下文
     */
    public Context getCurrentContext() {
        return context;
    }

    @Override
    public int getDismissAnimDuration() {
        if (popupCallback != null) {
            return popupCallback.getPopupCloseDuration();
        }
        return 350;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.vv_comment_small_video_comment_list_view;
    }

    @Override
    public int getMaxHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int result = dm.heightPixels;
        if ((context instanceof Activity) && NavBarUtils.isNavigationBarShown((Activity) context)) {
            result -= NavBarUtils.getNavigationBarHeight();
        }
        return (int) (result * 0.7f);
    }

    @Override
    public int getPopupLayoutId() {
        return R.layout.vv_comment_small_comment_detail_popup_view;
    }

    public CommentPopupViewItem getPopupViewItem() {
        return popupViewItem;
    }

    public View getRootContainerView() {
        return rootContainerView;
    }

    @Override
    public int getShowAnimDuration() {
        if (popupCallback != null) {
            return popupCallback.getPopupOpenDuration();
        }
        return 300;
    }

    public String getSrcFrom() {
        return srcFrom;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public final void hideKeyboard() {
        if (!canLoadMore()) {
            return;
        }

        errorPageView.setVisibility(View.VISIBLE);
        errorPageView.show();
        stateView.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        editArea.setVisibility(View.GONE);
    }

    @Override
    public final void showLoading() {
        if (!canLoadMore()) {
            return;
        }

        ViewUtils2.setTextSafe(commentCountView,
                ResourceUtils.getString(R.string.vv_comment_header_forbid_comment));
        ViewUtils2.setViewVisibility(errorPageView, View.GONE);
        ViewUtils2.setViewVisibility(commentListView, View.GONE);
        ViewUtils2.setViewVisibility(editArea, View.GONE);
        ViewUtils2.setViewVisibility(stateView, View.GONE);
        stateView.setViewState(1);
    }

    @Override
    public final void hideLoading() {
        if (!canLoadMore()) {
            return;
        }
        // Clears the footer's loading message.
        adapter.setLoadingMessage(null);
    }

    @Override
    public final void onViewReady() {
        if (!canLoadMore()) {
            return;
        }
        if (!showVideoTitle) {
            if (isForbiddenComment) {
                showForbiddenView();
            }
            return;
        }
        ArrayList<Comment> tempList = new ArrayList<>();
        ensureHeaderComment(tempList);
        if (isForbiddenComment) {
            showForbiddenView();
        } else {
            errorPageView.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            commentListView.setVisibility(View.VISIBLE);
            editArea.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChangedWithClear(tempList);
    }

    @Override
    public final void onRetry() {
        if (!canLoadMore()) {
            pendingScrollToTop = true;
            return;
        }
        commentListView.scrollToPosition(0);
        pendingScrollToTop = false;
        if (divideLine != null) {
            // 滚动到顶部时隐藏分割线
            divideLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onDismiss() {
        ViewUtils2.setViewVisibility(errorPageView, View.GONE);
    }

    /**
     * 显示禁止评论提示信息
     */
    public void showForbiddenView() {
        if (!canLoadMore()) {
            return;
        }
        ViewUtils2.setTextSafe(commentCountView,
                ResourceUtils.getString(R.string.vv_comment_header_forbid_comment));
        ViewUtils2.setViewVisibility(errorPageView, View.GONE);
        ViewUtils2.setViewVisibility(commentListView, showVideoTitle ? View.VISIBLE : View.GONE);
        ViewUtils2.setViewVisibility(editArea, View.GONE);
        ViewUtils2.setViewVisibility(stateView, View.VISIBLE);
        stateView.setViewState(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChangeEvent(com.quadedor.vv.baselibrary.lifecycle.StateEvent2 event) {
        if (useDynamicRender) {
            return;
        }
        if (2 == event.state) {
            isAppInBackground = true;
            commentListView.removeCallbacks(scrollReportRunnable);
            commentListView.postDelayed(scrollReportRunnable, SCROLL_REPORT_DELAY);
        } else {
            openTime = System.currentTimeMillis();
            isAppInBackground = false;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setCanDrag(false);
        if (videoTitleAdapter != null) {
            videoTitleAdapter.reportVisibleItems();
        }

        if (getContext() instanceof Activity) {
            if (NightModeUtils.isNightModeEnabled()) {
                ActivityUtils.setStatusBarColor(getContext(),
                        ContextCompat.getColor(GlobalContext.get(), R.color.kxk_color_bg_page_secondary_dark));
            } else {
                ActivityUtils.setLightStatus((Activity) getContext());
            }
        }
        if (commentListView != null && layoutManager != null && divideLine != null) {
            ViewUtils2.attachScrollVisibility(commentListView, layoutManager, divideLine);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close_btn) {
            dismissPopup();
            if (popupCallback != null) {
                popupCallback.onClose();
            }
        } else if (view.getId() == R.id.edit_area
                || view.getId() == R.id.comment_edit_text) {
            requestUnlock(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentUpdateEvent event) {
        if (useDynamicRender) {
            return;
        }
        if (TextUtils.isEmpty(event.text) || !event.text.equals(popupViewItem.commentId)) {
            return;
        }
        int commentCount = (int) (event.handled ? event.eventType : popupViewItem.commentCount + event.eventType);
        popupViewItem.commentCount = Math.max(commentCount, 0);
        setHeaderCount((long) popupViewItem.commentCount);

        // With no comments left, the blank state is shown; otherwise the container is told the
        // list is not at the top.
        if (Utils.isEmpty(commentList) || commentList.size() == 0) {
            final String commentId = popupViewItem.commentId;
            setRefreshing(CommentViewManager.getInstance().isFlagSet(commentId));
        } else {
            if (getContainer() != null) {
                getContainer().setScrollTop(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!(this.getContext() instanceof Activity)) {
            return;
        }
        boolean largeScreen = ScreenUtils.isLargeScreen();
        if (largeScreen != isLargeScreen) {
            isLargeScreen = largeScreen;
            dismissPopup();
        }
        // 夜间模式设置发生变化时关闭弹窗
        int newWindowState = NightModeUtils.getNightModeSetting();
        if (lastWindowState != newWindowState) {
            lastWindowState = newWindowState;
            dismissPopup();
        }
        updateEmojiIcon();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (commentListView != null) {
            commentListView.removeCallbacks(refreshRunnable);
        }
        setCanDrag(true);
        if (videoTitleAdapter != null) {
            videoTitleAdapter.flushExpose();
        }

        if (getContext() instanceof Activity) {
            ActivityUtils.restoreStatusBar((Activity) getContext());
        }
    }

    @Override
    public void onExpose(List data) {
        if (Utils.isEmpty(data)) {
            return;
        }
        for (final Comment item : (List<Comment>) data) {
            if (item.commentType == 0) {
                UgcReportSmallVideoCommentCloseBean.exposeNum++;
                String preVideoId = item.commentId;
                if (preVideoId == null || item.userInfo == null) {
                    continue;
                }
                String shareUrl = item.videoId;
                String userId = item.userInfo.mPartnerUserId;
                String commentNum = String.valueOf(item.repliedCount);
                String likeCount = String.valueOf(item.likedCount);
                String appId = TextUtils.isEmpty(item.appId) ? "" : item.appId;
                int pageType = 2; // 评论弹窗
                UgcReportSmallVideoCommentItemExposureBean bean = new UgcReportSmallVideoCommentItemExposureBean(preVideoId, shareUrl
                        , userId, commentNum, likeCount, pageType, appId);
                ReportFacade.onTraceImmediateEvent("052|021|02|203", bean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMultiWindowMode(BooleanPairEvent event) {
        if (canLoadMore()) {
            if (stateChangeListener != null) {
                stateChangeListener.onPopupReset();
            }
            dismissPopup();
        }
    }

    /**
     * 收到关闭弹窗事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(EmptyEventA event) {
        ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                if (videoTitleAdapter != null) {
                    videoTitleAdapter.notifyItemChanged(0);
                }
            }
        });
        if (canLoadMore()) {
            dismissPopup();
        }
    }

    /**
     * 评论被举报后，从列表中移除对应的一级或二级评论并更新评论数
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReportComment(CommentAccusationEvent event) {
        VideoLog.debug(TAG, "removeCommentAccusationEvent " + event);
        if (event == null) {
            return;
        }

        if (TextUtils.isEmpty(event.videoId) || !TextUtils.equals(event.videoId, videoId)) {
            return;
        }
        List<Comment> commentsCopy = CommentPopupCache.getInstance().getCachedList(event.videoId);
        if (commentsCopy == null || commentsCopy.isEmpty()) {
            return;
        }
        int inputType = CommentListUtils.computeInputMask(event.commentId, event.replyId);
        if (inputType == 3) {
            // 删除二级评论
            int pos = CommentListUtils.indexOfCommentId(event.commentId, commentsCopy);
            if (pos < 0 || pos >= commentList.size()) {
                return;
            }
            Comment comment = commentList.get(pos);
            if (comment == null) {
                return;
            }
            // A reply can be removed only when that comment's reply list is cached.
            if (Utils.isEmpty(CommentPopupCache.getInstance().getCommentsCopy(comment.getCommentId()))) {
                return;
            }
            List<Comment> commentsCopy1 = CommentPopupCache.getInstance().getCommentsCopy(comment.getCommentId());
            List<Comment> commentsReplayAfter = CommentListUtils.removeRepliesWithReplyId(commentsCopy1, event.replyId);
            comment.replyList = commentsReplayAfter;
            // The parent loses one reply and the total loses one, both in the header and in the
            // item.
            comment.repliedCount -= 1L;
            VideoLog.debug(TAG, "removeCommentAccusationEvent commentsReplayAfter " + commentsReplayAfter.size()
                    + "," + commentsCopy1.size() + "," + comment.replyList.size());
            // 刷新二级评论缓存
            CommentPopupCache.getInstance().putComments(comment.getCommentId(), commentsReplayAfter);
            adapter.notifyItemChanged(pos);
            onErrorCode(--commentTotalCount);
            if (popupViewItem != null) {
                popupViewItem.commentCount--;
            }
        } else if (inputType == 1) {
            // 删除一级评论，总数减去该评论及其回复数
            int pos = CommentListUtils.indexOfCommentId(event.commentId, commentsCopy);
            if (pos >= 0 && pos < commentList.size()) {
                int replayCount = (int) commentList.get(pos).repliedCount;
                adapter.removeData(pos);
                adapter.notifyItemRemoved(pos);
                commentList.remove(pos);
                // The total drops by the comment plus its replies: 20 with 4 replies becomes 15.
                onErrorCode(commentTotalCount = commentTotalCount - 1 - replayCount);

                if (popupViewItem != null) {
                    popupViewItem.commentCount = popupViewItem.commentCount - 1 - replayCount;
                }
            }
        } else {
            VideoLog.debug(TAG, "removeCommentAccusationEvent Data error");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondCommentAccusationNum(CodedMessageEvent event) {
        if (event != null && TextUtils.equals(event.message, videoId)) {
            onErrorCode(commentTotalCount -= event.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallCommentEvent(CommentPositionEvent event) {
        RecyclerView rv = commentListView;
        int pos = event.position;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        DebugUtils2.tracePoint();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnlockResultEvent(StateEvent2 event) {
        if (event.state != 1) {
            return;
        }
        updateEditHint();
    }

    /**
     * 监听可见性状态变化
     *
     * @param isVisibleToUser
     */
    @Override
    public void onVisibilityAggregated(boolean isVisibleToUser) {
        super.onVisibilityAggregated(isVisibleToUser);
        if (useDynamicRender) {
            return;
        }
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            openTime = System.currentTimeMillis();
            isAppInBackground = false;
        } else {
            // 不可见时, 如果不是主动关闭弹窗, 延迟补报一次关闭
            if (!isClosed && commentListView != null) {
                commentListView.removeCallbacks(scrollReportRunnable);
                commentListView.postDelayed(scrollReportRunnable, SCROLL_REPORT_DELAY);
            }
        }
    }

    /**
     * Shows the draft in the input, or the hint when there is none: draft text with static emoji
     * images, an empty draft with the cover or default hint, an image draft with its thumbnail.
     * Without a draft the unlock tip replaces the hint until unlocked. popupViewItem must be set
     * for the hint paths.
     */
    public void updateEditHint() {
        if (commentEditText == null || editImageView == null) {
            return;
        }
        if (CommentDraftBoxManager.getInstance().hasDraft(videoId)) {
            String text = CommentDraftBoxManager.getInstance().getDraftText(videoId);
            if (!StringUtils2.isEmpty(text)) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // Emoji images are sized at 1.2 times the text size, so 45 px text gets 54 px
                // emoji.
                int size = (int) (commentEditText.getTextSize() * 1.2);
                EmojiReplaceHandler.getInstance().replaceEmojisWithoutAnimation(getContext(), ssb, size);
                commentEditText.setText(ssb);
            } else {
                commentEditText.setText("");
                String hint = StringUtils2.isEmpty(popupViewItem.cover) ? ResourceUtils.getString(R.string.vv_comment_text_hint) : popupViewItem.cover;
                commentEditText.setHint(hint);
                AccessibilityUtils.setContentDescription(commentEditText, hint);
            }
            CommentEditImageEmoji imgEmoji = CommentDraftBoxManager.getInstance().getDraftImage(videoId);
            if (imgEmoji != null) {
                editImageView.setVisibility(View.VISIBLE);
                editImageCloseButton.setVisibility(View.VISIBLE);
                DisplayOptions options = NightModeUtils.isNightModeEnabled()
                        ? emojiBgDarkOptions : emojiBgLightOptions;
                ImageLoader.getInstance().displayWithOptions(context, imgEmoji.emojiUrl, editImageView, options);
            } else {
                editImageView.setVisibility(View.GONE);
                editImageCloseButton.setVisibility(View.GONE);
            }
        } else {
            commentEditText.setText("");
            String rawHint = StringUtils2.isEmpty(popupViewItem.cover)
                    ? ResourceUtils.getString(R.string.vv_comment_text_hint) : popupViewItem.cover;
            String hint = UnlockManager.isUnlocked()
                    ? rawHint : ResourceUtils.getString(R.string.kxk_sdk_comment_bottom_tip_unlock);
            commentEditText.setHint(hint);
            AccessibilityUtils.setContentDescription(commentEditText, hint);
            editImageView.setVisibility(View.GONE);
            editImageCloseButton.setVisibility(View.GONE);
        }
        // Called last so the send button matches the draft state that was just shown.
        updateSendButton();
    }

    /**
     * Only a BaseActivity host can be told to allow or block dragging; other hosts are left alone.
     */
    protected void setCanDrag(boolean canDrag) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).setCanDrag(canDrag);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Builds the presenter around the manager on first use and otherwise switches the existing
     * presenter to the new manager.
     */
    public void setCommentDataManager(CommentPopupViewDataManager dataManager) {
        this.commentDataManager = dataManager;
        if (presenter == null) {
            presenter = new CommentPopupPresenter(this, dataManager);
        } else {
            presenter.attachModel(dataManager);
        }
    }

    /**
     * The list is stored by reference and changed in place by the header insertion, merges,
     * appends and removals, so it has to be a mutable list the caller does not need unchanged.
     */
    public void setCommentList(List<Comment> commentsList) {
        commentList = commentsList;
    }

    /**
     * Most paths read this item without a null check, so it needs to be set before
     * initPopupContent and onPopupItemChanged run.
     */
    public void setCommentUpViewItem(CommentPopupViewItem commentUpViewItem) {
        popupViewItem = commentUpViewItem;
    }

    public void setForbiddenComment(boolean forbiddenComment) {
        isForbiddenComment = forbiddenComment;
    }

    public void setOnAdsUserIconClickListener(AdsUserIconProvider listener) {
        this.adsUserIconProvider = listener;
    }

    public void setOnCommentStateChangeListener(@NonNull CommentStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setOnSendStateChangeListener(CommentAddListener listener) {
        this.sendStateListener = listener;
    }

    public void setOpenKeyboardDefault(boolean openKeyboardDefault) {
        this.openKeyboardDefault = openKeyboardDefault;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * Decides whether index 0 is a title placeholder, which shifts positions in the insert,
     * replace, remove and merge paths, so it should not change after the list is filled.
     */
    public void setShowVideoTitle(boolean showVideoTitle) {
        this.showVideoTitle = showVideoTitle;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** The comment that the reply box opened with this popup answers; null for a new comment. */
    public String replyCommentId;

    /** The video's quick-comment category and the emojis offered with it (empty when it has none). */
    public String quickTopCategory;
    public String quickEmojis;

    public void setTopCategoryAndEmojis(String topCategory, String emojis) {
        this.quickTopCategory = topCategory;
        this.quickEmojis = emojis;
    }
}
