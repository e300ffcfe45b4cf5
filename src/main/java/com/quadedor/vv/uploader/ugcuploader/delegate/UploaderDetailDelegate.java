/*
 * Drives a user detail page that shows a profile header and that user's works. Its public view and
 * controller fields are shared with the listener classes, which read and write them directly.
 * loadUserData checks the network, then starts the works-list request and the user-detail request.
 * On success it fills the header, installs the app bar behavior and hands the detail plus any
 * prefetched works to worksController; on failure it shows the error page, whose retry button
 * calls loadUserData again. The view fields are not set here, so they must be assigned before
 * loadUserData or showNetError runs.
 */
package com.quadedor.vv.uploader.ugcuploader.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SymbolImageUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.smallvideo.UgcUploaderDetailVideoListOutput;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;
import com.quadedor.vv.small.doublecolumn.UgcSdkNetErrorPageView;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.SmallVideoListLoader;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UgcVideoSmallVideoListInput;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.controller.UgcUploaderVideoPresenter;
import com.quadedor.vv.uploader.ugcuploader.controller.UploaderController;
import com.quadedor.vv.uploader.ugcuploader.controller.UploaderVideoContract;
import com.quadedor.vv.uploader.ugcuploader.controller.VideoLocationController;
import com.quadedor.vv.uploader.ugcuploader.controller.VideoLocationGuideController;
import com.quadedor.vv.uploader.ugcuploader.net.UserDetailAction;
import com.quadedor.vv.uploader.ugcuploader.net.UserDetailInput;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.toolbar.VToolbar;

/**
 * 视频版个人详情页控制器
 */
public final class UploaderDetailDelegate {

    private static final String TAG = "UploaderDetailController";

    /**
     * 56 dp converted to pixels once, when the class is first initialized.
     */
    public static final int toolbarHeight = ResourceUtils.dpToPx(56f);

    /* 上下文和视图 */
    public Context context;
    /**
     * Host fragment. Its attached, added and removing states decide whether the user-detail
     * callback reports itself active, and its activity is the one the back listeners act on.
     */
    public BaseFragment2 fragment;
    public FrameLayout toolbarContainer;
    /**
     * Title bar whose alpha both offset listeners drive. The top-level ToolbarAlphaClickListener
     * reads that alpha to decide whether a tap expands the header.
     */
    public CommonVToolbar toolbar;

    /**
     * Refreshed at the start of every loadUserData and hidden when the network is unavailable.
     */
    public VideoLocationController pageController;
    /**
     * Replaced by a fresh instance on every setupAppBarBehavior call.
     */
    public UgcUploaderAppBarLayoutBehavior appBarBehavior;
    /**
     * Not assigned here. Each successful detail load adds it to appBarLayout.
     */
    public AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * Holds absolute pixels when the top-level AppBarOffsetListener writes it, and a 0..1 fraction
     * when the nested one does. The nested ToolbarAlphaClickListener only tests it against zero,
     * which works with either meaning.
     */
    public float scrollOffset;

    /**
     * Last non-null works-list result. The works request and the detail request run independently,
     * so this can still be null when showWorks passes it to showDetail.
     */
    private UgcUploaderDetailVideoListOutput otherWorksOutput;
    /**
     * Passed to worksController.showDetail. Nothing in this class changes it, so it stays false
     * unless a caller sets it.
     */
    public boolean isFirstLoad;
    public boolean isDetailLoaded;
    /**
     * Source of the uploader id, source, playing video id and scene flag for both requests. It
     * starts non-null, so the null check in loadOtherWorks matters only after a reassignment.
     */
    public UserDetailBean userDetail = new UserDetailBean();

    /**
     * Hidden on both success and network error; nothing here shows it again.
     */
    public View loadingView;
    /**
     * The only view this class null-checks before use, through setLoadingMaskVisibility.
     */
    public View loadingMask;
    /**
     * Made visible on retry, on success and on error; nothing here hides it.
     */
    public RelativeLayout errorContainer;
    public UgcSdkNetErrorPageView netErrorPage;
    /**
     * Must be set before the global layout listener fires, because that listener reads its height.
     */
    public ConstraintLayout contentLayout;
    public View headerView;
    /**
     * Its alpha and clickability are driven by the top-level AppBarOffsetListener.
     */
    public View collapsedTitleView;

    /**
     * showUserInfo writes straight into this controller's view and state fields, such as
     * avatarUrl, loadedAvatarUrl and hasSourceInfo.
     */
    public UploaderController infoController;
    public UploaderVideoContract worksController;

    /**
     * setupAppBarBehavior replaces its layout params, so a behavior or margins set earlier are
     * lost.
     */
    public AppBarLayout appBarLayout;
    /**
     * setupAppBarBehavior clears its click listener, and likewise the one on nameClickArea.
     */
    public FrameLayout avatarClickArea;
    public View nameClickArea;
    public ImageView backIcon;
    public View backButtonFrame;
    public View contentArea;
    public View uploaderLayout;
    public boolean isViewCreated;
    /**
     * Scene type 14 of the entering user detail.
     */
    public boolean isSpecialScene;

    /**
     * Built on the first loadUserData and reused on later calls, so its callback object is created
     * once.
     */
    private Model userDetailModel;
    /**
     * Reused across loads; loadUserData overwrites every field it sends before each request.
     */
    private UserDetailInput userDetailInput;

    /**
     * Starts at 0, so the first layout pass with a nonzero height is logged.
     */
    private int lastContentHeight;
    /**
     * 布局变化监听器
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int currentHeight = contentLayout.getHeight();
            if (currentHeight == lastContentHeight) {
                return;
            }
            lastContentHeight = currentHeight;
            VideoLog.debug(TAG, "initContentView addOnGlobalLayoutListener " +
                    contentLayout.getHeight());
        }
    };

    /**
     * The controllers receive this delegate while every view field is still null.
     */
    public UploaderDetailDelegate(Context context, BaseFragment2 fragment) {
        this.context = context;
        this.fragment = fragment;
        infoController = new UploaderController(this.context, this);
        worksController = new UgcUploaderVideoPresenter(this.context, this);
        pageController = new VideoLocationGuideController(this);
    }

    /**
     * Callback for the unlock event. The bundle it receives is ignored, and nothing happens when
     * context is null.
     */
    private void openSettings(Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }

    }
    /**
     * 加载其他作品数据
     */
    private void loadOtherWorks() {
        // Returns without a request, so worksController is not refreshed in this case.
        if (userDetail == null) {
            return;
        }

        UgcVideoSmallVideoListInput requestData = new UgcVideoSmallVideoListInput(userDetail
                .mUploaderId, userDetail.mSource, 1, 9, null);
        requestData.mSourceVideoId = userDetail.mPlayingVideoId;
        requestData.mFromAggregationId = userDetail.mFromAggregationId;
        requestData.mPullType = 2;
        requestData.mFrom = 3;
        // Same rule as the user-detail request, so both requests carry the same scene flag.
        requestData.mScenesType = userDetail.mBlockLowQualityWorks ? Integer.valueOf(1) : null;

        SmallVideoListLoader videoListLoader = new SmallVideoListLoader(3);
        // The loader's filtered flag follows whether VideoSourceConfig treats this source as
        // non-oxygen.
        videoListLoader.filtered = VideoSourceConfig.getInstance()
                .isNonOxygenSource(userDetail.mSource);

        Model<UgcUploaderDetailVideoListOutput, UgcVideoSmallVideoListInput> model = new
                CommonModel<>(new LoadingCallback<UgcUploaderDetailVideoListOutput>() {
                    @Override
                    public void setLoading(boolean isLoading) {
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }

                    @Override
                    public void onSuccess(UgcUploaderDetailVideoListOutput data, int requestType) {
                        if (worksController == null) {
                            return;
                        }
                        // A null result still refreshes the list, with the flag false, just as a
                        // failure does.
                        if (data == null) {
                            worksController.refreshVideos(null, false);
                            return;
                        }
                        // Kept so a later showWorks can hand it to showDetail; a null result
                        // leaves the previous value in place.
                        otherWorksOutput = data;
                        worksController.refreshVideos(otherWorksOutput, true);
                    }

                    @Override
                    public void onFailure(int requestType, NetException exception) {
                        VideoLog.error(TAG, "preload other work fail");
                        worksController.refreshVideos(null, false);
                    }
                }, new ModelAdapter<UgcUploaderDetailVideoListOutput, UgcVideoSmallVideoListInput>
                (videoListLoader));
        model.load(requestData, -1);
    }

    /**
     * 更新返回按钮图标颜色
     */
    public final void updateBackIconTint() {
        // Picks the dark or light title-bar icon colour from the current night-mode setting, with
        // uploader_back as the drawable.
        SymbolImageUtils.setSymbolImage(this.backIcon, SymbolType.VTOOLBAR_ICON, 1073247,
                NightModeUtils.isNightModeEnabled() ? R.color.kxk_color_titlebar_page_icon_dark :
                        R.color.kxk_color_titlebar_page_icon_light, R.drawable.uploader_back);
    }


    /**
     * 设置加载蒙层的显示状态
     *
     * @param visibility 可见性状态
     */
    public final void setLoadingMaskVisibility(int visibility) {
        if (loadingMask != null) {
            loadingMask.setVisibility(visibility);
        }
    }

    /**
     * 网络错误页面点击事件处理
     *
     * @param view 被点击的视图
     */
    public final void onNetErrorPageClick(View view) {
        // Both error-page buttons arrive here; the view id tells them apart.
        if (view == null) {
            VideoLog.debug(TAG, "onNetErrorPageClick return for view is null ");
            return;
        }

        int id = view.getId();
        VideoLog.debug(TAG, "onNetErrorPageClick , id : " + id);

        if (id == R.id.err_btn) {
            // With no connection, a retry tap does nothing at all: the error page stays as it is
            // and no request starts.
            if (NetworkUtils2.isNetworkConnected()) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // Keeps the container, hides the error page and shows the mask before
                    // reloading. loadUserData hides the error page again and either starts the
                    // requests or brings the error back when offline.
                    errorContainer.setVisibility(View.VISIBLE);
                    netErrorPage.setVisibility(View.INVISIBLE);
                    setLoadingMaskVisibility(View.VISIBLE);
                    loadUserData();
                } else {
                    VideoLog.error(TAG, "onErrorRefresh activity is null");
                }
            }
        } else if (id == R.id.err_setting_btn) {
            UnlockSceneDispatcher.getInstance();
            // Opening settings is passed as a callback to unlockEvent with this bundle, rather
            // than started directly.
            Bundle bundleExtra = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), context);
            BaseVideoManager.getInstance().unlockEvent(1001,
                    bundleIn -> UploaderDetailDelegate.this.openSettings(bundleIn),
                    bundleExtra, null);
        }
    }

    /**
     * 显示用户信息
     *
     * @param data 用户信息数据
     */
    public final void showUserInfo(PersonalDetailBean data) {
        // Fills infoController's header views from the detail. Fields already set on the
        // controller, such as avatarUrl, loadedAvatarUrl and hasSourceInfo, change what later
        // calls do.
        if (data == null) {
            return;
        }

        UploaderController controller = infoController;
        if (controller.nicknameView != null) {
            controller.nicknameView.setVisibility(View.VISIBLE);
        }
        VToolbar titleToolbar = controller.toolbar;
        if (titleToolbar != null) {
            ViewUtils2.setViewVisibility(titleToolbar.getTitleTextView(), View.VISIBLE);
        }
        if (controller.worksCountView != null) {
            controller.worksCountView.setVisibility(View.VISIBLE);
        }
        if (controller.descriptionLayout != null) {
            controller.descriptionLayout.setVisibility(View.VISIBLE);
        }
        // A URL already set on the controller takes precedence over the one in the data.
        if (TextUtils.isEmpty(controller.avatarUrl)) {
            controller.avatarUrl = data.getSmallAvatar();
        }
        String avatarUrl = controller.avatarUrl;
        if (!TextUtils.isEmpty(avatarUrl)) {
            VideoLog.debug("UploaderDetailInfoController", "show uploader avatar url:" + avatarUrl);
            // The avatar loads at most once per controller: after loadedAvatarUrl is set, later
            // calls with another URL do not reload it.
            if (controller.loadedAvatarUrl == null) {
                controller.loadedAvatarUrl = avatarUrl;
                controller.avatarView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadWithOptions(controller.delegate.fragment.getContext(),
                        controller.imageLoader, avatarUrl, controller.avatarView,
                        UploaderController.AVATAR_OPTIONS);
            }
        }
        String nickname = data.getNickname();
        // Stored even when empty or null, overwriting any earlier nickname.
        controller.delegate.userDetail.mNickname = nickname;
        if (!TextUtils.isEmpty(nickname)) {
            controller.nicknameView.setText(nickname);
            // The bold style is applied only on API 28 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TextViewUtils.applyBoldStyle(controller.nicknameView, 0.5F);
            }
            AccessibilityUtils.setContentDescriptionFormatted(controller.nicknameView,
                    R.string.kxk_uploader_name_talk_back, nickname);
            AccessibilityUtils.setAccessibilityAction(controller.nicknameView,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            if (controller.toolbar != null) {
                controller.toolbar.setTitle(nickname);
            }
        }
        controller.worksCountView.setText(CountFormatUtils.formatCount((int) data.getVideoNum(), true));
        AccessibilityUtils.setContentDescriptionFormatted(controller.worksCountView,
                R.string.kxk_uploader_works_count_talk_back, controller.worksCountView.getText());
        AccessibilityUtils.setAccessibilityAction(controller.worksCountView,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        controller.worksCountView.setVisibility(View.VISIBLE);
        controller.worksLabelView.setVisibility(View.VISIBLE);
        String description = data.getDescription();
        if (!TextUtils.isEmpty(description)) {
            controller.description = description;
            controller.descriptionLayout.setVisibility(View.VISIBLE);
            String text = controller.description;
            int length = text.length();
            int index = 0;
            // 含有非法字符时改用备用的简介视图
            while (true) {
                if (index >= length) {
                    controller.expandedBioView.setVisibility(View.GONE);
                    controller.bioView.setVisibility(View.VISIBLE);
                    controller.bioView.setLimitedText(controller.description, 100);
                    break;
                }
                char ch = text.charAt(index);
                // Allowed characters are NUL, tab, LF, CR, U+0020 to U+D7FF and U+E000 to U+FFFD.
                // Any other character, including every surrogate unit, switches to the other view.
                if (ch != '\0' && ch != '\t' && ch != '\n' && ch != '\r'
                        && (ch < ' ' || ch > '\ud7ff') && (ch < '\ue000' || ch > '\ufffd')) {
                    controller.bioView.setVisibility(View.GONE);
                    controller.expandedBioView.setVisibility(View.VISIBLE);
                    controller.expandedBioView.setLimitedText(controller.description, 100);
                    break;
                }
                index++;
            }
        } else {
            controller.descriptionLayout.setVisibility(View.GONE);
        }
        String ipAddress = data.mIpAddress;
        int ipVisibility;
        if (TextUtils.isEmpty(ipAddress)) {
            ipVisibility = View.GONE;
        } else {
            ipVisibility = View.VISIBLE;
        }
        // The text is formatted even when the address is empty and the views are hidden.
        controller.ipAddressLayout.setVisibility(ipVisibility);
        controller.ipLocationView.setVisibility(ipVisibility);
        controller.ipLocationView.setText(ResourceUtils.getFormattedString(R.string.vv_base_ip_location, ipAddress));
        AccessibilityUtils.setContentDescriptionFormatted(controller.ipLocationView,
                R.string.kxk_uploader_ip_talk_back, controller.ipLocationView.getText());
        AccessibilityUtils.setAccessibilityAction(controller.ipLocationView,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        String sourceName = data.getSourceName();
        if (!TextUtils.isEmpty(sourceName)) {
            // Only ever set to true here. Once a source name has been seen, later calls without
            // one do not hide the source layout.
            controller.hasSourceInfo = true;
            controller.sourceLayout.setVisibility(View.VISIBLE);
            controller.sourceNameView.setText(sourceName);
        }
        String sourceUrl = data.getSourceUrl();
        // The icon loads whenever a URL exists, even if the source layout ends up hidden below.
        if (!TextUtils.isEmpty(sourceUrl)) {
            ImageLoader.getInstance().load(controller.context, controller.imageLoader,
                    sourceUrl, controller.sourceIconView);
        }
        if (!controller.hasSourceInfo) {
            controller.sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 作品可见性变化处理
     *
     * @param isVisible 是否可见
     */
    public final void onWorksVisibilityChanged(boolean isVisible) {
        worksController.onVisibilityChanged(isVisible);
    }

    /**
     * 加载用户数据
     */
    public final void loadUserData() {
        // Order matters. The page controller and error page are reset first. When offline, no
        // request is sent. Otherwise the works request starts before the detail request, but both
        // finish independently.
        pageController.refreshVisibility();
        netErrorPage.setVisibility(View.INVISIBLE);

        if (NetworkUtils2.isNetworkUnavailable()) {
            pageController.setVisible(false);
            showNetError();
            return;
        }

        loadOtherWorks();

        if (userDetailInput == null) {
            userDetailInput = new UserDetailInput();
        }

        if (userDetailModel == null) {
            Model<PersonalDetailBean, UserDetailInput> model  = new CommonModel<>
                    (new LoadingCallback<PersonalDetailBean>() {
                        @Override
                        public void setLoading(boolean isLoading) {
                            // A false value is ignored, so hiding the mask is left to other code
                            // such as showNetError.
                            if (!isLoading) {
                                return;
                            }
                            setLoadingMaskVisibility(View.VISIBLE);
                        }

                        @Override
                        public boolean isActive() {
                            // Active only while the fragment is attached, added and not being
                            // removed.
                            return !fragment.isDetached() && fragment.isAdded() && !fragment
                                    .isRemoving();
                        }

                        @Override
                        public void onFailure(int requestType, NetException exception) {
                            showNetError();
                        }

                        @Override
                        public void onSuccess(PersonalDetailBean data, int requestType) {
                            // Added on each success; at this point the header is ready to react to
                            // scrolling.
                            if (appBarLayout != null) {
                                appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
                            }

                            loadingView.setVisibility(View.GONE);
                            showUserInfo(data);
                            // Runs after showUserInfo and before showWorks on each success,
                            // replacing the app bar's layout params every time.
                            setupAppBarBehavior();

                            VideoLog.info(TAG, "loadUserData onSuccess");
                            showWorks(data);
                            errorContainer.setVisibility(View.VISIBLE);
                        }
                    }, new UserDetailAction());

            userDetailModel = model;
        }

        userDetailInput.newUser = NetGlobalState.getInstance().isDisabled() ? 1 : 0;
        userDetailInput.uploaderId = userDetail.mUploaderId;
        userDetailInput.source = userDetail.mSource;
        userDetailInput.sourceVideoId = userDetail.mPlayingVideoId;
        userDetailInput.scenesType = userDetail.mBlockLowQualityWorks ? Integer.valueOf(1) : null;
        // Uses request type 0; the works request uses -1.
        userDetailModel.load(userDetailInput, 0);
    }

    /**
     * 应用主题样式到视图树
     *
     * @param rootView 视图根节点
     */
    public final void applyToViewTree(View rootView) {
        // Depth-first: each view is reset before its children, and the recursion goes as deep as
        // the view tree.
        if (rootView == null) {
            return;
        }

        NightModeUtils.resetViewNightMode(rootView);

        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyToViewTree(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * 显示网络错误页面
     */
    public final void showNetError() {
        // The loading mask ends up gone, because it is set visible and then gone; the error page
        // stays visible and the hint is hidden.
        loadingView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        setLoadingMaskVisibility(View.VISIBLE);
        netErrorPage.setVisibility(View.VISIBLE);
        setLoadingMaskVisibility(View.GONE);
        infoController.hideHint();
    }

    /**
     * 重置滚动行为
     */
    public final void resetScrollBehavior() {
        // The cast expects appBarLayout's parent to be a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // The expand animation plays only when the behavior is an UgcUploaderAppBarLayoutBehavior,
        // such as the one setupAppBarBehavior installs; otherwise nothing happens.
        if (behavior instanceof UgcUploaderAppBarLayoutBehavior) {
            UgcUploaderAppBarLayoutBehavior uploaderBehavior = (UgcUploaderAppBarLayoutBehavior)
                    behavior;
            uploaderBehavior.animateExpand();
        }
    }

    /**
     * 显示作品
     *
     * @param data 用户详情数据
     */
    public final void showWorks(PersonalDetailBean data) {
        // Both branches show the mask. Only a usable fragment and non-null data reach showDetail,
        // and otherWorksOutput may still be null there.
        if (fragment.isAdded() && fragment.getContext() != null && data != null) {
            setLoadingMaskVisibility(View.VISIBLE);
            worksController.showDetail(data, isFirstLoad, otherWorksOutput);
        } else {
            setLoadingMaskVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置应用栏行为
     */
    public final void setupAppBarBehavior() {
        // Header taps on the avatar and name are disabled once the detail has loaded.
        avatarClickArea.setOnClickListener(null);
        nameClickArea.setOnClickListener(null);

        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams
                .WRAP_CONTENT);
        appBarBehavior = new UgcUploaderAppBarLayoutBehavior();
        // The new behavior starts with scrolling locked.
        appBarBehavior.scrollLocked = true;
        layoutParams.setBehavior(appBarBehavior);
        appBarLayout.setLayoutParams(layoutParams);

        // Assumes the first child of the app bar uses AppBarLayout.LayoutParams; appBarParams is
        // then shared by both listener branches.
        View collapsingToolbar = appBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams)
                collapsingToolbar.getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // layoutParams was just given appBarBehavior, so this check always passes here.
        if (behavior instanceof UgcUploaderAppBarLayoutBehavior) {
            UgcUploaderAppBarLayoutBehavior uploaderBehavior = (UgcUploaderAppBarLayoutBehavior)
                    behavior;
            uploaderBehavior.scaleListener = new UgcUploaderAppBarLayoutBehavior
                    .ScaleProgressListener() {
                @Override
                public void onScaleProgress(float progress) {
                    VideoLog.debug(TAG, String.valueOf(progress));
                    // Only a progress of exactly 0 hides the toolbar and reapplies the params with
                    // nonzero flags. Any other value sets the flags to 0 on the same params object
                    // without calling setLayoutParams.
                    if (progress == 0.0F) {
                        toolbar.setAlpha(0.0F);
                        appBarParams.setScrollFlags(3);
                        collapsingToolbar.setLayoutParams(appBarParams);
                    } else {
                        appBarParams.setScrollFlags(0);
                    }
                }

                @Override
                public void onScaleStart() {
                    // When scaling starts, the works list jumps to its top.
                    worksController.scrollToTop();
                }
            };
        }
    }

    /**
     * Leaves the page: the hosting activity finishes.
     */
    public final void finishPage() {
        // Null-safe on both the fragment and its activity. It finishes the activity instead of
        // going back, unlike the top-level back listeners.
        Activity activity = fragment != null ? fragment.getActivity() : null;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Retry and settings taps on the error page.
     */
    public static final class NetErrorPageClickListener implements UgcSdkNetErrorPageView.ErrorActionListener {
        private final UploaderDetailDelegate delegate;

        public NetErrorPageClickListener(UploaderDetailDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View anchor) {
            // Same forwarding as the top-level NetErrorPageClickListener.
            delegate.onNetErrorPageClick(anchor);
        }
    }

    /**
     * The back button over the header leaves the page.
     */
    public static final class BackClickListener extends BaseClickListener {
        private final UploaderDetailDelegate delegate;

        public BackClickListener(UploaderDetailDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSingleClick(View v) {
            // Finishes the activity, whereas the top-level BackClickListener calls onBackPressed.
            delegate.finishPage();
        }
    }

    /**
     * The title bar's navigation icon leaves the page.
     */
    public static final class ActivityBackClickListener implements View.OnClickListener {
        private final UploaderDetailDelegate delegate;

        public ActivityBackClickListener(UploaderDetailDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // Finishes the activity, whereas the top-level ActivityBackClickListener calls
            // onBackPressed.
            delegate.finishPage();
        }
    }

    /**
     * A tap on the title bar, shown once the header has scrolled away, brings the works list and
     * the header back to the top.
     */
    public static final class ToolbarAlphaClickListener implements View.OnClickListener {
        private final UploaderDetailDelegate delegate;

        public ToolbarAlphaClickListener(UploaderDetailDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // Any positive offset counts, whichever offset listener wrote it; a fully expanded
            // header ignores the tap.
            if (delegate.scrollOffset <= 0f) {
                return;
            }
            delegate.worksController.scrollToTop();
            if (delegate.appBarLayout != null) {
                // The second argument animates the expansion.
                delegate.appBarLayout.setExpanded(true, true);
            }
        }
    }

    /**
     * Keeps the collapsed share of the header in scrollOffset and fades the title bar in with it.
     */
    public static final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        private final UploaderDetailDelegate delegate;

        public AppBarOffsetListener(UploaderDetailDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            int range = appBarLayout.getTotalScrollRange();
            // Example: with a range of 400 and an offset of -100, scrollOffset is 0.25, so the
            // toolbar alpha is 0.25. A range of 0 or less yields 0 instead of dividing, and min
            // caps the value at 1.
            delegate.scrollOffset = range <= 0 ? 0f : Math.min(1f, Math.abs(verticalOffset) / (float) range);
            if (delegate.toolbar != null) {
                delegate.toolbar.setAlpha(delegate.scrollOffset);
            }
        }
    }
}
