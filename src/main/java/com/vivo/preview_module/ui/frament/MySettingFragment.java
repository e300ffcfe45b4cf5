/*
 * Drives the wallpaper display-mode settings screen, where the user switches between a rotating
 * multi-picture mode and a single-picture mode and sees which one is applied. onCreateView reads
 * the arguments and builds the two mode cards. It then loads the auto-play setting, the rotating
 * wallpaper list and the subscribed single picture off the main thread, and posts view changes
 * back through ThreadDispatcher. The multi card cycles through up to five wallpapers:
 * WallpaperImageListener starts startTransitionAnimation once the first image is shown, and each
 * animator end starts the next animator and loads the next picture. applyState is shared by the
 * click handlers, the system-setting listener and onStop, and records which mode's button reads
 * applied; onStop reports it together with the fields the child panel fills in. Every listener
 * registered in onCreateView is removed in onDestroy, which also stops the rotation.
 */
package com.vivo.preview_module.ui.frament;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.WallpaperTransitionDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.GlideUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.preview_module.view.RoundImageView;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.subscribe.SubscribeCmdExecutor;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.ui.UiHelper;
import com.vivo.preview_module.ui.WallpaperTabActivity;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.preview_module.view.WallpaperShowPatternView;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

import app.background.MagazineGlobalConfig;
import app.eventbus.EventBus;
import app.keyguard.KeyguardUnlockReporter;
import app.magazine.ui.MagazineThemeHelper;
import app.storage.PreviewSourceManager;
import app.webcache.ReportServiceHolder;
import service.router.BundleBuilder;
import service.router.ServiceRouter;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class MySettingFragment extends BaseFragment implements SettingGlobalHolder.SettingGlobalListener {
    private static final String TAG = "MySettingFragment";
    /**
     * Entry type from the "from" argument, -1 when absent; 1 adds the more-settings menu item and
     * 2 sets fromMine.
     */
    private int fromType;

    private boolean fromMine;
    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private NestedScrollLayout3 nestedScrollLayout;
    private VGridConstraintLayout wallpaperContainer;
    private TextView localTimeView;
    private WallpaperShowPatternView multiplePicView;
    private WallpaperShowPatternView singlePicView;
    /**
     * Package-private because WallpaperImageListener posts the next-wallpaper step on this view.
     */
    RoundImageView multiplePicImageView;
    private RoundImageView singlePicImageView;
    private View placeHolderView;
    private LinearLayout multiplePicStateView;
    private VButton multiplePicApplyButton;
    private LinearLayout singlePicStateView;
    private VButton singlePicApplyButton;
    /**
     * Assumed true until loadAutoPlaySetting reads the stored value; checked before a mode is
     * applied and sent as "1" or "0" in the onStop report.
     */
    private boolean autoPlayEnabled = true;
    private String compFrom;
    private String fromChannel;
    /**
     * Position in wallpaperList of the picture on the multi card; it only advances modulo the list
     * size and is not reset when the list is replaced.
     */
    private int currentIndex = 0;
    /**
     * Up to five BaseWallpaperInfo entries for the multi card, replaced only when
     * updateWallpaperList finds different contents.
     */
    private List wallpaperList;
    private Bundle reportBundle;
    private ValueAnimator transitionAnimator;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Start delay of every transition animator, so each picture stays still this long before its
     * 400 ms fade.
     */
    private long switchDelayMs = 2000;
    /**
     * 1 means neither mode is applied (auto play off), 2 means multi is applied, 3 means single is
     * applied; written only by updateApplyButtons and reported in onStop.
     */
    private int applyState = 1;
    /**
     * Application context used for settings, toasts and image loads, so these calls do not depend
     * on the fragment being attached.
     */
    private final Context appContext = AppContextHolder.getApplication();
    /**
     * Number of transitions started; startTransitionAnimation stops at 100 and nothing resets it,
     * so the cap holds for the life of this fragment instance.
     */
    private int animationRunCount = 0;
    /**
     * These four report fields are filled by the multi panel child through reportCallback, stay
     * null until it reports, and are sent unchanged in onStop.
     */
    private String reportSource;
    private String reportSourceDetail;
    private String reportSection;
    private String reportEntry;


    /**
     * Handed to MultipleWallpapersManagementFragment in showMultiplePicPanel; the single panel
     * never receives it.
     */
    ClassifyReportCallback reportCallback = new ClassifyReportCallback() {
        @Override
        public void onReport(String reportSource, String reportSourceDetail, String reportSection, String reportEntry) {
            MySettingFragment.this.reportSource = reportSource;
            MySettingFragment.this.reportSourceDetail = reportSourceDetail;
            MySettingFragment.this.reportSection = reportSection;
            MySettingFragment.this.reportEntry = reportEntry;
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.magazine_fragment_subscribe_mine, viewGroup, false);
        // initData must run before initViews, because initTitleBar reads fromType to decide
        // whether to add the menu item.
        this.initData();
        this.initViews(view);
        // Auto-play and list loading query the wallpaper host or the magazine service on a worker,
        // and post their view changes back to the main thread.
        ThreadDispatcher.getInstance().postWork(this::loadAutoPlaySetting);
        // Only event 1003 is routed to handleCollectionMessage; the registration is removed in
        // onDestroy.
        EventBus.registerAll(this, (message) -> {
            this.handleCollectionMessage(message);
        }, 1003);
        ThreadDispatcher.getInstance().postWork(this::refreshWallpaperList);
        // Fetches the subscribed collection with code 12 to fill the single card; the callback is
        // a Kotlin function, so it returns Unit.
        SubscribeCmdExecutor.fetchWithCallback(12, (collectionBean) -> {
            return this.onCollectionLoaded((CollectionBean) collectionBean);
        });
        // Both setting sources call onSettingGlobalChange; only "wallpaper_update_type" is
        // registered as a key here, yet the handler also reacts to the auto-play key.
        SettingGlobalHolder.getSystemSettingsManager().addListener(this);
        SettingGlobalHolder.getSystemSettingsManager().registerKeys(this.appContext, "wallpaper_update_type");
        SettingGlobalHolder.settingGlobalObserver.addListener(this);
        return view;
    }

    private void initViews(View view) {
        this.nestedScrollLayout = view.findViewById(R.id.nsv_layout);
        this.scrollView = (NestedScrollView)view.findViewById(R.id.my_setting_nested_scroll);
        this.wallpaperContainer = (VGridConstraintLayout)view.findViewById(R.id.wallpaper_show_pattern_container);
        this.multiplePicView = (WallpaperShowPatternView)view.findViewById(R.id.multiple_pic);
        if (this.multiplePicView != null) {
            this.multiplePicImageView = this.multiplePicView.getShowPatternImageView();
            this.placeHolderView = this.multiplePicView.getBgPlaceHolderView();
            this.localTimeView = this.multiplePicView.getLocalTimeView();
        }

        this.singlePicView = (WallpaperShowPatternView)view.findViewById(R.id.single_pic);
        if (this.singlePicView != null) {
            this.singlePicImageView = this.singlePicView.getShowPatternImageView();
        }

        this.multiplePicStateView = (LinearLayout)view.findViewById(R.id.multiple_pic_state);
        this.multiplePicApplyButton = (VButton)view.findViewById(R.id.multiple_pic_apply_state);
        this.singlePicStateView = (LinearLayout)view.findViewById(R.id.single_pic_state);
        this.singlePicApplyButton = (VButton)view.findViewById(R.id.single_pic_apply_state);
        // Below ROM 15 the scroll layout gets an opaque white background.
        if (!VersionUtils.isRomAtLeast15()) {
            this.nestedScrollLayout.setBackgroundColor(Color.WHITE);
        }

        this.initTitleBar(view);
        this.bindClickListeners();
    }

    private void initTitleBar(View rootView){

        this.titleBar = rootView.findViewById(R.id.header);
        // The title bar takes and requests focus, so it holds focus when the screen opens rather
        // than a content view.
        this.titleBar.setFocusable(true);
        this.titleBar.setFocusableInTouchMode(true);
        this.titleBar.requestFocus();
        this.titleBar.setTitleDividerVisibility(false);
        this.titleBar.setTitle(this.getResources().getString(R.string.vivo_magazine_my_setting));
        this.titleBar.setNavigationOnClickListener((view) -> {
            this.finishActivity(view);
        });
        int fromType = this.fromType;
        // Only entry type 1 gets the more item; its id 10001 is the one matched in
        // onMoreMenuClick.
        if (1 == fromType) {
            String text = this.getResources().getString(R.string.vivo_preview_more);
            this.titleBar.addMenuTextItem(text, 10001);
            ColorStateList csl = ColorStateList.valueOf(this.getResourcesSafe().getColor(R.color.vivo_magazine_more_text_color));
            this.titleBar.setMenuItemTint(10001, csl);
            this.titleBar.setMenuItemClickListener((item) -> {
                return this.onMoreMenuClick(item);
            });
        }

    }

    private void bindClickListeners() {
        if (!VersionUtils.isRomAtLeast15()) {
            // Below ROM 15 the card grid also gets 20 dp of padding on each side, converted to
            // pixels.
            this.wallpaperContainer.setPadding(DensityUtil.dpToPx(this.appContext, 20.0F), 0, DensityUtil.dpToPx(this.appContext, 20.0F), 0);
        }

        this.multiplePicView.setOnClickListener((view) -> {
            this.onMultiplePicClick(view);
        });
        this.multiplePicStateView.setOnClickListener((view) -> {
            this.onMultiplePicStateClick(view);
        });
        this.singlePicView.setOnClickListener((view) -> {
            this.onSinglePicClick(view);
        });
        this.singlePicStateView.setOnClickListener((view) -> {
            this.onSinglePicStateClick(view);
        });
        // Each apply button forwards to its state row's click, so a button and its row share one
        // path, including the toast and the report.
        this.multiplePicApplyButton.setOnClickListener((view) -> {
            this.onMultiplePicApplyClick(view);
        });
        this.singlePicApplyButton.setOnClickListener((view) -> {
            this.onSinglePicApplyClick(view);
        });
        // Gives the two cards and the two state rows touch-alpha feedback.
        ViewAlphaUtil.setTouchAlphaListeners(this.multiplePicView, this.singlePicView, this.multiplePicStateView, this.singlePicStateView);
    }

    private void sendMultiplePlayMode() {
        // Writes show pattern 0 for multi; 1 is single and 2 is written when auto play is off.
        // Both senders run on a worker thread.
        MagazineGlobalConfig.setWallpaperShowPattern(this.appContext, 0);
    }

    private void sendSinglePlayMode() {
        MagazineGlobalConfig.setWallpaperShowPattern(this.appContext, 1);
    }

    /**
     * Runs on a worker thread. It prefers the in-process wallpaper from WallpaperHost and falls
     * back to the magazine service only when a service router exists; a failed service call is
     * logged and autoPlayEnabled keeps its previous value. With auto play on, the stored default
     * pattern decides which card shows as applied; with it off, pattern 2 is written and both
     * buttons reset.
     */
    private void loadAutoPlaySetting() {
        if (WallpaperHost.getWallpaper() != null) {
            // A null bundle from getSettings leaves autoPlayEnabled unchanged.
            BaseBundle bundle = WallpaperHost.getWallpaper().getSettings(6300);
            if (bundle != null) {
                this.autoPlayEnabled = bundle.getBoolean("key_auto_play_enable");
            }
        } else if (ReportServiceHolder.Companion.getServiceRouter() != null) {
            try {
                if (ServiceRouter.getMagazineService() != null) {
                    BaseBundle bundle = ServiceRouter.getMagazineService().getSettings(6300);
                    if (bundle != null) {
                        this.autoPlayEnabled = bundle.getBoolean("key_auto_play_enable");
                    }
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "getSettings error!");
            }
        }
        LogUtils2.info(TAG, "isAutoPlayEnable:" + this.autoPlayEnabled);
        if (this.autoPlayEnabled) {
            // The pattern arrives through a callback, so postAutoPlayStateChange moves the view
            // update onto the main thread.
            MagazineGlobalConfig.fetchWallpaperShowPatternDefault(this.appContext, (MSResult<Integer>) type -> this.postAutoPlayStateChange(type));
        } else {
            MagazineGlobalConfig.setWallpaperShowPattern(this.appContext, 2);
            // The reset changes views, so it is posted to the main thread.
            ThreadDispatcher.getInstance().postMain(this::resetApplyState);
        }
    }

    private void postAutoPlayStateChange(Integer type) {
        ThreadDispatcher.getInstance().postMain(() -> this.onAutoPlayStateChanged(type));
    }

    /**
     * Pattern 1 selects the single card and state 3; any other value, 0 included, selects the
     * multi card and state 2. type is unboxed for the comparison, so it must not be null.
     */
    private void onAutoPlayStateChanged(Integer type) {
        if (type == 1) {
            this.showSinglePicPanel();
            this.updateApplyButtons(3);
        } else {
            this.showMultiplePicPanel();
            this.updateApplyButtons(2);
        }
    }

    /**
     * Auto play is off: the multi panel is shown but neither button reads applied.
     */
    private void resetApplyState() {
        this.showMultiplePicPanel();
        this.updateApplyButtons(1);
    }

    private boolean isFromMine() {
        return this.fromType == 2;
    }

    private void finishActivity(View view) {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Reports the click, then hands an OpenSettingsTask with id 27 to
     * KeyguardUnlockReporter.startUnlock. Returns true only for item 10001, so any other item is
     * left to the default handling.
     */
    private boolean onMoreMenuClick(MenuItem item) {
        if (item.getItemId() == 10001) {
            SettingsReporter.reportFunctionBtnClick(25, ReportDataConverter.getInstance().getNullReportDataBundle(this.reportBundle,
                    PreviewSourceManager.INSTANCE.isSettingsRoot(), ""));
            KeyguardUnlockReporter.getInstance().startUnlock(new OpenSettingsTask(this, 27));
            return true;
        }
        return false;
    }

    private void onMultiplePicClick(View view) {
        // A card tap only previews the panel; a mode is applied only through its state row or
        // apply button.
        this.showMultiplePicPanel();
        // The report channel is "69" when compFrom is "69", else "63" when fromMine, else
        // fromChannel; every report call below that takes a channel makes the same choice.
        SettingsReporter.reportFunctionButton("58", !Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                "63" : this.fromChannel) : "69");
    }

    private void onMultiplePicStateClick(View view) {
        // Applies multi mode even when it is already applied; the buttons change at once and the
        // pattern write follows later on a worker.
        this.applyMultiplePicMode();
        this.showMultiplePicPanel();
        ToastUtil2.showDefaultToast(this.appContext, this.getString(R.string.vivo_magazine_switch_to_multiple_pic_tip));
        SettingsReporter.reportFunctionButton("39", !Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                "63" : this.fromChannel) : "69");
    }

    private void onSinglePicClick(View view) {
        this.showSinglePicPanel();
        SettingsReporter.reportFunctionButton("59", !Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                "63" : this.fromChannel) : "69");
    }

    private void onSinglePicStateClick(View view) {
        // A hidden time label means no single picture has loaded yet, so the user
        // is asked to pick a wallpaper instead of applying an empty mode.
        if (this.singlePicView.getLocalTimeVisibility() == View.GONE) {
            View alert_layout = LayoutInflater.from(this.appContext).inflate(R.layout.left_alignment_dialog, null);
            // The dialog ignores outside taps, so it closes only through one of its two buttons.
            VDialog albumDialog = (new VDialogBuilder(this.requireContext(), -2)).setView(alert_layout).setPositiveButton(this.getString(R.string.vivo_magazine_select_wallpaper),
                    this::onSelectWallpaperConfirm).setNegativeButton(this.getString(R.string.cancel),
                    this::onSelectWallpaperCancel)
                    .create();
            albumDialog.setCanceledOnTouchOutside(false);
            albumDialog.setWindowInsetsEnabled(false);
            albumDialog.show();
            SettingsReporter.reportPageClick(Objects.equals(this.compFrom, "69") ? "69" :
                    (this.fromMine ? "63" : this.fromChannel));
        } else {
            this.applySinglePicMode();
            this.showSinglePicPanel();
            ToastUtil2.showDefaultToast(this.appContext, this.getString(R.string.vivo_magazine_switch_to_single_pic_tip));
        }
        // Reported as "40" in both branches, so a tap that only opens the dialog is counted as
        // well.
        SettingsReporter.reportFunctionButton("40", !Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                "63" : this.fromChannel) : "69");
    }

    private void onSelectWallpaperCancel(DialogInterface deInterface, int which) {
        deInterface.dismiss();
        SettingsReporter.reportButtonClick("2", !Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                "63" : this.fromChannel) : "69");
    }

    private void onSelectWallpaperConfirm(DialogInterface deInterface, int which) {
        SettingsReporter.reportButtonClick("30", !Objects.equals(this.compFrom, "69") ? (this.fromMine ? "63" : this.fromChannel) : "69");
        // Opens the wallpaper tab screen with is_come_from_mine set to true.
        Intent intent = new Intent(this.requireContext(), WallpaperTabActivity.class);
        intent.putExtra("is_come_from_mine", true);
        ActivityStarter2.startActivitySafely(this.requireContext(), intent);
    }

    private void onMultiplePicApplyClick(View view) {
        this.multiplePicStateView.performClick();
    }

    private void onSinglePicApplyClick(View view) {
        this.singlePicStateView.performClick();
    }

    private void handleCollectionMessage(Message message) {
        // Event 1003 with a CollectionBean payload removes that collection's subscription through
        // CollectionDbHelper; any other payload is ignored.
        if (message.what == 1003 && message.obj instanceof CollectionBean) {
            CollectionDbHelper.instance.unsubscribeCollection(this.getContext(), (CollectionBean)message.obj);
        }

    }

    /**
     * Called by WallpaperImageListener and at the end of each animator. The index wraps modulo the
     * current size, so index 4 with five entries goes to 0; an empty or null list changes nothing.
     * The image loads with a transition so that onTransitionUpdate can fade it.
     */
    final void showNextWallpaper() {
        if (ListUtils.isNotEmpty(this.wallpaperList)) {
            this.currentIndex = (this.currentIndex + 1) % this.wallpaperList.size();
            GlideUtils.loadImageWithTransition(this.appContext, ((BaseWallpaperInfo)this.wallpaperList.get(this.currentIndex)).getUrlLocal(), this.multiplePicImageView);
        }

    }

    private void showMultiplePicPanel() {
        try {
            // The multi card gets the theme accent border, the single card's border is cleared,
            // and a new child panel replaces whatever the shared container held.
            this.multiplePicView.setBorderColor(MagazineThemeHelper.getInstance(this.getContext()).getAccentColor());
            this.singlePicView.setBorderColor(0);
            MultipleWallpapersManagementFragment fragment = new MultipleWallpapersManagementFragment();
            // getArguments returns this fragment's own Bundle, so the two puts below also change
            // this fragment's arguments; a new Bundle is made only when there are none.
            Bundle arguments = this.getArguments();
            if (arguments == null) {
                arguments = new Bundle();
            }
            arguments.putString("from_which_channel", this.fromMine ? "63" : this.fromChannel);
            arguments.putString("comp_from", this.compFrom);
            fragment.setArguments(arguments);
            // Lets the child fill the report fields that onStop sends.
            fragment.setStateListener(this.reportCallback);
            FragmentManager fragmentManager = this.requireActivity().getSupportFragmentManager();
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state; requireActivity throws when the fragment is detached, and the catch below
            // logs that.
            fragmentManager.beginTransaction().replace(R.id.my_wallpaper_management_container, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.error("MySettingFragment", "initFragmentView failed " + e);
        }

    }

    /**
     * Single-card counterpart of showMultiplePicPanel. The child gets no arguments or report callback,
     * so the report fields stay as the last multi panel set them.
     */
    private void showSinglePicPanel() {
        try {

            this.multiplePicView.setBorderColor(0);
            this.singlePicView.setBorderColor(MagazineThemeHelper.getInstance(this.getContext()).getAccentColor());
            SingleWallpaperManagementFragment fragment = new SingleWallpaperManagementFragment();
            FragmentManager fragmentManager = this.requireActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.my_wallpaper_management_container, fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.error("MySettingFragment", "initFragmentView failed " + e);
        }

    }

    private void applySinglePicMode() {
        // If auto play is off it is switched on first through notifyAutoPlayChange with type "19";
        // autoPlayEnabled itself changes only when loadAutoPlaySetting runs again.
        if (!this.autoPlayEnabled) {
            this.notifyAutoPlayChange("19");
        }

        // The buttons change at once, while the pattern write runs later on a worker.
        this.updateApplyButtons(3);
        ThreadDispatcher.getInstance().postWork(this::sendSinglePlayMode);
    }

    private void applyMultiplePicMode() {
        // Multi counterpart of applySinglePicMode, using type "18" and state 2.
        if (!this.autoPlayEnabled) {
            this.notifyAutoPlayChange("18");
        }

        this.updateApplyButtons(2);
        ThreadDispatcher.getInstance().postWork(this::sendMultiplePlayMode);
    }

    
    private void initData() {
        // Launch arguments with their defaults: from is -1, comp_from is "2-5" and
        // from_which_channel is "85"; reportBundle comes from PreviewState and feeds the
        // function-button reports.
        this.fromType = IntentUtil.getInt(this.getArguments(), "from", -1);
        this.compFrom = IntentUtil.getString(this.getArguments(), "comp_from", "2-5");
        this.fromChannel = IntentUtil.getString(this.getArguments(), "from_which_channel", "85");
        this.reportBundle = PreviewState.instance.getReportBundle();
        this.fromMine = this.isFromMine();

    }

    /**
     * Starts the next fade and returns whether it did. With fewer than two wallpapers there is
     * nothing to rotate. Each animator waits switchDelayMs (2000 ms), then runs from 1 to 0 over
     * 400 ms.
     */
    final boolean startTransitionAnimation() {
        if (this.wallpaperList == null || this.wallpaperList.size() <= 1) {
            return false;
        }
        if (this.transitionAnimator != null) {
            // Listeners are removed first, because cancel fires onAnimationEnd, which would
            // otherwise chain yet another animator.
            this.transitionAnimator.removeAllListeners();
            this.transitionAnimator.cancel();
        }
        // Stop cycling after 100 transitions
        if (this.animationRunCount++ >= 100) {
            return false;
        }
        this.transitionAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        this.transitionAnimator.setStartDelay(this.switchDelayMs);
        // Bezier easing built from the two control points (0.2, 0.5) and (0.5, 0.8).
        this.transitionAnimator.setInterpolator(BezierUtils.createInterpolator(new PointF[]{new PointF(0.2F, 0.5F), new PointF(0.5F, 0.8F)}));
        this.transitionAnimator.setDuration(400L);
        this.transitionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils2.debug(TAG, "onAnimationEnd: " + currentIndex);
                // Chains the cycle: the next animator starts first, and the next picture loads
                // only if it started, so at the cap the card keeps its last image.
                if (startTransitionAnimation()) {
                    MySettingFragment.this.showNextWallpaper();
                }

            }
        });
        // Each frame passes the animated value to the image's drawable.
        this.transitionAnimator.addUpdateListener((valueAnimator) -> this.onTransitionUpdate(valueAnimator));
        this.transitionAnimator.start();
        return true;
    }

    private void onTransitionUpdate(ValueAnimator animator) {
        // Only a WallpaperTransitionDrawable in the image view is driven; any other drawable
        // ignores the frames.
        Drawable drawable = this.multiplePicImageView.getDrawable();
        if (drawable instanceof WallpaperTransitionDrawable) {
            ((WallpaperTransitionDrawable)drawable).setTransition((Float) animator.getAnimatedValue());
        }
    }

    private void releaseAnimator() {
        // Listeners are removed before cancel so the end callback cannot chain another animator;
        // then the reference is dropped and pending main-handler messages are cleared.
        if (this.transitionAnimator != null) {
            this.transitionAnimator.removeAllListeners();
            this.transitionAnimator.cancel();
        }

        this.transitionAnimator = null;
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    // Drops the currently set wallpaper, keeps at most 5 and reports whether the list changed
    private boolean updateWallpaperList(List list) {
        if (ListUtils.isNotEmpty(list)) {
            // Only the first entry is checked for being the set wallpaper.
            if (((BaseWallpaperInfo)list.get(0)).isSetWallpaper()) {
                list.remove(0);
            }

            if (list.size() > 5) {
                // subList is a view of the list passed in, and that view becomes wallpaperList;
                // seven entries with the set one first become six, then the first five.
                list = list.subList(0, 5);
            }

            // Compares element by element against the previous list with equals; equal contents
            // return false, so callers skip the reload.
            if (ListUtils.areListsEqual(list, this.wallpaperList, (first, second) -> {
                return ((BaseWallpaperInfo)first).equals(second);
            })) {
                return false;
            }
            this.wallpaperList = list;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on a worker. It returns early when the source list is unchanged. When there is no
     * source, or the service call throws, it still falls through and posts loadFirstWallpaper,
     * which does nothing for an empty list.
     */
    private void refreshWallpaperList() {
        if (WallpaperHost.getWallpaper() != null) {
            if (!this.updateWallpaperList(WallpaperHost.getWallpaper().getListInfo(0, true))) {
                return;
            }
        } else if (ReportServiceHolder.Companion.getServiceRouter() != null) {
            try {
                if (ServiceRouter.getMagazineService() != null
                        && !this.updateWallpaperList(ServiceRouter.getMagazineService().getListInfo(0, true, 0))) {
                    return;
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "getSettings error!");
            }
        }

        // A running cycle is left alone; it picks up the new list through showNextWallpaper.
        if (this.transitionAnimator == null || !this.transitionAnimator.isRunning()) {
            ThreadDispatcher.getInstance().postMain(this::loadFirstWallpaper);
        }
    }

    private void loadFirstWallpaper() {
        // Requires a non-null local url on the first entry. Shows the time label and placeholder,
        // drops the border width, and loads with WallpaperImageListener, whose ready callback
        // starts the rotation.
        if (ListUtils.isNotEmpty(this.wallpaperList) && ((BaseWallpaperInfo)this.wallpaperList.get(0)).getUrlLocal() != null) {
            multiplePicView.setLocalTimeVisibility(0);
            placeHolderView.setVisibility(0);
            multiplePicView.setBorderWidth(0.0F);
            GlideUtils.loadImageWithListener(this.appContext, ((BaseWallpaperInfo)this.wallpaperList.get(0)).getUrlLocal(), multiplePicImageView, new WallpaperImageListener(this));
        }

    }

    /**
     * Prefers a cached local file and falls back to a Glide load of the remote url. Either way the
     * single card's time label becomes visible, which onSinglePicStateClick takes to mean a
     * picture exists. Errors are logged and swallowed, and null is returned as the Unit result.
     */
    private Unit onCollectionLoaded(CollectionBean bean) {
        try {
            if (this.singlePicImageView != null && bean != null) {
                if (!this.tryLoadCachedImage(this.singlePicImageView, bean)) {
                    String imageUrl = bean.getImageUrl();
                    if (imageUrl != null) {
                        GlideUtils.loadImageWithListener(this.appContext, imageUrl, this.singlePicImageView, null);
                        singlePicView.setLocalTimeVisibility(0);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("MySettingFragment", "set single picture error!" + e);
        }

        return null;
    }

    /**
     * Returns true once a cached file exists and its decode is queued; the bitmap is set later, so
     * true does not mean it is shown yet. An empty image id or a missing file returns false.
     */
    private boolean tryLoadCachedImage(RoundImageView imageView, CollectionBean bean) {
        String imageId = bean.getImageId();
        if (!TextUtils.isEmpty(imageId)) {
            String path = WallpaperFileUtils.getWallpaperPath(imageId, bean.getImageUrl());
            File file = new File(path);
            if (file.exists()) {
                String absolutePath = file.getAbsolutePath();
                ThreadDispatcher.getInstance().postWork(() -> {
                    this.loadLocalBitmap(absolutePath, imageView);
                });
                return true;
            }
        }

        return false;
    }

    private void loadLocalBitmap(String path, RoundImageView imageView) {
        // Decodes on the worker, sampled against the view's current size, then sets the result on
        // the main thread.
        Bitmap bitmap = BitmapUtils.decodeSampledFile(path, imageView.getWidth(), imageView.getHeight(), 2);
        ThreadDispatcher.getInstance().postMain(() -> {
            this.applyBitmapToView(imageView, bitmap);
        });
    }

    private void applyBitmapToView(RoundImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // Making the time label visible marks the single card as filled.
        this.singlePicView.setLocalTimeVisibility(0);
    }

    /**
     * Used by onResume and the settings listener; the same worker path onCreateView takes.
     */
    private void refreshWallpaperListAsync() {
        ThreadDispatcher.getInstance().postWork(this::refreshWallpaperList);
    }

    private void subscribeCollectionUpdates() {
        SubscribeCmdExecutor.fetchWithCallback(12, (bean) -> this.onCollectionLoaded((CollectionBean) bean));
    }

    private void loadAutoPlaySettingAsync() {
        ThreadDispatcher.getInstance().postWork(this::loadAutoPlaySetting);
    }

    @Override
    public void onDestroy() {
        // Removes every listener registered in onCreateView and stops the rotation.
        super.onDestroy();
        SettingGlobalHolder.getSystemSettingsManager().removeListener(this);
        SettingGlobalHolder.settingGlobalObserver.removeListener(this);
        SettingGlobalHolder.getSystemSettingsManager().unregisterKeys(this.appContext, "wallpaper_update_type");
        EventBus.unregisterAll(this);
        releaseAnimator();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.transitionAnimator != null) {
            // The animator is paused, not cancelled, so onResume continues the same fade.
            this.transitionAnimator.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.transitionAnimator != null) {
            this.transitionAnimator.resume();
        }

        // Reloads the list on every resume; an unchanged list stops in updateWallpaperList without
        // a reload.
        refreshWallpaperListAsync();
        if (this.scrollView != null) {
            UiHelper.bindScrollViewTitleBar(appContext, titleBar, nestedScrollLayout, scrollView);
        }

    }

    private void markRotateShown() {
        // Writes 0 to the secure setting "magazine_rotate"; run on a worker after auto play is
        // switched on.
        SystemSettingUtil.putSecureInt(this.appContext, "magazine_rotate", 0);
    }

    private void notifyAutoPlayChange(String type) {
        // Switches auto play on ("value" true) and tags the mode being applied: "19" gives
        // apply_single_play, any other type apply_multi_play. The bundle goes to the in-process
        // wallpaper when present, otherwise through the service router; with neither, nothing is
        // sent, but the reports and the magazine_rotate write still happen.
        Bundle bundle = (new BundleBuilder(1100)).putBoolean("value", true).putString("msgFrom", "19".equals(type) ? "apply_single_play" : "apply_multi_play").build();
        if (WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper().sendData(bundle);
        } else if (ReportServiceHolder.Companion.getServiceRouter() != null) {
            ReportServiceHolder.Companion.getServiceRouter().notifyAutoPlayStateChange(bundle);
        }

        SettingsReporter.reportFunctionBtnClick(23, ReportDataConverter.getInstance().getNullReportDataBundle(this.reportBundle,
                PreviewSourceManager.INSTANCE.isSettingsRoot(), ""));
        SettingsReporter.reportLoopSwitchClose(1, (String) null, type);
        ThreadDispatcher.getInstance().postWork(this::markRotateShown);
    }

    private void updateApplyButtons(int applyState) {
        // Stores 2 and 3 as given and any other value as 1. The applied card's button reads
        // applied in gray, and the other reads apply with the accent fill.
        byte state = 1;
        if (applyState == 2) {
            state = 2;
        } else if (applyState == 3) {
            state = 3;
        }

        this.applyState = state;
        // Text and colors follow the parameter, not the stored state: a value of 5 stores 1 and
        // both buttons read apply.
        this.multiplePicApplyButton.setText(this.getString(applyState == 2 ? R.string.vivo_magazine_applied : R.string.vivo_magazine_apply));
        int color = this.getContext().getColor(applyState == 2 ? R.color.torviria_button_fill_gray_text_color_rom13_0 : R.color.torviria_button_fill_blue_text_color_rom13_0);
        this.multiplePicApplyButton.setTextColor(color);
        color = applyState == 2 ? this.getContext().getColor(R.color.torviria_button_fill_gray_color_rom13_0) : MagazineThemeHelper.getInstance(this.getContext()).getAccentColor();
        this.multiplePicApplyButton.setFillColor(color);
        this.singlePicApplyButton.setText(this.getString(applyState == 3 ? R.string.vivo_magazine_applied : R.string.vivo_magazine_apply));
        color = this.getContext().getColor(applyState == 3 ? R.color.torviria_button_fill_gray_text_color_rom13_0 : R.color.torviria_button_fill_blue_text_color_rom13_0);
        this.singlePicApplyButton.setTextColor(color);
        color = applyState == 3 ? this.getContext().getColor(R.color.torviria_button_fill_gray_color_rom13_0) : MagazineThemeHelper.getInstance(this.getContext()).getAccentColor();
        this.singlePicApplyButton.setFillColor(color);
    }

    @Override
    public void onSettingGlobalChange(String key) {
        // For "wallpaper_update_type" the new value decides what happens: "set_wallpaper" reloads
        // the single card and marks it applied if the stored pattern is 1. The three subscribe
        // values reload the multi list and mark multi applied if the pattern is 0. Any other value
        // is ignored, and a null value is logged.
        if (Objects.equals(key, "wallpaper_update_type")) {
            String updateType = SettingGlobalHolder.getSystemSettingsManager().getString(this.appContext, "wallpaper_update_type");
            if (updateType == null) {
                LogUtils2.warn(TAG, "updateType is null, using default behavior");
                return;
            }

            switch (updateType) {
                case "set_wallpaper":
                    this.subscribeCollectionUpdates();
                    MagazineGlobalConfig.fetchWallpaperShowPatternDefault(
                            this.appContext,
                            (MSResult<Integer>) type -> this.onSetWallpaperState(type)
                    );
                    break;

                case "group_subscribe":
                case "collection_subscribe":
                case "single_subscribe":
                    this.refreshWallpaperListAsync();
                    MagazineGlobalConfig.fetchWallpaperShowPatternDefault(
                            this.appContext,
                            (MSResult<Integer>) type -> this.onGroupSubscribeState(type)
                    );
                    break;

                default:
                    break;
            }
        } else if (Objects.equals(key, "magazine_global_auto_play_enable")) {
            this.loadAutoPlaySettingAsync();
        }
    }

    private void onSetWallpaperState(Integer type) {
        // Only pattern 1 changes the buttons; any other value leaves them as they are.
        if (type == 1) {
            this.updateApplyButtons(3);
        }
    }

    private void onGroupSubscribeState(Integer type) {
        // Only pattern 0 changes the buttons; any other value leaves them as they are.
        if (type == 0) {
            this.updateApplyButtons(2);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the state at each stop: the channel, the state as "1", "2" or "3", the fields
        // from the child panel, and auto play as "1" or "0".
        switch (this.applyState) {
            case 1:
                SettingsReporter.reportLoopSetting(!Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                        "63" : this.fromChannel) : "69", "1", this.reportSource, this.reportSourceDetail,
                        this.reportSection, this.reportEntry, this.autoPlayEnabled ? "1" : "0");
                break;
            case 2:
                SettingsReporter.reportLoopSetting(!Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                        "63" : this.fromChannel) : "69", "2", this.reportSource, this.reportSourceDetail,
                        this.reportSection, this.reportEntry, this.autoPlayEnabled ? "1" : "0");
                break;
            case 3:
                SettingsReporter.reportLoopSetting(!Objects.equals(this.compFrom, "69") ? (this.fromMine ?
                        "63" : this.fromChannel) : "69", "3", this.reportSource, this.reportSourceDetail,
                        this.reportSection, this.reportEntry, this.autoPlayEnabled ? "1" : "0");
        }

    }
}
