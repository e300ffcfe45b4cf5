/*
 * Hosts the image-and-text note detail page. It binds the shared note data to the title bar,
 * carousel, comment section and bottom toolbar, and wires the helper listeners in this package.
 * The note comes from NoteSharedState or a saved JSON copy; restoreVideo refills the shared state
 * so that initNetworkLayout can build the views from it. onInitFinished then fills the texts,
 * creates the ad controller, and may fetch fuller detail, whose callback replaces the video and
 * refreshes dependents. EventBus subscribers keep the like, comment and ad state current, and the
 * lifecycle methods report dwell time and release callbacks.
 */
package com.quadedor.vv.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.ad.feedback.event.FeedbackEvent;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.event.EmptyEventE;
import com.quadedor.vv.baselibrary.event.NamedCountEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.font.FontManager.FontWeight;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.OnceLayoutHelper;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.baselibrary.utils.SoftKeyboardWatcher;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.comment.CommentStrategyProvider;
import com.quadedor.vv.comment.emoji.EmojiConfigFetcher;
import com.quadedor.vv.comment.event.CommentUpdateEvent;
import com.quadedor.vv.comment.manager.CommentViewManager;
import com.quadedor.vv.comment.popupview.controller.CommentPopupController;
import com.quadedor.vv.comment.popupview.controller.CommentPopupPresenter;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.note.common.CommentUtils;
import com.quadedor.vv.note.common.NoteCommentHelper;
import com.quadedor.vv.note.report.KxkNoteReportBean;
import com.quadedor.vv.note.report.NoteReportUtils;
import com.quadedor.vv.note.service.host.HostServiceLocator;
import com.quadedor.vv.note.service.task.NoteTaskServiceProxy;
import com.quadedor.vv.note.ui.ad.NoteBottomAdController;
import com.quadedor.vv.note.ui.bottomtools.NoteBottomToolsController;
import com.quadedor.vv.note.ui.bottomtools.NoteBottomToolsController.BottomToolsClickListener;
import com.quadedor.vv.note.ui.bottomtools.NoteBottomToolsController.BottomToolsVisibilityCallback;
import com.quadedor.vv.note.ui.bottomtools.NoteBottomToolsController.ReportClickListener;
import com.quadedor.vv.note.ui.carousel.FullDetailManager;
import com.quadedor.vv.note.ui.carousel.NoteCarouselManager;
import com.quadedor.vv.note.ui.comment.CommentAppBarScrollHelper;
import com.quadedor.vv.note.ui.comment.NoteCommentController;
import com.quadedor.vv.note.ui.comment.DefaultSortClickListener;
import com.quadedor.vv.note.ui.comment.TimeSortClickListener;
import com.quadedor.vv.note.ui.toolbar.UgcNoteToolbarHelper;
import com.quadedor.vv.note.ui.toolbar.OutsideTapListener;
import com.quadedor.vv.note.ui.toolbar.UgcNoteToolbarHelper.OnVideoReadyListener;
import com.quadedor.vv.note.ui.view.NoteRootView;
import com.quadedor.vv.online.config.DynamicEmojiConfigFetcher;
import com.quadedor.vv.online.event.TitledCountEvent;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.torviria.core.utils.VViewUtils;
import com.torviria.weight.vbottomtools.IVBottomToolsIcon;
import com.torviria.weight.vbottomtools.VBottomToolsView;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * UGC图文详情页主Activity，负责页面生命周期、UI初始化、控件绑定、事件处理等功能
 */
public class NoteActivity extends BaseActivity {

    /**
     * 当前页数据（图文/评论）
     */
    OnlineVideo video;

    /**
     * 顶部Toolbar管理（负责Toolbar样式、返回、分享等）
     */
    UgcNoteToolbarHelper toolbarManager;

    /**
     * 评论区控制器（负责评论列表、评论交互等）
     */
    NoteCommentController commentPresenter;

    /**
     * 底部交互工具栏管理（负责底部按钮、交互）
     */
    NoteBottomToolsController bottomToolsManager;

    /**
     * RootView，负责全页面布局及事件分发
     */
    private NoteRootView noteRootView;

    /**
     * 文章标题控件
     */
    private EmojiExpandableTextView titleView;

    /**
     * 文章详情控件
     */
    private EmojiExpandableTextView detailView;

    /**
     * 发布时间控件
     */
    private TextView publishTimeView;

    /**
     * Toolbar发布者昵称
     */
    private TextView uploaderNameView;

    /**
     * 发布者头像控件
     */
    private ImageView uploaderIcon;

    /**
     * 发布者信息容器
     */
    private View uploaderContainer;

    /**
     * 发布者地区
     */
    private TextView locationView;

    /**
     * 是否从业务层的页面过来
     */
    private boolean fromHost;

    /**
     * 是否由保存的实例状态恢复了页面数据
     */
    private boolean restored;

    /**
     * AppBarLayout滑动超过阈值后是否已处理过评论区状态
     */
    boolean autoScrolled;

    /**
     * 进入页面的入口（来源统计用）
     */
    private String entranceHost;

    /**
     * 进入页面前的页面（来源统计用）
     */
    private int fromPage;

    /**
     * Created in the constructor, so it exists before view setup. initNetworkLayout and
     * refreshAfterVideoFetched both re-init it with the current video and carouselListener.
     */
    private NoteCarouselManager carouselManager;

    /**
     * 恢复页面时间戳，onResume时赋值，onPause时用于计算页面停留时长并上报，结束后清零
     */
    private long resumeTime;
    /**
     * 底部广告控制器
     */
    NoteBottomAdController adManager;

    /**
     * 轮播回调
     */
    private NoteCarouselManager.CarouselActionListener carouselListener;

    /**
     * 顶部AppBarLayout布局容器
     */
    private AppBarLayout appBarLayout;

    /**
     * AppBarLayout偏移变化监听回调实例
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;

    // 是否已经拉取了video详情
    private boolean videoFetched;

    /**
     * 初始化各字段默认值
     */
    public NoteActivity() {
        carouselManager = new NoteCarouselManager();
    }

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        // With no intent, the entrance stays null, the source page stays 0 and fromHost keeps its
        // current value; missing extras fall back to null, 0 and false.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        entranceHost = intent.getStringExtra("video_detail_host_entrance");
        fromPage = intent.getIntExtra("video_detail_page_from", 0);
        fromHost = intent.getBooleanExtra("key_from_host", false);
    }

    /**
     * 刷新标题、详情、发布时间和地区等内容
     *
     * @param firstLoad 是否首次加载，首次加载时还会初始化广告并按需拉取视频详情
     */
    private void refreshDetail(boolean firstLoad) {
        // Local snapshot, because the detail-fetch callbacks later replace the video field.
        OnlineVideo currentVideo = video;
        // Returns until initNetworkLayout has found a video and created the toolbar helper.
        if (currentVideo == null || toolbarManager == null) {
            return;
        }
        String title = NoteCoverHelper.getNoteTitle(currentVideo);
        if (titleView != null) {
            titleView.setContentWithPosition(title, 100);
            titleView.setExtract(false);
            titleView.setContractText(new SpannableStringBuilder());
        }
        FontManager.applyFontWeightEnum(titleView, FontWeight.SEMI_BOLD_600);
        FontScaleUtils.applyTextSizeLevelLimit(this, detailView, 5);
        // The title view is hidden whenever the derived title is empty.
        ViewUtils2.setViewVisibility(titleView, StringUtils2.isEmpty(title) ? View.GONE : View.VISIBLE);
        // Filled by bindNoteText and, on first load, passed to topic reporting when no detail
        // fetch has finished yet.
        HashMap reportParams = new HashMap<>();
        NoteSharedState.getInstance().bindNoteText(this, detailView, currentVideo, reportParams);
        FontManager.applyFontWeightEnum(detailView, FontWeight.REGULAR_400);
        // A publish time of zero or less counts as missing. The text is then cleared as well as
        // hidden, so a redraw cannot leave an old date showing.
        if (currentVideo.publishTime > 0L) {
            String publishTime = DateUtils2.formatDate(new Date(currentVideo.publishTime));
            ViewUtils2.setViewVisibility(publishTimeView, View.VISIBLE);
            ViewUtils2.setTextSafe(publishTimeView, publishTime);
            FontManager.applyFontWeightEnum(publishTimeView, FontWeight.REGULAR_400);
        } else {
            ViewUtils2.setViewVisibility(publishTimeView, View.GONE);
            ViewUtils2.setTextSafe(publishTimeView, null);
        }
        String ipAddress = currentVideo.ipAddress;
        // The location view shows ipAddress as is and is hidden when it is empty.
        boolean hasIpAddress = !StringUtils2.isEmpty(ipAddress);
        ViewUtils2.setTextSafe(locationView, ipAddress);
        ViewUtils2.setViewVisibility(locationView, hasIpAddress ? View.VISIBLE : View.GONE);
        FontManager.applyFontWeightEnum(locationView, FontWeight.REGULAR_400);
        // Redraws triggered by emoji refresh or a finished detail fetch pass false and stop here,
        // so the steps below run only from onInitFinished.
        if (!firstLoad) {
            return;
        }
        if (commentPresenter != null) {
            commentPresenter.bindAndShow();
        }
        // The ad controller is replaced on each first-load pass; onAdFeedback, onDestroy and
        // AppBarOffsetListener all read this field.
        adManager = new NoteBottomAdController(this, entranceHost, fromPage, currentVideo.sourceType);
        // videoFetched is set only inside a successful preload callback, so a null result leaves
        // detail unfetched.
        if (!videoFetched) {
            NoteReportUtils.reportTopics(reportParams, currentVideo);
            // fromHost pages, including those restored from saved state, always preload detail. On
            // success the callback swaps in the loaded video and calls refreshAfterVideoFetched,
            // which rebuilds the carousel and comment popup and redraws the texts.
            if (fromHost) {
                toolbarManager.preloadVideoDetail(currentVideo.videoId, fromPage, currentVideo, new OnVideoReadyListener() {
                    @Override
                    public final void onVideoReady(OnlineVideo loadedVideo) {
                        if (loadedVideo == null) {
                            return;
                        }
                        video = loadedVideo;
                        toolbarManager.showAvatar(uploaderIcon, loadedVideo.getUserIconUrl());
                        toolbarManager.video = video;
                        ViewUtils2.setTextSafe(uploaderNameView, loadedVideo.getNickname());
                        videoFetched = true;
                        refreshAfterVideoFetched();
                    }
                });
            } else if (currentVideo.getUserIcons() == null || currentVideo.getNickname() == null) {
                toolbarManager.preloadVideoDetail(currentVideo.videoId, currentVideo.getFrom(), currentVideo, new OnVideoReadyListener() {
                    @Override
                    public final void onVideoReady(OnlineVideo loadedVideo) {
                        if (loadedVideo == null) {
                            return;
                        }
                        video = loadedVideo;
                        toolbarManager.video = video;
                        videoFetched = true;
                        bottomToolsManager.video = video;
                        toolbarManager.showAvatar(uploaderIcon, loadedVideo.getUserIconUrl());
                        ViewUtils2.setTextSafe(uploaderNameView, loadedVideo.getNickname());
                        HashMap loadedParams = new HashMap<>();
                        NoteSharedState.getInstance().bindNoteText(NoteActivity.this, detailView, loadedVideo, loadedParams);
                        NoteReportUtils.reportTopics(loadedParams, loadedVideo);
                    }
                });
            }
        }
        // Emoji configuration is reloaded after the default post delay; the value handed to the
        // callback is ignored.
        PostCallbackUtils.postWithDefaultDelay(value -> refreshEmojiConfig(value));
    }

    private static void refreshEmojiConfig(String value) {
        EmojiConfigFetcher.loadEmojiConfig();
        DynamicEmojiConfigFetcher.fetch();
    }

    /**
     * 拉取到视频详情后，刷新轮播、底部工具栏和评论区的数据
     */
    private void refreshAfterVideoFetched() {
        // The carousel is re-initialised with the fetched video, reusing the listener created in
        // initNetworkLayout.
        carouselManager.init(noteRootView, this, video, carouselListener);
        bottomToolsManager.video = video;
        // Passing false redraws the texts without creating a second ad controller or starting
        // another fetch.
        refreshDetail(false);
        NoteCommentController controller = commentPresenter;
        if (controller != null) {
            OnlineVideo currentVideo = video;
            controller.onlineVideo = currentVideo;
            // The popup item is rebuilt from the fetched video, stored on the controller and then
            // bound with an empty string.
            CommentPopupViewItem popupViewItem = controller.popupItem = CommentUtils.toCommentPopupItem(currentVideo);
            CommentPopupController popupController = controller.controller;
            if (popupController != null) {
                popupController.bindItem(popupViewItem, "");
            }
            NoteCommentHelper commentHelper = controller.noteController;
            if (commentHelper != null) {
                commentHelper.video = currentVideo;
            }
        }
    }

    /**
     * 从保存的实例状态中恢复视频数据，恢复失败时关闭页面
     */
    private void restoreVideo(Bundle bundle) {
        // A video already in shared state wins; the bundle is used only when the shared state is
        // empty.
        if (NoteSharedState.getInstance().video != null) {
            return;
        }
        if (bundle == null) {
            return;
        }
        // Same key that onSaveInstanceState writes.
        String videoJson = bundle.getString("save_instance_online_video");
        // With no saved JSON the page cannot show anything, so it closes.
        if (TextUtils.isEmpty(videoJson)) {
            finish();
            return;
        }
        // A parse that yields null also closes the page below.
        video = JsonUtils2.fromJson(videoJson, OnlineVideo.class);
        if (video != null) {
            restored = true;
            // A restored page is treated as coming from the host, so refreshDetail fetches full
            // detail. The restored flag also makes shouldInterceptTouch return true.
            fromHost = true;
            NoteSharedState.getInstance().video = video;
            return;
        }
        finish();
    }

    /**
     * Bound to the back box in the title bar; the view argument is not used.
     */
    private void handleHeaderRightClick(View view) {
        finish();
    }

    /**
     * 初始化页面视图及各控制器
     */
    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();
        setTheme(R.style.UgcAppTheme);
        // Without a shared video no views or controllers are wired, and refreshDetail later
        // returns at its null check.
        video = NoteSharedState.getInstance().video;
        if (video == null) {
            return;
        }
        // Any other type is overwritten before the controllers below copy or keep the object.
        if (video.type != 10) {
            video.type = 10;
        }
        FrameLayout commonToolBar = findViewById(R.id.kxk_sdk_toolbar);
        CoordinatorLayout root = findViewById(R.id.kxk_sdk_coordinator_layout);
        appBarLayout = findViewById(R.id.note_appbarlayout);
        RecyclerView recyclerView = findViewById(R.id.kxk_comment_list);
        // Inflated without a parent and then added to the toolbar frame, so its child views are
        // looked up through videoPageRootView.
        View videoPageRootView = LayoutInflater.from(this).inflate(R.layout.kxk_note_layout_note_title,
                null, false);
        commonToolBar.addView(videoPageRootView);
        toolbarManager = new UgcNoteToolbarHelper(this, video);
        commentPresenter = new NoteCommentController(this);
        // The comment controller is wired field by field; the recycler view and app bar are the
        // same views found by id above.
        commentPresenter.onlineVideo = video;
        commentPresenter.itemId = video.getVideoId();
        commentPresenter.recyclerView = findViewById(R.id.kxk_comment_list);
        commentPresenter.avatarView = findViewById(R.id.kxk_note_user_icon);
        commentPresenter.headerText = findViewById(R.id.kxk_note_comment_count);
        commentPresenter.inputView = findViewById(R.id.kxk_note_input_area);
        commentPresenter.emojiIconBox = findViewById(R.id.kxk_note_emoji_icon_box);
        commentPresenter.appBarLayout = findViewById(R.id.note_appbarlayout);
        commentPresenter.toolbar = findViewById(R.id.kxk_note_toolbar);
        ThemeShapeUtils.setViewCornerRadius(commentPresenter.inputView, 8.0F);
        // The header shows the formatted count only when the count is above zero, and the default
        // header string otherwise.
        ViewUtils2.setTextSafe(commentPresenter.headerText,
                video.getCommentCount() > 0
                        ? ResourceUtils.getFormattedString(R.string.vv_comment_header, Integer.valueOf(video.getCommentCount()))
                        : ResourceUtils.getString(R.string.vv_comment_header_default));
        FontManager.applyFontWeightEnum(commentPresenter.headerText, FontWeight.SEMI_BOLD_600);
        com.vivo.sybenix.nestedScroll.SpringEffectHelper2.setSpringEffect(this, commentPresenter.recyclerView, true);
        commentPresenter.popupItem = CommentUtils.toCommentPopupItem(video);
        // The popup item is built first because the video copy is derived from it.
        commentPresenter.videoCopy = com.quadedor.vv.comment.util.CommentUtils.toOnlineVideoCopy(commentPresenter.popupItem);
        // Every comment from this page is reported with scene "13".
        commentPresenter.videoCopy.reportScene = "13";
        commentPresenter.avatarLoader = new UgcNoteToolbarHelper(commentPresenter.context, commentPresenter.onlineVideo);
        commentPresenter.noteController = new NoteCommentHelper(commentPresenter.context, video, commentPresenter);
        commentPresenter.inputView.setOnClickListener(new DefaultSortClickListener(commentPresenter));
        commentPresenter.emojiIconBox.setOnClickListener(new TimeSortClickListener(commentPresenter));
        // Installs a process-wide comment strategy; onDestroy sets it back to null.
        CommentStrategyProvider.Holder.instance.mStrategy = new CommentAppBarScrollHelper();
        // The popup model and presenter are created only when absent, and the model is attached to
        // the presenter in both cases.
        if (commentPresenter.popupModel == null) {
            commentPresenter.popupModel = new CommentPopupViewDataManager(commentPresenter.position,
                    commentPresenter.filtered, commentPresenter.lastTime);
        }
        if (commentPresenter.controller == null) {
            commentPresenter.controller = new CommentPopupPresenter(commentPresenter, commentPresenter.popupModel);
        }
        commentPresenter.controller.attachModel(commentPresenter.popupModel);
        NoteBottomToolsController controller = new NoteBottomToolsController(this);
        bottomToolsManager = controller;
        controller.video = video;
        if (controller.video != null) {
            controller.bottomTools = findViewById(R.id.kxk_sdk_note_bottom_tools);
            controller.toolbar = findViewById(R.id.kxk_note_toolbar);
            controller.appBarLayout = findViewById(R.id.note_appbarlayout);
            RecyclerView commentList = findViewById(R.id.kxk_comment_list);
            CoordinatorLayout coordinatorLayout = findViewById(R.id.kxk_sdk_coordinator_layout);
            NoteCommentHelper commentHelper = null;
            if (commentPresenter != null) {
                commentHelper = commentPresenter.noteController;
            }
            // One listener serves the message, like and share icons, and also gets the comment
            // helper and activity for its actions.
            BottomToolsClickListener clickListener = new BottomToolsClickListener(controller, commentList,
                    coordinatorLayout, commentHelper, this);
            IVBottomToolsIcon messageIcon = VBottomToolsView.buildIconItemView(this, R.id.torviria_bottomtools_icon_message);
            if (messageIcon != null) {
                controller.bottomTools.addIcon(messageIcon);
                messageIcon.setItemClickListener(clickListener);
            }
            HostServiceLocator.HostServiceHolder.instance.getService();
            IVBottomToolsIcon likeIcon = VBottomToolsView.buildIconItemView(this, R.id.torviria_bottomtools_icon_like_love);
            if (likeIcon != null) {
                int numberColor;
                if (NightModeUtils.isNightModeEnabled()) {
                    numberColor = R.color.kxk_color_text_page_primary_dark;
                } else {
                    numberColor = R.color.kxk_color_text_page_primary_light;
                }
                // The number colour depends on night mode at setup time, with a dedicated colour
                // for the like state.
                likeIcon.setNumberRes(IVBottomToolsIcon.NumberType.NO_RED, R.color.kxk_note_like_color,
                        numberColor, numberColor);
                controller.bottomTools.addIcon(likeIcon);
                likeIcon.setNumber(controller.video.getLikedCount());
                likeIcon.setActive(controller.video.getUserLiked() == 1);
                // When forbidLike is 1 the like icon is dimmed to 0.3 alpha and gets no click
                // listener, so tapping it does nothing.
                if (controller.video.forbidLike == 1) {
                    likeIcon.getView().setAlpha(0.3F);
                } else {
                    likeIcon.setItemClickListener(clickListener);
                }
            }
            IVBottomToolsIcon shareIcon = VBottomToolsView.buildIconItemView(this, R.id.torviria_bottomtools_icon_share);
            if (shareIcon != null) {
                controller.bottomTools.addIcon(shareIcon);
                shareIcon.setItemClickListener(clickListener);
            }
            controller.bottomTools.setCustomHintText(ResourceUtils.getString(R.string.kxk_sdk_bottom_hint_text));
            controller.bottomTools.getDefaultContentView().setOnClickListener(new ReportClickListener(controller, commentHelper));
            // The soft keyboard watcher drives bottom toolbar visibility through its callback and
            // is released in onDestroy.
            controller.visibilityHelper = new SoftKeyboardWatcher(this);
            controller.visibilityHelper.callback = new BottomToolsVisibilityCallback(controller);
            // Icons are fetched again by id for accessibility, so any icon whose build returned
            // null is skipped here.
            IVBottomToolsIcon messageItem = controller.bottomTools.getIconByItemId(R.id.torviria_bottomtools_icon_message);
            IVBottomToolsIcon likeItem = controller.bottomTools.getIconByItemId(R.id.torviria_bottomtools_icon_like_love);
            IVBottomToolsIcon shareItem = controller.bottomTools.getIconByItemId(R.id.torviria_bottomtools_icon_share);
            if (messageItem != null) {
                AccessibilityUtils.setContentDescriptionById(messageItem.getView(), R.string.kxk_note_talk_comment_icon);
                AccessibilityUtils.setAccessibilityAction(messageItem.getView(),
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
            if (shareItem != null) {
                AccessibilityUtils.setContentDescriptionById(shareItem.getView(), R.string.kxk_note_talk_share_icon);
                AccessibilityUtils.setAccessibilityAction(shareItem.getView(),
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
            NoteBottomToolsController.updateLikeAccessibility(likeItem);
            AccessibilityUtils.setContentDescriptionById(controller.bottomTools.getDefaultContentView(), R.string.kxk_note_talk_input_icon);
            AccessibilityUtils.setAccessibilityAction(controller.bottomTools.getDefaultContentView(),
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        }
        noteRootView = findViewById(R.id.kxk_note_root_view);
        // The listener must exist before the carousel init below; refreshAfterVideoFetched reuses
        // the same instance.
        carouselListener = new CarouselCallback(this);
        carouselManager.init(noteRootView, this, video, carouselListener);
        titleView = findViewById(R.id.kxk_note_title);
        FontManager.applyFontWeightEnum(titleView, FontWeight.REGULAR_400);
        detailView = findViewById(R.id.kxk_note_title_detail);
        detailView.setNoNeedEllipsis(true);
        publishTimeView = findViewById(R.id.kxk_note_publish_time);
        locationView = findViewById(R.id.kxk_note_location);
        FrameLayout mLayoutBackContainer = videoPageRootView.findViewById(R.id.fl_back_box);
        CommonVToolbar commonToolbar = videoPageRootView.findViewById(R.id.kxk_note_toolbar);
        uploaderContainer = videoPageRootView.findViewById(R.id.kxk_note_title_uploader_container);
        uploaderIcon = videoPageRootView.findViewById(R.id.title_uploader_icon);
        uploaderNameView = videoPageRootView.findViewById(R.id.collapse_uploader_name);
        CommonInterestView uploaderAttention = videoPageRootView.findViewById(R.id.collapse_uploader_attention);
        ImageView shareView = videoPageRootView.findViewById(R.id.title_share_area);
        shareView.setOnClickListener(new ShareClickListener(this));
        mLayoutBackContainer.setOnClickListener(view -> handleHeaderRightClick(view));
        // The nickname and avatar start from the possibly partial video; a detail-fetch callback
        // later overwrites them.
        ViewUtils2.setTextSafe(uploaderNameView, video.getNickname());
        toolbarManager.showAvatar(uploaderIcon, video.getUserIconUrl());
        commonToolbar.setNavigationViewVisiable(View.GONE);
        BaseClickListener uploaderOnClickListener = new MoreClickListener(this);
        if (RomVersionUtils.isRom15OrLater()) {
            commonToolbar.setUseVToolbarOSBackground(true);
        }
        // The padding task is always posted; on Android 10 and lower the margin task is posted as
        // well. Both run after the toolbar is laid out, and either may set the status bar top
        // padding.
        commonToolbar.post(new ToolbarTopPaddingRunnable(this, commonToolbar));
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            commonToolbar.post(new ToolbarTopMarginRunnable(this, commonToolbar));
        }
        ViewUtils2.setPressFadeClickListener(uploaderContainer, uploaderContainer, uploaderOnClickListener);
        HostServiceLocator.HostServiceHolder.instance.getService().hideInterest(uploaderAttention);
        View scrollContainer = findViewById(R.id.kxk_note_carousel_nest_scroll_layout);
        noteRootView.setTouchListener(new OutsideTapListener(toolbarManager, scrollContainer));
        // 监听CoordinatorLayout高度变化，并根据AppBarLayout偏移调整评论区可用高度
        AppBarLayout finalAppbarLayout = appBarLayout;
        if (root != null && finalAppbarLayout != null && recyclerView != null) {
            // Seeded with the current height, which is taken before the first layout, and updated
            // once by the one-shot listener.
            int[] coordinatorHeight = new int[]{root.getHeight()};
            new OnceLayoutHelper().addOneShotLayoutListener(root, new LayoutHeightListener(this, coordinatorHeight, root));
            // Computed once here; AppBarOffsetListener uses it while the comment list height is
            // still zero.
            int popupMaxHeight = CommentUtils.getPopupMaxHeight(NoteActivity.this);
            // Kept in a field so onDestroy can remove the same instance from the app bar.
            offsetChangedListener = new AppBarOffsetListener(this, root, recyclerView, popupMaxHeight);
            finalAppbarLayout.addOnOffsetChangedListener(offsetChangedListener);
        }
        UgcNoteToolbarHelper toolbarHelper = toolbarManager;
        View backView = noteRootView.findViewById(R.id.fl_back_box);
        View moreView = noteRootView.findViewById(R.id.title_share_area);
        View avatarView = noteRootView.findViewById(R.id.title_uploader_icon);
        View nicknameView = noteRootView.findViewById(R.id.collapse_uploader_name);
        AccessibilityUtils.setContentDescriptionById(backView, R.string.kxk_note_talk_back_icon);
        AccessibilityNodeInfoCompat.AccessibilityActionCompat clickAction =
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;
        AccessibilityUtils.setAccessibilityAction(backView, clickAction);
        AccessibilityUtils.setContentDescriptionById(moreView, R.string.kxk_note_talk_more_icon);
        AccessibilityUtils.setAccessibilityAction(moreView, clickAction);
        AccessibilityUtils.setContentDescriptionById(avatarView, R.string.kxk_note_talk_uploader_icon);
        AccessibilityUtils.setAccessibilityAction(avatarView, clickAction);
        // The nickname description is set only when the toolbar helper holds a video.
        OnlineVideo toolbarVideo = toolbarHelper.video;
        if (toolbarVideo != null) {
            AccessibilityUtils.setContentDescriptionFormatted(nicknameView, R.string.kxk_note_talk_nickname_icon,
                    toolbarVideo.nickname);
            AccessibilityUtils.setAccessibilityAction(nicknameView, clickAction);
        }
    }

    /**
     * 页面数据初始化完成
     *
     * @note 主要用于页面数据初始化完成后的数据更新
     */
    @Override
    public final void onInitFinished() {
        super.onInitFinished();
        // Runs the first-load refresh once. The like status query then runs on the thread pool,
        // and its result is applied on the main thread by LikeStatusUpdater.
        refreshDetail(true);
        // 在后台线程查询点赞状态
        ExecutorUtils.getThreadPoolExecutor().execute(new LikeStatusLoader(this));
    }

    /**
     * 判断是否拦截触摸事件
     */
    @Override
    public final boolean shouldInterceptTouch(MotionEvent ev) {
        // 由保存状态恢复的页面直接返回true
        if (restored) {
            return true;
        }
        // 轮播组件为空、事件为空或当前轮播位置为0时返回false
        if (carouselManager == null || ev == null || carouselManager.currentIndex == 0) {
            return false;
        }
        // 事件点是否在viewPager2的可见区域内
        return ViewUtils2.isPointInVisibleRect(carouselManager.viewPager, ev.getX(), ev.getY());
    }

    /**
     * 是否支持滑动返回，由配置项fun_slide_to_back决定
     */
    @Override
    public final boolean isVideoDetailMode() {
        // Slide-to-back stays on unless the fun_slide_to_back switch is off.
        return !CommonConfig.isSwitchOff("fun_slide_to_back");
    }

    /**
     * 接收广告负反馈事件，关闭对应的广告
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdFeedback(FeedbackEvent event) {
        // Only events with count 3 are handled, and only when the event title matches the current
        // ad video's id.
        if (event == null || event.count != 3) {
            return;
        }
        if (adManager == null) {
            return;
        }
        if (event.count == 3) {
            OnlineVideo adVideo = adManager.currentVideo;
            if (adVideo != null && TextUtils.equals(event.title, adVideo.videoId)) {
                adManager.hideWithAnimation();
            }
        }
    }

    /**
     * 物理返回，全屏轮播详情展示时先退出全屏
     */
    @Override
    public void onBackPressed() {
        // While the full-screen carousel detail is showing, back leaves full screen instead of
        // closing the page. During its animation the press is logged and ignored. The backPressed
        // flag is set whenever a full detail manager exists.
        NoteCarouselManager manager = carouselManager;
        FullDetailManager fullDetailManager = manager.fullDetailManager;
        if (fullDetailManager != null) {
            manager.backPressed = true;
            if (fullDetailManager.showing) {
                if (fullDetailManager.animating) {
                    VideoLog.d("NoteCarouselFullManager",
                            "onNoteCarouselDetailClick return for mAnimating");
                } else {
                    fullDetailManager.exitFullDetail(manager.viewPager, manager.currentIndex, (Activity) manager.context,
                            manager.container, manager.imageView, manager.scrollLayout, manager.anchorView,
                            manager.pageAdapter, manager.anchorView, manager.itemOffset, false);
                }
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 评论数变化时刷新评论区
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentUpdateEvent event) {
        // Ignores updates for any comment id other than this page's popup item.
        if (commentPresenter == null || TextUtils.isEmpty(event.text)
                || !event.text.equals(commentPresenter.popupItem.commentId)) {
            return;
        }
        // A handled event carries the new total, otherwise a delta. With a count of 5, a delta of
        // -1 gives 4, and a delta of -7 gives -2, which the next line clamps to 0.
        int count = (int) (event.handled ? event.eventType : (commentPresenter.popupItem.commentCount + event.eventType));
        commentPresenter.popupItem.commentCount = Math.max(count, 0);
        commentPresenter.onErrorCode(commentPresenter.popupItem.commentCount);
        // An empty list sets the refreshing state from the comment view manager's flag for this
        // id; a non-empty list is reloaded through onRetry.
        if (Utils.isEmpty(commentPresenter.commentList) || commentPresenter.commentList.size() == 0) {
            String commentId = commentPresenter.popupItem.commentId;
            commentPresenter.setRefreshing(CommentViewManager.getInstance().isFlagSet(commentId));
        } else {
            commentPresenter.onRetry();
        }
    }

    /**
     * 处理配置变更事件
     * 在深色与浅色模式间切换时，需要重新设置状态栏样式
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 根据深色与浅色模式设置状态栏样式
        if (NightModeUtils.isNightModeEnabled()) {
            StatusBarUtils.setStatusBarDefault(this);
        } else {
            StatusBarUtils.setStatusBarFullscreen(this);
        }
        NoteSharedState.getInstance().bindNoteText(this, detailView, video, null);
    }

    /**
     * 页面创建回调
     *
     * @param savedInstanceState 页面保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar is made transparent only when it is visible.
        if (NavigationBarUtils2.isNavigationBarVisible(this)) {
            NavigationBarUtils2.makeNavigationBarTransparent(getWindow());
        }
    }

    /**
     * 页面销毁回调
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (carouselManager != null) {
            // Posted carousel tasks and a running indicator animation are stopped so they do not
            // fire after the page is gone.
            ExecutorUtils.getMainHandler().removeCallbacks(carouselManager.autoScrollTask);
            ExecutorUtils.getMainHandler().removeCallbacks(carouselManager.hideIndicatorTask);
            if (carouselManager.indicatorAnimator != null && carouselManager.indicatorAnimator.isRunning()) {
                carouselManager.indicatorAnimator.cancel();
            }
        }
        if (commentPresenter != null) {
            CommentStrategyProvider.Holder.instance.mStrategy = null;
        }
        if (bottomToolsManager != null) {
            if (bottomToolsManager.visibilityHelper != null) {
                bottomToolsManager.visibilityHelper.release();
            }
            // The task service proxy is released only when the bottom tools controller was
            // created.
            NoteTaskServiceProxy.ProxyHolder.instance.release();
        }
        if (adManager != null) {
            adManager.hideWithAnimation();
        }
        if (appBarLayout != null) {
            // Detaches the listener added in initNetworkLayout, which holds this activity.
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
    }

    /**
     * 表情配置刷新后重新显示内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmojiConfigRefresh(EmptyEventE event) {
        if (event == null) {
            return;
        }
        // Emoji data changed, so the texts are redrawn without first-load work.
        refreshDetail(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(SizedEvent event) {
        if (video == null) {
            return;
        }
        // The event's height carries the liked state and its width the liked count. The event is
        // applied to the current video without checking an id.
        video.userLiked = event.height;
        video.likedCount = event.width;
        if (bottomToolsManager != null) {
            bottomToolsManager.video = video;
            IVBottomToolsIcon iconLike = bottomToolsManager.bottomTools.getIconByItemId(R.id.torviria_bottomtools_icon_like_love);
            if (iconLike != null) {
                iconLike.setActive(video.userLiked == 1);
                iconLike.setNumber(video.getLikedCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteFeedbackEvent(NamedCountEvent event) {
        // Only feedback for the current video is forwarded, re-posted as a TitledCountEvent with
        // the same name and count.
        if (video == null || !TextUtils.equals(event.name, video.videoId)) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new TitledCountEvent(event.name, event.count));
    }

    /**
     * 页面暂停回调
     */
    @Override
    public void onPause() {
        super.onPause();
        long duration = 0L;
        // Duration is measured only when onResume set a start time. The start time is then
        // cleared, so a second pause without a resume reports no duration.
        if (resumeTime > 0) {
            duration = System.currentTimeMillis() - resumeTime;
        }
        resumeTime = 0;
        if (video == null) {
            return;
        }
        KxkNoteReportBean reportBean = NoteReportUtils.createReportBean(video);
        if (duration > 0) {
            // Whole seconds, truncated: resumed at 10000 ms and paused at 73500 ms gives 63500 ms,
            // which reports 63.
            reportBean.duration = Integer.valueOf((int) (duration / 1000L));
        }
        ReportFacade.onTraceImmediateEvent("336|001|98|203", reportBean);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Also restores here; restoreVideo returns at once if shared state already holds a video.
        restoreVideo(savedInstanceState);
    }

    /**
     * 页面恢复回调
     */
    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarFlags(this, !NightModeUtils.isNightModeEnabled());
        NavigationBarUtils.setupNavigationBarInsets(this, findViewById(android.R.id.content), new NavigationBarUtils.InsetsCallback() {
            @Override
            public final void onNavigationBarInset(int navigationBarHeight, boolean isGesture, View contentView) {
                // With gesture navigation the root view gets bottom padding equal to the
                // navigation bar height.
                if (isGesture) {
                    View noteRootView = findViewById(R.id.kxk_note_root_view);
                    VViewUtils.setPaddingBottom(noteRootView, navigationBarHeight);
                }
                if (NightModeUtils.isNightModeEnabled()) {
                    // In night mode the light navigation bar flag is cleared. In light mode it is
                    // added.
                    int systemUi = getWindow().getDecorView().getSystemUiVisibility();
                    // Night mode clears the light navigation bar flag and light mode sets it,
                    // keeping the other system UI bits.
                    getWindow().getDecorView().setSystemUiVisibility(systemUi & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    int systemUi = getWindow().getDecorView().getSystemUiVisibility();
                    getWindow().getDecorView().setSystemUiVisibility(systemUi | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        }, false);
        // Start time for the dwell duration that onPause reports.
        resumeTime = System.currentTimeMillis();
        KxkNoteReportBean bean = NoteReportUtils.createReportBean(video);
        ReportFacade.onTraceImmediateEvent("336|001|02|203", bean);
        CommentStrategyProvider.Holder.instance.mode = 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current video as JSON under the key that restoreVideo reads.
        outState.putString("save_instance_online_video", JsonUtils2.toJson(video));
    }

    @Override
    public final void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        // Restores before the views are built, so initNetworkLayout can find the video in shared
        // state.
        restoreVideo(savedInstanceState);
    }

    @Override
    public final void applyResourcesRecursively(ViewGroup rootView) {
        super.applyResourcesRecursively(rootView);
        // After the base class applies resources, any fragments opened through SixElementsHelper
        // are dismissed.
        SixElementsHelper.dismissAllFragments();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.kxk_note_activity_ugc_note;
    }

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }
}
