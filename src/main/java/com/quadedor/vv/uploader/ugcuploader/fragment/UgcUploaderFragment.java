/*
 * Shows an uploader's profile page, with nearly all views, data and helper controllers held in a
 * UploaderDetailDelegate. The delegate is created in onCreate, so the framework calls that come
 * later (getIntentData, initContentView, initData, lifecycle and configuration callbacks) all rely
 * on it. getIntentData copies the UserDetailBean argument into it. initContentView binds the
 * inflated views into it and its controllers. initData then either shows the nickname and avatar
 * passed in or asks the delegate to load user data. The fragment stays registered on EventBus from
 * onCreate to onDestroy. It re-applies day or night colors on configuration changes and collapses
 * the app bar when a location-click event comes from its own activity.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.ExpandableTextView;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.widget.UgcUploaderAppBarLayoutBehavior;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkNetErrorPageView;
import com.quadedor.vv.small.eventbus.UpdateUserInfoEvent;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.controller.UploaderController;
import com.quadedor.vv.uploader.ugcuploader.controller.UploaderVideoContract;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate.NetErrorPageClickListener;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate.BackClickListener;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate.ToolbarAlphaClickListener;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate.ActivityBackClickListener;
import com.quadedor.vv.uploader.ugcuploader.delegate.UploaderDetailDelegate.AppBarOffsetListener;
import com.quadedor.vv.uploader.uploaderdetail.view.IntHolder;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.progress.VProgressBar;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * UGC作者主页, 界面与数据由UploaderDetailDelegate持有
 */
public class UgcUploaderFragment extends BaseFragment2{
    /**
     * Created in onCreate, so it is null before then; setUserVisible and onVideoLocationClickEvent
     * check for null, while the other callbacks assume it already exists.
     */
    public UploaderDetailDelegate delegate;
    private int pendingOffset = -1;
    /**
     * Last value given to setUserVisible, false until then; onConfigurationChanged forwards to the
     * base class only while it is true.
     */
    private boolean userVisible;

    public UgcUploaderFragment() {

    }

    /**
     * Changes the caller's bean before serializing it: mEnterStyle becomes 1 and
     * mIsUploaderActivity true. Because of this, initData takes the loadUserData path for
     * fragments built here unless the user type is 1.
     */
    public static UgcUploaderFragment newInstance(UserDetailBean userDetailBean) {
        UgcUploaderFragment fragment = new UgcUploaderFragment();
        Bundle bundle = new Bundle();
        userDetailBean.mEnterStyle = 1;
        userDetailBean.mIsUploaderActivity = true;
        bundle.putSerializable("userDetailBean", userDetailBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always records the flag, but forwards it to the delegate only once the delegate exists; a
     * call made before onCreate is kept only in userVisible.
     */
    public final void setUserVisible(boolean isVisible) {
        VideoLog.d("UgcUploaderFragment", "setVisible = " + isVisible);
        userVisible = isVisible;
        if (delegate != null) {
            delegate.onWorksVisibilityChanged(isVisible);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_uploader_ugc;
    }

    /**
     * 获取入参
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        // With no arguments bundle the method returns before touching the delegate, so
        // delegate.userDetail keeps whatever value the delegate gave it.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        UserDetailBean userDetailBean = (UserDetailBean) bundle.getSerializable("userDetailBean");
        // Assigned even when the argument is absent, so delegate.userDetail can be null;
        // initData and onDestroy dereference it without a check.
        delegate.userDetail = userDetailBean;
        if (userDetailBean != null) {
            // The special-scene flag is true only when the scene type equals 14; with a null bean
            // it is left unchanged.
            delegate.isSpecialScene = userDetailBean.mSceneType == 14;
        }
    }

    /**
     * 初始化界面控件与尺寸
     */
    @Override
    public void initContentView() {
        super.initContentView();
        // Every view below is looked up from this root and stored on the delegate or its
        // controllers, so this must run before initData, onConfigurationChanged and onDestroyView
        // use those fields.
        View rootView = mBaseComponentDelegate.rootView;
        delegate.isViewCreated = true;
        delegate.toolbarContainer = (FrameLayout) rootView.findViewById(R.id.title_container);
        LayoutInflater inflater = LayoutInflater.from(delegate.context);
        Bitmap bitmap = null;
        // Inflated without a parent and then added by hand, so the title layout's own root layout_
        // attributes are not applied by the inflater.
        View titleView = inflater.inflate(R.layout.layout_uploader_title, null, false);
        delegate.toolbarContainer.addView(titleView);
        // 按屏幕宽度换算后截取默认背景图
        Bitmap placeBitmap = BitmapFactory.decodeResource(delegate.context.getResources(),
                R.drawable.ugc_uploader_personal_default_place);
        int width = placeBitmap.getWidth();
        // Example: a 720-pixel-wide placeholder on a 1080-wide screen gives scale 1.5. With a 2340
        // screen height and a 200-pixel title, visibleHeight is 2140 and scaledHeight is 3210, so
        // the crop takes the top 2140 rows. When scale is below 1, the smaller scaledHeight is
        // used instead.
        float scale = (float) ScreenUtils.getScreenWidth() / width;
        int visibleHeight = ScreenUtils.getScreenHeight()
                - ResourceUtils.getDimensionPixelSize(R.dimen.vv_uploader_title_height_with_status_bar);
        int scaledHeight = (int) (visibleHeight * scale);
        // createBitmap throws when the requested height exceeds the placeholder's height; the
        // exception is logged, bitmap stays null and the layout keeps its own image.
        try {
            bitmap = Bitmap.createBitmap(placeBitmap, 0, 0, width, Math.min(visibleHeight, scaledHeight), null, false);
        } catch (Exception e) {
            VideoLog.logException(e);
        }
        if (bitmap != null) {
            ((ImageView) rootView.findViewById(R.id.personal_default_place_iv)).setImageBitmap(bitmap);
        }
        FrameLayout titleContainer = delegate.toolbarContainer;
        int statusBarHeight = StatusBarUtils.getStatusBarHeight();
        int titleHeight = UploaderDetailDelegate.toolbarHeight;
        // The real title container and the fake collapsed title both get status bar height plus
        // toolbar height, so the two line up.
        VViewUtils.setHeight(titleContainer, statusBarHeight + titleHeight);
        VViewUtils.setHeight(rootView.findViewById(R.id.toolbar_fake), StatusBarUtils.getStatusBarHeight() + titleHeight);
        delegate.appBarLayout = (AppBarLayout) rootView.findViewById(R.id.uploader_appbarlayout);
        delegate.uploaderLayout = rootView.findViewById(R.id.uploader_layout);
        delegate.contentLayout = (ConstraintLayout) rootView.findViewById(R.id.personal_info_area);
        delegate.headerView = rootView.findViewById(R.id.personal_default_place);
        // This listener is removed again in onDestroyView; the add and the remove must stay
        // paired.
        delegate.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(delegate.globalLayoutListener);
        delegate.collapsedTitleView = rootView.findViewById(R.id.toolbar_fake);
        delegate.loadingView = rootView.findViewById(R.id.refresh_page);
        VProgressBar progressBar = (VProgressBar) delegate.loadingView.findViewById(R.id.lottie_view);
        progressBar.openRepeat(progressBar.getContext(), 0);
        delegate.errorContainer = (RelativeLayout) rootView.findViewById(R.id.error_contain_area);
        delegate.netErrorPage = (UgcSdkNetErrorPageView) rootView.findViewById(R.id.error_page);
        // Clicks on the error page are handled by a NetErrorPageClickListener that holds the
        // delegate.
        delegate.netErrorPage.setupErrorPage(delegate.hashCode(), new NetErrorPageClickListener(delegate));
        delegate.backIcon = (ImageView) rootView.findViewById(R.id.img_btn_uploader_back_white);
        // Runs once backIcon is assigned; onConfigurationChanged calls it again after a theme
        // change.
        delegate.updateBackIconTint();
        delegate.backButtonFrame = rootView.findViewById(R.id.frame_back_btn);
        delegate.contentArea = rootView.findViewById(R.id.uploader_content_area);
        // The back button sits just below the status bar, and the content area starts below the
        // status bar plus the toolbar.
        VViewUtils.setMarginTop(delegate.backButtonFrame, StatusBarUtils.getStatusBarHeight());
        VViewUtils.setMarginTop(delegate.contentArea, StatusBarUtils.getStatusBarHeight() + titleHeight);
        delegate.toolbar = (CommonVToolbar) rootView.findViewById(R.id.uploader_title_view);
        // Top padding keeps the toolbar's contents below the status bar while its background
        // extends behind it.
        VViewUtils.setPaddingTop(delegate.toolbar, StatusBarUtils.getStatusBarHeight());
        NightModeUtils.disableNightMode(delegate.toolbar);
        ViewUtils2.setPressFadeClickListener(delegate.backButtonFrame, delegate.backIcon, new BackClickListener(delegate));
        delegate.toolbar.setOnClickListener(new ToolbarAlphaClickListener(delegate));
        delegate.toolbar.showInCenter(false);
        delegate.toolbar.setNavigationIcon(3859);
        delegate.toolbar.setVToolBarHeightType(56);
        delegate.toolbar.setNavigationOnClickListener(new ActivityBackClickListener(delegate));
        // The same listener is stored in delegate.offsetChangedListener and registered on the app
        // bar, so the delegate can reach it later.
        AppBarOffsetListener offsetListener =
                (AppBarOffsetListener) (delegate.offsetChangedListener = new AppBarOffsetListener(delegate));
        delegate.appBarLayout.addOnOffsetChangedListener(offsetListener);
        // The works and page controllers look up their own views from the same root.
        delegate.worksController.bindViews(rootView);
        delegate.pageController.bindViews(rootView);

        // The info controller's views are assigned directly by the fragment rather than by the
        // controller itself.
        UploaderController controller = delegate.infoController;
        controller.toolbar = (CommonVToolbar) rootView.findViewById(R.id.uploader_title_view);
        controller.toolbar.setOnTitleClickListener(controller);
        // The image loader is bound to the delegate's fragment.
        controller.imageLoader = new RequestHost(controller.delegate.fragment);
        controller.avatarView = (CircleImageView) rootView.findViewById(R.id.uploader_icon);
        controller.nicknameView = (TextView) rootView.findViewById(R.id.uploader_name);
        // The avatar's and the name's click areas, whose listeners setupAppBarBehavior clears.
        delegate.avatarClickArea = (FrameLayout) controller.avatarView.getParent();
        delegate.nameClickArea = (View) controller.nicknameView.getParent();
        FontManager.applyFontWeight(controller.nicknameView, 75, 0.0F);
        AccessibilityUtils.setContentDescription(controller.avatarView,
                ResourceUtils.getString(R.string.kxk_uploader_icon_head_talk_back));
        controller.worksCountView = (TextView) rootView.findViewById(R.id.uploader_work_count);
        controller.worksLabelView = (TextView) rootView.findViewById(R.id.uploader_work_desc);
        controller.sourceIconView = (ImageView) rootView.findViewById(R.id.uploader_source_icon);
        controller.sourceNameView = (TextView) rootView.findViewById(R.id.source_from);
        controller.sourceLayout = (LinearLayout) rootView.findViewById(R.id.cooperate_source);
        controller.bioView = (ExpandableTextView) rootView.findViewById(R.id.uploader_desc);
        // Both description views get the same expand and retract labels, bold end text and expand
        // color.
        String expandText = ResourceUtils.getString(R.string.vv_base_expand);
        SpannableStringBuilder builder = new SpannableStringBuilder(expandText);
        controller.bioView.setExpendText(builder);
        controller.bioView.setEndTextBold(true);
        controller.bioView.setExpandTextColorRes(R.color.vv_uploader_up_desc_expand_color);
        controller.bioView.setContractText(new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_retract)));
        controller.bioView.setNeedExpand(true);
        controller.expandedBioView = (ExpandableTextView) rootView.findViewById(R.id.uploader_desc_emoji);
        controller.expandedBioView.setExpendText(new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_expand)));
        controller.expandedBioView.setEndTextBold(true);
        controller.expandedBioView.setContractText(new SpannableStringBuilder(ResourceUtils.getString(R.string.vv_base_retract)));
        controller.expandedBioView.setNeedExpand(true);
        controller.expandedBioView.setExpandTextColorRes(R.color.vv_uploader_up_desc_expand_color);
        controller.descriptionLayout = (LinearLayout) rootView.findViewById(R.id.uploader_desc_layout);
        controller.ipAddressLayout = (LinearLayout) rootView.findViewById(R.id.uploader_ip_address);
        controller.ipLocationView = (TextView) rootView.findViewById(R.id.uploader_ip_address_text);
        controller.hintLayout = (LinearLayout) rootView.findViewById(R.id.find_current_video_location);
        NightModeUtils.disableNightMode(controller.ipAddressLayout);
        NightModeUtils.disableNightMode(controller.sourceLayout);
        NightModeUtils.disableNightMode(controller.avatarView);
        // 头像呼吸缩放动画
        CircleImageView iconView = controller.avatarView;
        // Animators are created only once per controller and are moved to the icon view of each
        // new creation.
        if (controller.scaleXAnimator == null) {
            // Pulses from scale 1 to 0.93 and back over 950 ms, restarting forever; the animator
            // is only created here, not started.
            controller.scaleXAnimator = ObjectAnimator.ofFloat(iconView, View.SCALE_X, new float[]{1.0F, 0.93F, 1.0F});
            controller.scaleXAnimator.setDuration(950L);
            controller.scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            controller.scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
        } else {
            retargetAnimator(controller.scaleXAnimator, iconView);
        }
        if (controller.scaleYAnimator == null) {
            controller.scaleYAnimator = ObjectAnimator.ofFloat(iconView, View.SCALE_Y, new float[]{1.0F, 0.93F, 1.0F});
            controller.scaleYAnimator.setDuration(950L);
            controller.scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            controller.scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
        } else {
            retargetAnimator(controller.scaleYAnimator, iconView);
        }
        // Picks the border color for the current mode; onConfigurationChanged later sets different
        // border colors when the configuration changes.
        if (NightModeUtils.isNightModeEnabled()) {
            controller.avatarView.setBorderColor(R.color.ugc_uploader_icon_border_temporary_night);
            return;
        }
        controller.avatarView.setBorderColor(R.color.ugc_uploader_icon_border_temporary);
    }

    /**
     * ObjectAnimator.setTarget cancels a started animation when the target changes. The started
     * state is therefore read first, and the animator is restarted only if it had been running and
     * was stopped by the switch.
     */
    private static void retargetAnimator(ObjectAnimator animator, View target) {
        boolean running = animator.isStarted();
        animator.setTarget(target);
        if (running && !animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * 数据显示
     */
    @Override
    public void initData() {
        super.initData();
        // When the uploader id or source is empty, nothing is shown or loaded and the loading and
        // error views stay as laid out.
        if (!TextUtils.isEmpty(delegate.userDetail.mUploaderId) && !TextUtils.isEmpty(delegate.userDetail.mSource)) {
            UserDetailBean userDetailBean = delegate.userDetail;
            // 用户类型为1时直接使用入参的昵称与头像展示
            if (userDetailBean.mUserType == 1) {
                PersonalDetailBean personalDetailBean = new PersonalDetailBean();
                personalDetailBean.setNickname(delegate.userDetail.mNickname);
                personalDetailBean.setSmallAvatar(delegate.userDetail.mAvatar);
                personalDetailBean.setBiggerAvatar(delegate.userDetail.mAvatar);
                delegate.showUserInfo(personalDetailBean);
                delegate.loadingView.setVisibility(View.GONE);
                delegate.errorContainer.setVisibility(View.GONE);
                return;
            }
            // newInstance always sets mEnterStyle to 1, so fragments built there reach
            // loadUserData here.
            if (1 == userDetailBean.mEnterStyle) {
                delegate.loadUserData();
            }
        }
    }

    /**
     * 是否支持状态栏修改
     * @return 是否支持
     */
    @Override
    public boolean isSupportStatusBarChange() {
        return true;
    }

    /**
     * 返回键
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * 配置信息变化,更新显示
     * @param newConfig 新配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class is notified only while the fragment is marked visible, but the color
        // updates below always run.
        if (userVisible) {
            super.onConfigurationChanged(newConfig);
        }
        UploaderController controller = delegate.infoController;
        // The controller's views are expected to be bound by initContentView; each night resource
        // below has a matching day resource in the else branch.
        if (controller != null) {
            if (NightModeUtils.isNightModeEnabled()) {
                controller.sourceLayout.setBackgroundResource(R.drawable.up_loader_gender_address_bg_night);
                controller.ipAddressLayout.setBackgroundResource(R.drawable.up_loader_gender_address_bg_night);
                controller.nicknameView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_title_color_night));
                controller.worksCountView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_title_color_night));
                controller.worksLabelView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_work_color_night));
                controller.bioView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_up_desc_color_night));
                controller.expandedBioView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_up_desc_color_night));
                controller.ipLocationView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_work_color_night));
                controller.sourceNameView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_work_color_night));
                controller.avatarView.setBorderColor(R.color.kxk_color_stroke_page_dark);
            } else {
                controller.sourceLayout.setBackgroundResource(R.drawable.up_loader_gender_address_bg);
                controller.ipAddressLayout.setBackgroundResource(R.drawable.up_loader_gender_address_bg);
                controller.nicknameView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_title_color));
                controller.worksCountView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_title_color));
                controller.worksLabelView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_work_color));
                controller.bioView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_up_desc_color));
                controller.expandedBioView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_up_desc_color));
                controller.ipLocationView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_work_color));
                controller.sourceNameView.setTextColor(controller.context.getResources().getColor(R.color.vv_uploader_work_color));
                controller.avatarView.setBorderColor(R.color.kxk_color_stroke_page_light);
            }
        }
        UploaderVideoContract viewController = delegate.worksController;
        // The works controller re-applies its own background for the new mode.
        if (viewController != null) {
            viewController.updateBackground();
        }
        // The toolbar is passed the new configuration directly so it can restyle itself.
        delegate.toolbar.dispatchConfigurationChanged(newConfig);
        if (NightModeUtils.isNightModeEnabled()) {
            delegate.uploaderLayout.setBackgroundColor(delegate.context.getResources().getColor(R.color.vv_uploader_bg_color_night));
        } else {
            delegate.uploaderLayout.setBackgroundColor(delegate.context.getResources().getColor(R.color.vv_uploader_bg_color));
        }
        // The back icon tint is refreshed last, after the page background has been switched.
        delegate.updateBackIconTint();
    }

    /**
     * 注册事件并创建页面代理
     * @param savedInstanceState 存储的实例对象的bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created after super.onCreate; every later callback in this fragment reads the delegate's
        // fields.
        delegate = new UploaderDetailDelegate(getContext(), this);
    }

    /**
     * 销毁时清除该作者的上报缓存并注销事件监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AlgDataManager reportManager = AlgDataManager.getInstance();
        // Resets this uploader's entry in the time map to 0 and removes its entry from the count
        // map, both keyed by uploader id.
        String uploaderId = delegate.userDetail.mUploaderId;
        reportManager.uploaderTimeMap.put(uploaderId, 0L);
        AlgDataManager reportManager1 = AlgDataManager.getInstance();
        String uploaderId1 = delegate.userDetail.mUploaderId;
        reportManager1.countByKey.remove(uploaderId1);
        // The page controller's event listeners are released before this fragment leaves EventBus.
        delegate.pageController.unregisterEvents();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 销毁View, 移除布局监听并释放AppBar行为
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // contentLayout is null if initContentView never ran, so the listener removal is guarded.
        View personalInfoArea = delegate.contentLayout;
        if (personalInfoArea != null) {
            personalInfoArea.getViewTreeObserver().removeOnGlobalLayoutListener(delegate.globalLayoutListener);
        }
        UgcUploaderAppBarLayoutBehavior appBarBehavior = delegate.appBarBehavior;
        // The app-bar behavior exists only if the delegate created one; when it does, its layout
        // listeners are released along with the view.
        if (appBarBehavior != null) {
            appBarBehavior.removeLayoutListeners();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guide is stopped on pause and shown again in onResume.
        delegate.pageController.stopGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.pageController.showGuide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent followEvent) {
        throw null;
    }

    /**
     * 定位点击事件, 事件来自当前activity时收起AppBar
     *
     * @param expandEvent 携带发起页面activity的hash码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLocationClickEvent(IntHolder expandEvent) {
        // Ignores null events, events that arrive while the fragment has no activity, and events
        // whose value is not this activity's hashCode. Example: with two uploader activities open,
        // an event carrying activity A's hash reaches the fragment in B, fails the comparison and
        // changes nothing. A match collapses the app bar with animation.
        if (expandEvent == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (expandEvent.value != activity.hashCode()) {
            return;
        }
        if (delegate != null) {
            delegate.appBarLayout.setExpanded(false, true);
        }
    }
}
