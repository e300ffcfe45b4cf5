/*
 * Abstract activity that shows the presenter's image list as horizontal detail pages in a
 * ViewPager2, with a shared info layout, a share and settings menu, a long-press mini menu and a
 * time-limit overlay on top. Each page's view holder loads its picture with Glide and, for video
 * items, builds a PageVideoPlayer that is stored in a map keyed by image id. Page selection,
 * lifecycle callbacks and the background listener stop, pause, resume or release those players
 * through that map. Menu and info actions act on the presenter's current item. Likes and feedback
 * removals made here are written into the exit intent in finish. Subclasses plug in through many
 * empty protected hooks, and init expects the presenter to exist already, because the info and
 * pager setup read its list and position.
 */
package com.vivo.preview_module.column.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.transition.Transition;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.IImageBase;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.business.photoview.PhotoView;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.IoUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.FileUtils;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.StorageUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.base_library.utils.WorkerThreadManager;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.base_library.views.SideSlideAnimationView;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.ImageDetailPageIndicator;
import com.vivo.preview_module.column.adapter.ImageDetailViewPageAdapter;
import com.vivo.preview_module.column.view.CommonViewPager2;
import com.vivo.preview_module.faq.FAQActivityForPreview;
import com.vivo.preview_module.flow.MediaNumberActivityTransformFragment;
import com.vivo.preview_module.pager.helper.AlphaViewHelper;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.BitmapCache;
import com.vivo.preview_module.pager.view.BuriedDataReporter;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.TouchEventDispatchFrameLayout;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import com.vivo.preview_module.pager.view.menu.share.ShareAppLoadTask;
import com.vivo.preview_module.pager.view.video.ShortVideoDetailTransformFragment;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.ui.FestivalConfigHelper;
import com.vivo.preview_module.util.ActivityUtils;
import com.vivo.preview_module.video.PageVideoPlayer;
import com.vivo.preview_module.video.VideoVolumeManager;
import com.vivo.preview_module.view.BaseSettingMenu;
import com.vivo.preview_module.view.MagazineInfoLayout;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

import app.background.AppBackgroundMonitor;
import app.background.VideoReleaseListener;
import app.collection.anim.CollectionAnimTarget;
import app.collection.anim.PreviewCollectionAnimCallback;
import app.color.ColorExtractManager;
import app.color.ViewProvider;
import app.eventbus.EventBus;
import app.imagedetail.SlideGuideHelper;
import app.magazine.WebLauncher2;
import app.magazine.activity.ProcessActivityStarter;
import app.preview.ui.PageNavigator;
import app.storage.DisableGlobalBackHelper;
import app.webcache.ReportServiceHolder;
import app.web.callback.ProcessWebCallback;
import collect.CollectCountCtrl;
import collect.CollectMaxCountDialog;
import collect.OutOfTimeCtrl;
import favorite2.FavoriteServiceWrapper;
import feedback.ImgFeedBackController;
import feedback2.FeedbackCallback;
import target.ImageTarget;
import magazine.menu.MagazineSettingsHelper;
import magazine.menu.MagazineShareMenu;
import magazine.menu.MenuFactory;
import mediafragment.MediaNumberCallback;
import preview.ui.MiniMenuController;
import timemanager.TimeManagerUtils;
import transition.TransitionAnimator;
import transition.TransitionCallback;
import transition.TransitionController;
import ui.edge.EdgeToEdgeUtils;
import web.share.ShareTargetTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CommonImageDetailActivity extends BaseActivity<CommonImageDetailPresenter.PresenterCallback, CommonImageDetailPresenter> implements CommonImageDetailPresenter.PresenterCallback, PreviewShareHelper.ShareResultListener, PageVideoPlayer.PlayerCallback {
    private static final String TAG = "CommonImageDetailActivity";
    private static final int TOAST_DURATION = 2000;
    /**
     * Re-applies the immersive system-bar setup each time the share menu reports that it has been
     * shown.
     */
    private final MagazineShareMenu.MenuShownCallback menuShownCallback = new MagazineShareMenu.MenuShownCallback() {
        @Override
        public void onShown() {
            applyImmersiveWindow();
        }
    };
    protected int menuType;
    protected int exposeType;
    protected TouchEventDispatchFrameLayout rootView;
    protected CommonViewPager2 viewPager;
    /**
     * Stays -1 until initViewPager copies the presenter's position into it; after that
     * onPageSelected updates it. getCurrentItemView, handleBackGesture, onNetworkRestricted and
     * videoClickListener read it, and a value outside the list range makes them find nothing.
     */
    protected int currentPosition = -1;
    protected ImageDetailViewPageAdapter pagerAdapter;
    protected BaseSettingMenu infoView;
    protected SideSlideAnimationView slideView;
    protected ViewGroup container;
    protected MagazineShareMenu menuController;
    protected Intent exitIntent;
    private Handler mMainThreadHandler;
    protected boolean canLoadMore;
    /**
     * Set to true only in onFeedbackSubmitted; addExitParams reads it together with likedIds to
     * decide whether the result intent carries data_changed.
     */
    private boolean dataChanged;
    /**
     * Built in the constructor so that it exists before onCreate adds it to AppBackgroundMonitor;
     * onDestroy removes it. When it fires it calls pauseAllVideos, which stops every registered
     * player.
     */
    private final VideoReleaseListener lifecycleCallback;
    private PreviewShareHelper shareHelper;
    /**
     * Players are keyed by image id, not page index, so each lookup by position first reads the
     * item from the presenter's list. View holders add entries once an image has loaded,
     * onNetworkRestricted removes one, and onDestroy releases all of them and clears the map.
     */
    private Map videoPlayers = new HashMap<String, PageVideoPlayer>();
    /**
     * Set to true only for the duration of the adapter refresh and rebind in onItemRemovedAt.
     */
    private boolean isRebinding = false;
    /**
     * Image ids whose like state was toggled on this page. toggleLike adds an id that is absent
     * and removes one that is present, so no id appears twice. addExitParams casts it to ArrayList
     * for the intent extra, which works because this field is created as one and is never
     * reassigned.
     */
    private List likedIds = new ArrayList();
    /**
     * Written by toggleInfoVisibility before the animations start, and read by both animation
     * listeners when the animations end to choose the final GONE or VISIBLE state.
     */
    private boolean isControlsHidden = false;
    /**
     * Replaced with the list that the festival config callback delivers, then handed to
     * LikeAnimHelper on each double tap.
     */
    private List shareTargets = new ArrayList();
    /**
     * Stays -1 unless a subclass sets it. initInfoView passes it to infoView.setIndex during
     * initViews, so a subclass has to set it before that point, for example in onIntentReceived,
     * for the info layout to see it. onLongPress treats 7 as the case that hides the save item.
     */
    protected int sourceType = -1;
    /**
     * startTime and stopTime bracket one span of playback, and onDurationChanged adds each
     * finished span to totalDuration. Example: a position callback of 1000 followed by a duration
     * callback of 4500 adds 3500 and resets both markers to -1.
     */
    protected long startTime = -1L;
    protected long stopTime = -1L;
    protected long totalDuration = 0L;
    /**
     * Despite its ViewPager2 initial value, the shown code writes this field only from player
     * status callbacks; once it holds 2 it no longer changes.
     */
    protected int scrollState = ViewPager2.SCROLL_STATE_IDLE;
    /**
     * Becomes true at the first onMuteChanged callback and nothing here sets it back.
     */
    protected boolean isMuteInit = false;
    /**
     * Incremented once per onPageChanged call, so it counts page selections, including the one
     * made when an item is removed.
     */
    protected int switchCount = 0;
    private SubPageTitleLayout subPageTitleLayout;
    private CollectCountCtrl collectLimitHelper;
    private OutOfTimeCtrl statusHelper;
    protected ImageDetailPageIndicator pageIndicator;
    private View wallpaperContainer;
    private ViewGroup infoContainer;
    private LinearLayout timeLayerLayout;
    private View timeLayerContainer;
    private ViewStub timeManagerStub;
    private View titleView;
    private View bottomScrimView;
    private View delayUseButton;
    private View timeOkButton;
    private SegmentProgressBar segmentProgressBar;
    /**
     * Ensures SlideGuideHelper.markGuideDoneAsync runs at most once per activity instance, on the
     * first selection that really moves to another page.
     */
    private boolean hasShownGuide;
    private ImgFeedBackController feedbackDialog;
    private MagazineSettingsHelper menuHelper;
    private MiniMenuController longPressMenu;
    private WebLauncher2 reporter;
    /**
     * Captured in dispatchTouchEvent on each ACTION_DOWN. X is the raw screen coordinate and Y is
     * the event's own getY; onLongPress passes both to the mini menu as its anchor.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Launch-time snapshot of the stored out-of-time status, read in init to pick the first
     * overlay state and used by checkOutOfTimeStatus as the value to compare a fresh query
     * against.
     */
    private boolean isOutOfTime;
    /**
     * lastRawX and isSwiping let handleBackGesture fix the swipe direction once per gesture, at
     * the first move whose raw X differs from the previous one.
     */
    private float lastRawX;
    /**
     * Saved in onPause just before the current page's video is paused, so that onResume resumes
     * the video only if it was actually playing.
     */
    private boolean wasVideoPlaying;
    private boolean isSwiping = false;

    /**
     * The listener captures this activity through a lambda, so it is created here and not as a
     * field initializer, and it is ready before onCreate registers it.
     */
    public CommonImageDetailActivity() {
        super();
        this.lifecycleCallback = new VideoReleaseListener(() -> CommonImageDetailActivity.this.pauseAllVideos());
    }

    /**
     * Each pager page gets its own holder; canDragImage is passed as the holder's isLongImage
     * flag, which becomes PhotoView.setCanDrag.
     */
    private ImageDetailViewHolder createViewHolder(ViewGroup parent) {
        return new ImageDetailViewHolder(inflateItemView(parent), this.canDragImage());
    }

    private View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.vivo_magazine_image_detail_item, parent, false);
    }

    /**
     * Runs asynchronously. When the icons arrive they replace shareTargets, become the info view's
     * items, and the current item is bound again so that the info view shows the new items.
     */
    private void loadShareTargets() {
        FestivalConfigHelper.fetchFestivalConfig(new FestivalConfigHelper.FestivalCallback() {
            @Override
            public void onIconsLoaded(List data) {
                shareTargets = data;
                infoView.setItems(data);
                infoView.onImageBind(((CommonImageDetailPresenter) presenter).getCurrentImageData());
            }
        });
    }

    /**
     * Used by the double-tap like path. It goes through infoCallback.toggleLike, which can refuse
     * for a missing item or the collect limit, and then calls updateState(true, false) whatever
     * toggleLike returned.
     */
    private void onLikeToggled() {
        this.infoCallback.toggleLike();
        infoView.updateState(true, false);
    }

    /**
     * Order matters here. The reporter is built first because addInfoView hands it to the info
     * layout. onIntentReceived runs before any view setup so that subclass fields are ready.
     * initViews must precede initMenuCtrl because the menu's container comes from infoView.
     * initTimeManagerLayer must precede the show/hide branch below, which uses the views it finds.
     */
    @Override
    protected void init() {
        LogUtils2.debug(TAG, "init");
        reporter = new WebLauncher2(this, new ProcessWebCallback() {
            @Override
            public void reportPreviewAction(Bundle data) {
                reportBundle(data);
            }
        });
        this.onIntentReceived(this.getIntent());
        this.mMainThreadHandler = new Handler();
        this.initViews();
        this.initTimeManagerLayer();
        this.initMenuCtrl();
        // The activity is both the context and the ShareResultListener, so share results come back
        // through onShareFinished.
        this.shareHelper = new PreviewShareHelper(this, this);
        this.isOutOfTime = OutOfTimeStatus.getInstance(this.getApplication()).isOutOfTimeAppStatus();

        loadShareTargets();

        // Seeds the menu with the launch item's share and data types. Short videos use the
        // text/plain MIME type because saveImageOrVideo shares them as a link. Image type 13 is
        // passed on as 3, the same mapping updateShareInfo applies when the menu is opened.
        IImageBase currentData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (currentData != null) {
            this.menuController.setShareType(currentData.getShareType());
            this.menuController.setDataType(currentData.getDataType());
            this.menuController.setMimeType(currentData.isShortVideo() ? "text/plain" : "image/*");
            menuController.setImgType(currentData.getImgType() == 13 ? 3 : currentData.getImgType());
        }
        // When the collect-limit dialog is confirmed, the favorites page opens after keyguard
        // dismissal; a cancel does nothing.
        this.collectLimitHelper = new CollectCountCtrl(this, new CollectCountCtrl.CollectCallback() {
            @Override
            public void onConfirm() {
                CommonImageDetailActivity.this.runActionAfterDismissKeyguard(new Runnable() {
                    @Override
                    public void run() {
                        ProcessActivityStarter processActivityStarter = new ProcessActivityStarter(CommonImageDetailActivity.this);
                        processActivityStarter.openFavorite(CommonImageDetailActivity.this, null);
                    }
                }, false);
            }

            @Override
            public void onCancel() {

            }
        });
        // Picks the initial overlay state from the stored status. statusHelper then pushes later
        // visibility changes through setTimeLayerVisible, and checkOutOfTimeStatus refreshes the
        // status from a fresh query off the main thread.
        if (this.isOutOfTime) {
            this.showTimeManagerLayer();
        } else {
            this.hideTimeManagerLayer();
        }

        this.statusHelper = new OutOfTimeCtrl(this, 0, visible -> this.setTimeLayerVisible(visible));
        this.checkOutOfTimeStatus();
    }

    /**
     * Both exit paths pop the back-stack entry that showMediaNumberFragment adds and restore the
     * accessibility state that infoCallback.showMediaNumber turned off. If the fragment has no
     * FragmentManager, because it is already detached, the callback only logs and the info views
     * stay hidden from accessibility.
     */
    private MediaNumberActivityTransformFragment createMediaNumberFragment() {
        MediaNumberActivityTransformFragment fragment = new MediaNumberActivityTransformFragment();
        fragment.setFromDetail(true);
        fragment.setFragmentCallback(new MediaNumberCallback() {
            @Override
            public void onEnter() {
                applyImmersiveWindow();
            }

            @Override
            public void onExit(Bundle data) {
                if (fragment.getFragmentManager() != null) {
                    fragment.getFragmentManager().popBackStack();
                    setInfoVisibility(true);
                } else {
                    LogUtils2.error(TAG, "Fragment Manager Is Null!");
                }
            }

            @Override
            public void onBack() {
                if (fragment.getFragmentManager() != null) {
                    fragment.getFragmentManager().popBackStack();
                    setInfoVisibility(true);
                } else {
                    LogUtils2.error(TAG, "Fragment Manager Is Null!");
                }
            }
        });
        return fragment;
    }

    /**
     * The position argument is not used here. replace plus addToBackStack lets a later
     * popBackStack remove the fragment. commitAllowingStateLoss does not throw after the state has
     * been saved, and any other failure is logged so that the page stays open.
     */
    protected void showMediaNumberFragment(IImageBase item, int position) {
        if (item == null) {
            return;
        }
        Fragment tempFragment = createMediaNumberFragment();
        tempFragment.setArguments(buildFragmentArgs(item));
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            try {
                fragmentManager.beginTransaction().replace(R.id.media_number_double_column_view_container, tempFragment).addToBackStack(null).commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtils2.warn(TAG, "addMediaNumberFragment, " + e.getMessage());
            }
        }
    }

    /**
     * Called from initViews; the bar starts hidden, and hideSegmentProgress hides it again on each
     * page change and each item removal.
     */
    public void initSegmentProgressBar() {
        this.segmentProgressBar = (SegmentProgressBar) findViewById(R.id.special_segment_progress_bar);
        this.segmentProgressBar.setVisibility(View.GONE);
    }

    public void hideSegmentProgress() {
        segmentProgressBar.setVisibility(View.GONE);
    }

    /**
     * Empty reporting hook. Callers pass a category and an action code, for example (1, 2) for a
     * like, (1, 3) for an unlike and (3, 15) for the feedback menu item.
     */
    protected void reportAction(int category, int action) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vivo_magazine_detail;
    }

    @Override
    protected void prepareWindow() {
        applyImmersiveWindow();
    }

    protected void onLikeStateChanged(boolean state) {
    }

    /**
     * Only the start of loading (true) reaches the onScreenOn hook; false is ignored.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            this.onScreenOn();
        }
    }

    protected void onScreenOn() {
    }

    protected void onFaqOpened() {
    }

    /**
     * The item must not be null; showMediaNumberFragment checks that before calling. comp_id and
     * comp_state are added only when the item carries a collection bean, and comp_state is the
     * converter's value for the subscription flag turned into a string.
     */
    public Bundle buildFragmentArgs(IImageBase data) {
        Bundle args = new Bundle();
        // 初始化基本参数
        args.putString("cpServiceId", data.getCpServiceId());
        args.putString("cpServiceName", data.getCpServiceName());
        args.putString("headPortrait", data.getAuthorPortraitsUrl());
        args.putString("WALLPAPER_IMG_ID", data.getImgId());
        args.putString("WALLPAPER_TITLE", data.getTitle());
        args.putString("WALLPAPER_URL_LOCAL", data.getUrl());
        args.putString("WALLPAPER_CONTENT", data.getContent());
        args.putString("WALLPAPER_LINK_URL", data.getLinkUrl());
        args.putString("WALLPAPER_STATIC_CLICK", data.getStaticClick());
        args.putString("WALLPAPER_LIKE_NUMBER", data.getLikeNum());
        // 辅助参数
        args.putString("source", "6");
        args.putInt("WALLPAPER_SHARE_TYPE", data.getShareType());
        args.putString("page_source", "11");
        if (data.getImageDetailInfo() != null && data.getImageDetailInfo().getCollectionBean() != null) {
            args.putInt("comp_id", data.getImageDetailInfo().getCollectionBean().getId());
            String compState = String.valueOf(ReportDataConverter.getInstance()
                    .getCompState(data.getImageDetailInfo().getCollectionBean().isSubscribed()));
            args.putString("comp_state", compState);
        }
        return args;
    }

    protected void onShareMenuOpened() {
    }

    /**
     * Closes one layer per press, in this order: the short-video fragment, the media-number
     * fragment, the long-press menu, and finally the page itself. The early returns mean the
     * immersive bars are re-applied only when neither fragment is open.
     */
    @Override
    public void onBackPressed() {
        Fragment shortVideoDetailTransformFragment = BaseFragment.findFragmentById(this, R.id.video_detail_container);
        if (shortVideoDetailTransformFragment instanceof ShortVideoDetailTransformFragment) {
            ((ShortVideoDetailTransformFragment) shortVideoDetailTransformFragment).doBack();
            return;
        }
        Fragment mediaNumberFragment = BaseFragment.findFragmentById(this, R.id.media_number_double_column_view_container);
        if (mediaNumberFragment instanceof MediaNumberActivityTransformFragment) {
            ((MediaNumberActivityTransformFragment) mediaNumberFragment).closeFragment();
            return;
        }
        applyImmersiveWindow();
        if (this.longPressMenu.isShowing()) {
            this.longPressMenu.dismiss();
        } else {
            this.exitPage();
        }
    }

    /**
     * Seeded in onCreate and refreshed at the end of every configuration change. Comparing against
     * it lets the short-video fragment be rebuilt only when night mode actually flips.
     */
    private boolean lastDarkMode;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean isNewNightMode = NightModeUtil.isNightModeUsed(this);
        if (this.menuController != null) {
            this.menuController.updateMenuLayout(configuration);
        }
        // 切换短视频主题
        if (lastDarkMode != isNewNightMode
                && BaseFragment.findFragmentById(this, R.id.video_detail_container) instanceof ShortVideoDetailTransformFragment) {
            // Passing false rebuilds the fragment without sending the click report that a user tap
            // sends.
            onVideoContentClick(false);
        }
        lastDarkMode = isNewNightMode;
    }

    /**
     * Registers the background listener and mutes video globally, so every page player starts
     * muted until the user changes it.
     */
    @Override
    public void onCreate(Bundle instance) {
        LogUtils2.info(TAG, " onCreate  ----  ");
        super.onCreate(instance);
        new ShareAppLoadTask(this).execute(new Void[0]);
        this.lastDarkMode = NightModeUtil.isNightModeUsed(this);
        AppBackgroundMonitor.getInstance().addListener(this.lifecycleCallback);
        VideoVolumeManager.Companion.setMutedGlobal(true);
        EdgeToEdgeUtils.disableNavBarContrast(this);
    }

    /**
     * onDestroy assumes initViews ran, because longPressMenu is used without a null check.
     * Clearing the main handler drops pending toasts and like refreshes posted from worker
     * threads, so they cannot run on a destroyed activity. Players are released last, after the
     * subclass hook and the helpers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.longPressMenu.dismiss();
        ((CommonImageDetailPresenter) this.presenter).refresh();
        if (this.infoView != null) {
            this.infoView.onResume();
            this.infoView.release();
        }
        if (this.slideView != null) {
            this.slideView.resetState();
        }
        hideDialogFragment();
        this.mMainThreadHandler.removeCallbacksAndMessages(null);
        this.onReleaseResources();
        if (this.collectLimitHelper != null) {
            this.collectLimitHelper.unregisterListener();
        }
        if (this.statusHelper != null) {
            this.statusHelper.release();
        }
        AppBackgroundMonitor.getInstance().removeListener(this.lifecycleCallback);

        releaseVideoPlayers();
    }

    protected void onReleaseResources() {
    }

    /**
     * Subclass touch hooks see events only while the activity is resumed; the event is always
     * passed on to the base class whatever the hook does.
     */
    @Override
    public boolean onMotionEvent(MotionEvent event) {
        if (this.mIsResumed) {
            this.onTouchHook(event);
        }
        return super.onMotionEvent(event);
    }

    protected void onTouchHook(MotionEvent event) {
    }

    /**
     * getCurrentVideoPlayer resolves the page through the pager's current item and the image-id
     * map, so only the visible page's video is paused here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.debug(TAG, "onPause in commonImageDetailActivity");
        if (this.getCurrentVideoPlayer() != null) {
            this.wasVideoPlaying = this.getCurrentVideoPlayer().isPlayingVideo();
            this.getCurrentVideoPlayer().pauseVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onResumeHook();

        // Resumes only when onPause saw that video playing, so a video the user had paused stays
        // paused.
        if (this.getCurrentVideoPlayer() != null && this.wasVideoPlaying) {
            this.getCurrentVideoPlayer().resumeVideo();
        }
    }

    protected void onResumeHook() {
    }

    /**
     * Reports exposure for the page visible when the activity stops, using the exposeType that the
     * last page change computed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        reportPageExposure(exposeType);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils2.info(TAG, "onWindowFocusChanged hasFocus：" + hasFocus);
        // Runs on every regain of focus, so global back stays disabled even after another window
        // took focus.
        if (hasFocus) {
            DisableGlobalBackHelper.setGlobalBackEnabled(this, false);
        }
    }

    protected void reportPageExposure(int exposeType) {
    }

    /**
     * Records the down position before child views get the event, so that a later long press can
     * anchor the mini menu where the finger went down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchDownX = ev.getRawX();
            this.touchDownY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * finish calls ensureExitIntent first, so the null branch is reached only when this runs on
     * its own. Example: with no feedback removal and no like toggles only position is written;
     * with one toggled id, data_changed is true and that id is sent as click_like_list. The
     * position is written in both cases.
     */
    private void addExitParams() {
        if (this.exitIntent == null) {
            LogUtils2.debug(TAG, "addExitParams, mExitIntent is null,return");
            return;
        }
        if (!this.dataChanged && this.likedIds.size() <= 0) {
            LogUtils2.debug(TAG, "finish, no data changed.");
        } else {
            this.exitIntent.putExtra("data_changed", true);
            if (this.likedIds.size() > 0) {
                this.exitIntent.putStringArrayListExtra("click_like_list", (ArrayList) this.likedIds);
            }
            LogUtils2.debug(TAG, "finish, data changed.");
        }
        this.exitIntent.putExtra("position", ((CommonImageDetailPresenter) this.presenter).getPosInViewPager());
    }

    /**
     * Video pages toggle between play and pause. Image pages instead toggle the title and info
     * controls; the scrim is set first from the current wallpaper-container visibility, so it
     * hides while the info panel is animating away and shows as the panel comes back.
     */
    protected void onSingleTap() {
        PageVideoPlayer video = getCurrentVideoPlayer();
        if (video != null) {
            if (video.isPlayingVideo()) {
                video.pauseVideo();
            } else {
                video.resumeVideo();
            }
        } else {
            updateBottomScrimVisibility();
            this.toggleInfoVisibility();
        }
    }

    /**
     * Stores the player's status in scrollState unless that field already holds 2, so once 2
     * arrives every later status is ignored.
     */
    @Override
    public void onPlayerStatusChanged(int state) {
        if (scrollState == 2) {
            return;
        }
        scrollState = state;
    }

    @Override
    public void onPositionChanged(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Adds stopTime minus startTime to totalDuration only when a start was recorded. Example:
     * start 2000, stop 9000 gives +7000 and resets both markers; a stop callback with no prior
     * start changes nothing, and stopTime keeps its value.
     */
    @Override
    public void onDurationChanged(long stopTime) {
        this.stopTime = stopTime;
        if (this.startTime != -1L) {
            this.totalDuration = this.totalDuration + (stopTime - this.startTime);
            this.startTime = -1L;
            this.stopTime = -1L;
        }
    }

    /**
     * Marks that mute state has been reported at least once, then shows ic_mute_menu for true and
     * ic_music_menu for false.
     */
    @Override
    public void onMuteChanged(boolean muted) {
        this.isMuteInit = true;
        updateMuteIcon(muted);
    }

    /**
     * Drives the same icon from the playing flag, so the icon reflects whichever of the two
     * callbacks came last.
     */
    @Override
    public void onPlayingChanged(boolean first) {
        updateMuteIcon(first);
    }

    /**
     * runOnUiThread makes the adapter refresh happen on the main thread whichever thread delivers
     * the page callback; start and count are ignored and the whole data set is refreshed.
     */
    @Override
    public void onPageChanged(int start, int count) {
        runOnUiThread(() -> this.notifyAdapterChanged());
    }

    @Override
    public void onPlayComplete() {
    }

    /**
     * Never called here: the page's mute button has its own click listener (videoClickListener),
     * and the player reports the icon click only when it handles the button itself.
     */
    @Override
    public void onVolumeIconClicked() {
    }

    @Override
    public void onShareFinished(String target, int result) {
    }

    /**
     * RESULT_OK (-1) is always returned, with the exit intent carrying any like and removal
     * changes plus the last pager position.
     */
    @Override
    public void finish() {
        this.ensureExitIntent();
        this.addExitParams();
        this.setResult(-1, this.exitIntent);
        super.finish();
    }

    /**
     * The preview image is optional in the info layout, so the icon update is skipped when it is
     * absent.
     */
    private void updateMuteIcon(boolean isPlaying) {
        if (this.infoView.getPreviewImage() != null) {
            this.infoView.getPreviewImage().setImageResource(isPlaying ? R.drawable.ic_mute_menu : R.drawable.ic_music_menu);
        }
    }

    /**
     * Uses the pager's own current item and not currentPosition, so it follows the pager even
     * before onPageSelected has updated the field.
     */
    private PageVideoPlayer getCurrentVideoPlayer() {
        return getVideoPlayer(viewPager.getCurrentItem());
    }

    /**
     * Returns null for a negative or out-of-range position, a null item, a missing presenter or
     * list, and for an item with no registered player, that is, a non-video page or one whose
     * image has not finished loading.
     */
    private PageVideoPlayer getVideoPlayer(int position) {
        LogUtils2.debug(TAG, "getVideoPlayer, pos = " + position);
        if (this.presenter != null && ((CommonImageDetailPresenter) this.presenter).getImageList() != null) {
            if (position < 0) {
                return null;
            } else if (position >= ((CommonImageDetailPresenter) this.presenter).getImageList().size()) {
                return null;
            } else {
                IImageBase imgData = (IImageBase) ((CommonImageDetailPresenter) this.presenter).getImageList().get(position);
                if (imgData != null) {
                    LogUtils2.debug(TAG, "getVideoPlayer, null != data, pos = " + position);
                    return (PageVideoPlayer) this.videoPlayers.get(imgData.getImgId());
                } else {
                    return null;
                }
            }
        } else {
            LogUtils2.debug(TAG, "mPresenter or mPresenter.getData() is null!");
            return null;
        }
    }

    /**
     * The same bounds rules as getVideoPlayer apply, and an invalid position is dropped without a
     * log. The put replaces any earlier entry for the same image id.
     */
    private void setVideoPlayerForPosition(int position, PageVideoPlayer videoPlayer) {
        LogUtils2.debug(TAG, "setVideoPlayer, pos = " + position);
        if (this.presenter != null && ((CommonImageDetailPresenter) this.presenter).getImageList() != null) {
            if (position < 0) {
                return;
            } else if (position >= ((CommonImageDetailPresenter) this.presenter).getImageList().size()) {
                return;
            } else {
                IImageBase imgData = (IImageBase) ((CommonImageDetailPresenter) this.presenter).getImageList().get(position);
                if (imgData != null) {
                    LogUtils2.debug(TAG, "setVideoPlayer null != imgData, position = " + position);
                    videoPlayers.put(imgData.getImgId(), videoPlayer);
                }
                return;
            }
        } else {
            LogUtils2.debug(TAG, "mPresenter or mPresenter.getData() is null!");
            return;
        }
    }

    /**
     * Releases every non-null player, then clears the map so that later lookups return null.
     */
    private void releaseVideoPlayers() {
        for (Map.Entry entry : (Set<Map.Entry>) videoPlayers.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                ((PageVideoPlayer) entry.getValue()).release();
            }
        }
        videoPlayers.clear();
    }

    /**
     * Default page flag for infoView.setPosition; subclasses return their own value per position.
     */
    protected int getPageFlag(int position) {
        return -1;
    }

    /**
     * Moving to a higher pager index selects this value (4); moving to a lower index selects
     * getForwardExposeType (5).
     */
    protected int getBackwardExposeType() {
        return NumberUtil.parseInt("4");
    }

    protected int getForwardExposeType() {
        return NumberUtil.parseInt("5");
    }

    /**
     * Exposure for the page being left is reported with the old exposeType before the new one is
     * computed, but not when the new position is 0. Example: going from 2 to 3 reports, sets
     * exposeType to 4 and stores 3 in the presenter; selecting the stored position again leaves
     * exposeType unchanged.
     */
    protected void onPageChanged(int position) {
        if (position > 0) {
            this.reportPageExposure(exposeType);
        }
        if (position > ((CommonImageDetailPresenter) this.presenter).getPosInViewPager()) {
            this.exposeType = getBackwardExposeType();
        } else if (position < ((CommonImageDetailPresenter) this.presenter).getPosInViewPager()) {
            this.exposeType = getForwardExposeType();
        }
        ((CommonImageDetailPresenter) this.presenter).setPosInViewPager(position);
        this.infoView.onImageBind(((CommonImageDetailPresenter) this.presenter).getCurrentImageData());
        switchCount++;
        hideSegmentProgress();
    }

    protected void onIntentReceived(Intent intent) {
    }

    protected void initExtraViews() {
    }

    protected void onViewPagerReady() {
    }

    /**
     * Both branches share the current item. A short video is shared as a WallpaperInfo with fixed
     * url and id values, image type 3 and its share link, falling back to the link URL when the
     * share link is empty. An image is first encoded from the visible PhotoView on a worker thread
     * and then passed to presenter.startShare with the target package and class.
     */
    private void saveImageOrVideo(String packName, String className) {
        final IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error(TAG, "createSaveFilePath, imageData is null.");
            return;
        }
        if (imageData.isShortVideo()) {
            WallpaperInfo info = new WallpaperInfo();
            info.url = "https://download";
            info.imageId = "magazine";
            info.imgType = 3;
            info.shareLink = TextUtils.isEmpty(imageData.getShareLink()) ? imageData.getLinkUrl() : imageData.getShareLink();
            this.shareHelper.shareWallpaperTo(info, packName, className);

        } else {
            WorkerThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    ((CommonImageDetailPresenter) presenter).startShare(shareHelper, drawableToBytes(), packName, className, imageData.getCpServiceName(), imageData.getImgType(), imageData.getLinkUrl());
                }
            });
        }
    }

    /**
     * Broadcasts a media-scanner request for the saved file so that the media store picks it up.
     */
    private void scanMediaFile(String path) {
        Uri uri = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        this.sendBroadcast(scanFileIntent);
    }

    protected void onShareModeChanged(boolean fromSave) {
    }

    /**
     * The feedback dialog is created once and reused; its bundle is rebuilt on every call through
     * the onPrepareBundle hook and it is pointed at the current item. Entry from the mini menu
     * reports category 2, entry from the share menu reports category 3.
     */
    private void showFeedback(boolean favoriteEntrance) {
        this.reportAction(favoriteEntrance ? 2 : 3, 4);
        this.onShareModeChanged(favoriteEntrance);
        if (this.feedbackDialog == null) {
            this.feedbackDialog = new ImgFeedBackController(this, new FeedbackCallback() {
                @Override
                public void onFeedbackSelected(FeedBackReason reason) {
                    onFeedbackSubmitted();
                }
            });
        }
        Bundle data = new Bundle();
        this.onPrepareBundle(data);
        this.feedbackDialog.setBundle(data);
        this.feedbackDialog.targetImage(((CommonImageDetailPresenter) this.presenter).getCurrentImageData());
    }

    /**
     * Removing the current item through the presenter ends in onItemRemovedAt; dataChanged makes
     * finish report the removal even when no likes were toggled.
     */
    private void onFeedbackSubmitted() {
        this.dataChanged = true;
        this.infoView.updateState(false, true);
        this.menuController.hideMenu();
        ((CommonImageDetailPresenter) this.presenter).removeCurrentImage();
        this.pagerAdapter.notifyDataSetChanged();
        ToastUtil2.showToastRes(this, R.string.vivo_magazine_feedback_tips);
    }

    /**
     * Changes only accessibility importance, not what is drawn, so screen readers skip the info
     * and title views while a fragment covers them.
     */
    protected void setInfoVisibility(boolean visible) {
        AccessibilityUtils.setImportantForAccessibility(this.wallpaperContainer, (visible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS));
        AccessibilityUtils.setImportantForAccessibility(this.subPageTitleLayout, (visible ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS));
    }

    protected void onSaveStateHook(boolean fromShare) {
    }

    protected void onPrepareBundle(Bundle data) {
    }

    /**
     * Empty by default; getImageDetailInfo writes this value into the group info on every call.
     */
    protected String getCpServiceId() {
        return "";
    }

    private void notifyAdapterChanged() {
        this.pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Only starts the slide view's loading state; the load itself is not requested in this method.
     */
    protected void showLoadMore() {
        if (this.slideView != null) {
            this.slideView.startLoading();
        }
    }

    private void reportBundle(Bundle data) {
        reportPreviewAction(data);
    }

    /**
     * Routes a report by process: the preview process sends it to the wallpaper host and drops it
     * when there is none, a custom-layout setup uses BuriedDataReporter, and every other case goes
     * to the report service.
     */
    protected void reportPreviewAction(Bundle data) {
        if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
            if (WallpaperHost.getWallpaper() != null) {
                WallpaperHost.getWallpaper().reportData(data);
            }
        } else if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())) {
            BuriedDataReporter.reportBuriedData(data);
        } else {
            ReportServiceHolder.Companion.reportData(data);
        }
    }

    /**
     * Lazily creates the exit intent so that finish always has one to fill.
     */
    protected void ensureExitIntent() {
        if (this.exitIntent == null) {
            this.exitIntent = new Intent();
        }
    }

    /**
     * A device with a permanent menu key counts as not using gestures. Otherwise the secure
     * setting must read exactly 0; an absent setting yields -1 and also returns false.
     */
    private boolean isGestureNavigation() {
        return ViewConfiguration.get(this).hasPermanentMenuKey() ? false : Settings.Secure.getInt(this.getContentResolver(), "navigation_gesture_on", -1) == 0;
    }

    /**
     * Shared by menu display, back handling, fragment callbacks and window preparation to restore
     * the same bar setup; it does nothing when there is no window yet.
     */
    private void applyImmersiveWindow() {
        if (this.getWindow() != null) {
            EdgeToEdgeUtils.disableNavBarContrast(this);
            // 旧版系统额外带上导航栏透明标志，状态栏用近乎透明的颜色
            int flags = !VersionUtils.isRomAtLeast15() ? -2147481856 : 1792;
            CommonUtil2.setSystemBars(this.getWindow(), VersionUtils.isRomAtLeast15() ? 0 : Color.parseColor("#01000000"), 0, flags);
        }
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView, which is its first child. The page
     * view is found by currentPosition and is null when that page is not laid out.
     */
    private View getCurrentItemView() {
        if (this.viewPager != null) {
            if (this.viewPager.getViewPager() != null) {
                View childView = this.viewPager.getViewPager().getChildAt(0);
                if (childView instanceof RecyclerView) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) childView).getLayoutManager();
                    if (layoutManager == null) {
                        return null;
                    }
                    return layoutManager.findViewByPosition(currentPosition);
                }
            }
        }
        return null;
    }

    /**
     * Builds the save path from the wallpaper folder and the image id. Example: a folder "/w" and
     * id "abc" give "/w/abc.jpg"; an empty id gives "/w/temp.jpg", so every such save reuses one
     * path.
     */
    private String createSaveFilePath() {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error(TAG, "createSaveFilePath, imageData is null.");
            return null;
        }
        StringBuilder builder = new StringBuilder(StorageUtils.getWallpaperPath(this));
        builder.append(File.separator);
        if (!TextUtils.isEmpty(imageData.getImgId())) {
            builder.append(imageData.getImgId());
        } else {
            builder.append("temp");
        }
        return builder.append(".jpg").toString();
    }

    /**
     * Returns an empty array when the view or drawable is missing, and null when the drawable has
     * no positive size or the encoding throws, so callers must handle both. An opaque drawable
     * (opacity -1) is drawn into RGB_565 and any other into ARGB_8888; PNG ignores the quality
     * value of 100. Example: a 1080x1920 drawable is redrawn at 1080x1920.
     */
    private byte[] drawableToBytes() {
        ImageView photoView = getPhotoView();
        if (photoView == null) {
            LogUtils2.error(TAG, "drawableToBytes, photoView is null.");
            return new byte[0];
        }
        Drawable drawable = photoView.getDrawable();
        if (drawable == null) {
            LogUtils2.error(TAG, "drawableToBytes, drawable is null.");
            return new byte[0];
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            ByteArrayOutputStream stream = null;
            try {
                Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                        drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                drawable.draw(canvas);
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                return stream.toByteArray();
            } catch (Exception e) {
                LogUtils2.warn(TAG, "drawableToBytes, " + e);
                return null;
            } finally {
                IoUtils.closeQuietly(stream);
            }
        }
        return null;
    }

    /**
     * All the file work runs on a worker thread and both toasts are posted back through the main
     * handler. A non-empty path from the presenter counts as success and leads to prepareForSave,
     * a media scan and the success toast. onSaveStateHook runs right away on the calling thread,
     * before the save has finished.
     */
    private void saveImageToLocal(final boolean saveState) {
        WorkerThreadManager.post(new Runnable() {
            @Override
            public void run() {
                IImageBase currentImgData = ((CommonImageDetailPresenter) presenter).getCurrentImageData();
                if (currentImgData == null) {
                    LogUtils2.error(TAG, "saveBitmapToLocal, imageData is null.");
                    return;
                }

                String filePath = ((CommonImageDetailPresenter) presenter).writeImageBytes(drawableToBytes(), createSaveFilePath());
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtils.prepareForSave(AppContextHolder.getApplication(), filePath, filePath, currentImgData.getCpServiceName());
                    LogUtils2.debug(TAG, "save file success.");
                    scanMediaFile(filePath);
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil2.showToastDuration(CommonImageDetailActivity.this, String.format(getString(R.string.magazine_tips_wallpaper_saved), WallpaperFileUtils.getSaveWallpaperDir()), TOAST_DURATION);
                        }
                    });
                } else {
                    mMainThreadHandler.post(() -> showSaveFailed());
                }
            }

            private void showSaveFailed() {
                ToastUtil2.showLongToastRes(CommonImageDetailActivity.this, R.string.magazine_tips_wallpaper_saved_failed);
            }

        });
        this.onSaveStateHook(saveState);
    }

    /**
     * A count of zero or less closes the page and posts event 1004. Otherwise the adapter is
     * refreshed, the pager jumps to the presenter's position and the info view binds the new
     * current item. Example: removing the only item reports count 0 and finishes.
     */
    @Override
    public void onItemRemovedAt(int position, int count) {
        if (count <= 0) {
            finish();
            EventBus.postEvent(1004);
        } else {
            isRebinding = true;
            this.pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(((CommonImageDetailPresenter) presenter).getPosInViewPager());
            infoView.onImageBind(((CommonImageDetailPresenter) presenter).getCurrentImageData());
            isRebinding = false;
            hideSegmentProgress();
        }
    }

    /**
     * Default exit used by the back press and the title back button; subclasses may override it.
     */
    protected void exitPage() {
        this.finish();
    }

    /**
     * Posting to the main handler lets this be called from any thread, while the rebind itself
     * runs on the main thread.
     */
    protected void notifyLikeState() {
        LogUtils2.info(TAG, "notifyLikeState");
        this.mMainThreadHandler.post(() -> this.refreshLikeState());
    }

    private void refreshLikeState() {
        if (this.infoView != null && this.presenter != null) {
            this.infoView.onImageBind(((CommonImageDetailPresenter) this.presenter).getCurrentImageData());
        }
    }

    /**
     * Acts only on the first or last page. Example: with five items and currentPosition 2 it
     * returns at once; at position 4 ACTION_DOWN sets location 200; with a single item the
     * location is 300. On release at the last page, a full swipe with canLoadMore and a network
     * starts loading and skips the cancel; without a network a toast is shown and the cancel path
     * runs.
     */
    private void handleBackGesture(MotionEvent event) {
        if (event == null || pagerAdapter == null) {
            return;
        }
        int itemCount = pagerAdapter.getItemCount();
        if (itemCount - 1 != currentPosition && currentPosition != 0) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pagerAdapter.getItemCount() == 1) {
                    slideView.setLocation(300);
                } else if (currentPosition == 0) {
                    slideView.setLocation(100);
                } else if (pagerAdapter.getItemCount() - 1 == currentPosition) {
                    slideView.setLocation(200);
                }
                isSwiping = false; // 重置状态
                lastRawX = event.getRawX();
                slideView.onBackGestureMotionDown(currentPosition == 0, event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isSwiping) {
                    // 获取当前触摸点的位置
                    float currentRawX = event.getRawX();
                    if (currentRawX != lastRawX) {
                        // 手势方向判断：right > left为left，否则right
                        slideView.setIsLeftBar(currentRawX - lastRawX > 0);
                        isSwiping = true;
                    }
                }
                lastRawX = event.getRawX();
                slideView.onBackGestureToggling(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // loadMore
                if (pagerAdapter.getItemCount() - 1 == currentPosition && slideView.isMaxSwipe() && canLoadMore) {
                    LogUtils2.info(TAG, "loadMore");
                    if (NetworkUtils2.isNetworkConnected(this)) {
                        showLoadMore();
                        return;
                    }
                    LogUtils2.info(TAG, "loadMore no net");
                    ToastUtil2.showLongToastRes(this, R.string.vivo_magazine_subscribe_no_net_new);
                }
                if (slideView.needCancel()) {
                    slideView.onBackGestureMotionUpOrCancel(true, null);
                }
                break;
        }
    }

    /**
     * Bridges statusHelper's visibility callback to the show and hide methods.
     */
    private void setTimeLayerVisible(boolean visible) {
        if (visible) {
            showTimeManagerLayer();
        } else {
            hideTimeManagerLayer();
        }
    }

    /**
     * The query runs on a worker thread and its result is compared on the main thread. Only when a
     * fixed package name's presence in the returned list differs from the launch snapshot is the
     * stored status updated and the overlay toggled.
     */
    private void checkOutOfTimeStatus() {
        LogUtils2.info(TAG, " isTimeStatus == " + this.isOutOfTime);
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                final List outOfTimeApps = TimeManagerUtils.queryOutOfTimeApps(getApplication());
                ThreadDispatcher.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        boolean outOfTime = outOfTimeApps.contains("com.vivo.magazine");
                        if (isOutOfTime != outOfTime) {
                            OutOfTimeStatus.getInstance(getApplication()).setOutOfTimeAppStatus(outOfTime);
                            if (outOfTime) {
                                showTimeManagerLayer();
                            } else {
                                hideTimeManagerLayer();
                            }
                        }
                    }
                });
                LogUtils2.debug(TAG, "  ismOutOfTimeAppStatus: ==  " + OutOfTimeStatus.getInstance(getApplication()).isOutOfTimeAppStatus());
            }
        });
    }

    /**
     * The stub was inflated in initTimeManagerLayer; ViewStub.setVisibility after inflation
     * applies to the inflated root, so this brings back the root hidden there as well as the inner
     * views.
     */
    private void showTimeManagerLayer() {
        timeManagerStub.setVisibility(View.VISIBLE);
        timeLayerContainer.setVisibility(View.VISIBLE);
        timeLayerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the inner layout and container; the inflated root stays visible after the first
     * show.
     */
    private void hideTimeManagerLayer() {
        timeLayerLayout.setVisibility(View.GONE);
        timeLayerContainer.setVisibility(View.GONE);
    }

    /**
     * Removes any fragment tagged "dialog" during destroy; the try block keeps a failing commit
     * from breaking teardown.
     */
    private void hideDialogFragment() {
        try {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("dialog");
            if (fragment != null) {
                transaction.remove(fragment).commit();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "hideDialogFragment " + e);
        }

    }

    /**
     * After the toast, the player registered for currentPosition is detached from its container
     * and dropped from the map, so later lookups for that page return null and only the image
     * remains. The bounds check stops an out-of-range position before it reaches get.
     */
    @Override
    public void onNetworkRestricted() {
        LogUtils2.debug(TAG, "play onError to remove player");
        ToastUtil2.showToastGravity(this, this.getString(R.string.vivo_short_video_can_not_start_play), TOAST_DURATION, Gravity.BOTTOM, (int) this.getResources().getDimension(R.dimen.vivo_short_video_play_toast_margin_bottom));
        try {
            if (this.currentPosition < 0 || this.currentPosition >= ((CommonImageDetailPresenter) this.presenter).getImageList().size()) {
                return;
            }
            IImageBase data = (IImageBase) ((CommonImageDetailPresenter) this.presenter).getImageList().get(this.currentPosition);
            if (data != null) {
                PageVideoPlayer videoPlayer = (PageVideoPlayer) this.videoPlayers.get(data.getImgId());
                if (videoPlayer != null) {
                    videoPlayer.removeFromContainer();
                    this.videoPlayers.remove(data.getImgId());
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "play onError to remove player error " + e);
        }
    }

    /**
     * The root layout forwards its touch events to handleBackGesture only when the subclass allows
     * it.
     */
    private void initTouchListener() {
        if (!isTouchListenerEnabled()) {
            return;
        }
        rootView.setListener(event -> handleBackGesture(event));
    }

    /**
     * The same flag also decides in initViews whether the slide guide is scheduled.
     */
    protected boolean isTouchListenerEnabled() {
        return true;
    }

    /**
     * Sharing runs only after the keyguard has been dismissed.
     */
    private void saveWithKeyguardCheck(String packageName, String className) {
        this.runActionAfterDismissKeyguard(new Runnable() {
            @Override
            public void run() {
                saveImageOrVideo(packageName, className);
            }
        }, false);
    }

    /**
     * Null when the current page is not laid out, so callers check before using it.
     */
    private PhotoView getPhotoView() {
        View itemView = this.getCurrentItemView();
        if (itemView == null) {
            return null;
        }
        return (PhotoView) itemView.findViewById(R.id.image);
    }

    /**
     * infoView is created before the pager because initViewPager calls infoView.setPosition, and
     * the touch listener is set after slideView is found because handleBackGesture uses it.
     */
    protected void initViews() {
        LogUtils2.debug(TAG, "initViews");
        this.rootView = (TouchEventDispatchFrameLayout) findViewById(R.id.root_view);
        this.slideView = (SideSlideAnimationView) findViewById(R.id.slide_view);
        this.container = (ViewGroup) findViewById(R.id.container);
        this.initInfoView();
        this.longPressMenu = new MiniMenuController(this.container, this.miniMenuListener);
        this.initViewPager();
        this.initSegmentProgressBar();
        this.initTouchListener();
        if (isTouchListenerEnabled()) {
            SlideGuideHelper.scheduleGuide(this);
        }
    }

    /**
     * The adapter shares the presenter's list, so the presenter's removals show up after
     * notifyDataSetChanged. The first setCurrentItem runs before the page listener is added and
     * fires no onPageSelected, so currentPosition is copied here directly.
     */
    protected void initViewPager() {
        this.pageIndicator = (ImageDetailPageIndicator) findViewById(R.id.view_pager_indicator);
        this.initExtraViews();
        this.viewPager = (CommonViewPager2) findViewById(R.id.image_view_pager);
        this.onViewPagerReady();
        this.pagerAdapter = new ImageDetailViewPageAdapter<>(((CommonImageDetailPresenter) this.presenter).getImageList(), parent -> createViewHolder(parent));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(((CommonImageDetailPresenter) this.presenter).getPosInViewPager());
        this.currentPosition = ((CommonImageDetailPresenter) this.presenter).getPosInViewPager();
        this.infoView.setPosition(getPageFlag(this.currentPosition));
        this.viewPager.addOnPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils2.info(TAG, "onPageSelected" + position);
                // bottomScrimView is refreshed from the newly selected page; if that page is not
                // laid out yet, the previous view stays.
                View childView = viewPager.getViewPager().getChildAt(0);
                if (childView instanceof RecyclerView) {
                    RecyclerView.LayoutManager layoutManager = ((RecyclerView) childView).getLayoutManager();
                    if (layoutManager != null) {
                        View itemView = layoutManager.findViewByPosition(position);
                        if (itemView != null) {
                            bottomScrimView = itemView.findViewById(R.id.bottom_scrim_view);
                        }
                    }
                }
                // The first real move away from the starting page marks the slide guide done,
                // once.
                if (currentPosition != position && !hasShownGuide) {
                    hasShownGuide = true;
                    SlideGuideHelper.markGuideDoneAsync();
                }
                // onPageChanged runs before currentPosition is overwritten, and previousPosition
                // keeps the page being left so that its video can be stopped below.
                onPageChanged(position);
                int previousPosition = currentPosition;
                currentPosition = position;
                infoView.setPosition(getPageFlag(position));
                // An empty list stops here, before get would throw.
                if (ListUtils.isEmpty(((CommonImageDetailPresenter) presenter).getImageList())) {
                    return;
                }
                IImageBase imgData = (IImageBase) ((CommonImageDetailPresenter) presenter).getImageList().get(position);
                LogUtils2.debug(TAG, "imgData id " + imgData.getImgId() + " type " + imgData.getType() + " url " + imgData.getUrl() + " play "
                        + imgData.getVideoUrl() + " local " + imgData.getVideoUrlLocal());
                LogUtils2.debug(TAG, "onPageSelected, at " + position + ", mCurrentPosition = " + currentPosition);
                PageVideoPlayer videoPlayer = getVideoPlayer(previousPosition);
                if (videoPlayer != null) {
                    LogUtils2.debug(TAG, "videoPlayer != null, at " + position);
                    videoPlayer.stopVideo();
                }
                LogUtils2.debug(TAG, "mCurrentPosition = position = " + position);
                // The lookup above used the page being left, so its video is stopped. This lookup
                // uses currentPosition, now the new page, whose video is prepared and started.
                PageVideoPlayer currentPlayer = getVideoPlayer(currentPosition);
                if (currentPlayer != null) {
                    LogUtils2.debug(TAG, "videoPlayer != null , mCurrentPosition = " + currentPosition);
                    currentPlayer.prepareAndAutoPlay();
                    currentPlayer.startVideo();
                }
            }
        });
        this.pageIndicator.setViewPager(this.viewPager.getViewPager(), this.currentPosition);
    }

    /**
     * The info layout is built against the decor view and reports back through infoCallback; it
     * binds the current item once the view is attached.
     */
    private void initInfoView() {
        this.infoContainer = (ViewGroup) findViewById(R.id.info_container);
        this.infoView = new MagazineInfoLayout(this, (ViewGroup) getWindow().getDecorView(), this.infoCallback);
        this.infoView.setSelected(hasLoaded);
        this.infoView.setTag(String.valueOf(0));
        this.addInfoView();
        this.infoView.setIndex(this.sourceType);
        this.infoView.onImageBind(((CommonImageDetailPresenter) this.presenter).getCurrentImageData());
    }

    /**
     * With gesture navigation, the wallpaper container's bottom padding is the navigation bar
     * height plus 6dp. Example: a 48px bar at density 3 gives 48 + 18 = 66px. A null root view
     * skips the attachment, the menu wiring and the reporter hookup.
     */
    private void addInfoView() {
        View view = this.infoView.getRootView();
        if (view == null) {
            LogUtils2.debug(TAG, "addInfoView,view is null,return");
            return;
        }
        this.titleView = view.findViewById(R.id.image_detail_sub_page_title_layout);
        this.wallpaperContainer = view.findViewById(R.id.wallpaper_container);
        this.initBottomMenu(view);
        int navigationBarHeight = CommonUtil2.getNavigationBarHeight(this);
        if (isGestureNavigation()) {
            this.wallpaperContainer.setPadding(0, 0, 0, navigationBarHeight + DimenUtil2.dp2px(this, 6.0F));
        }
        this.infoContainer.addView(view);
        this.infoView.setInfo(this.reporter);
    }

    /**
     * The stub is inflated at once and then hidden so that its views can be looked up. The ok
     * button opens PreviewActivity with click_tag 1; the delay button starts a fixed external
     * component with a fixed package name as an extra. Both launches go through
     * startActivitySafely.
     */
    private void initTimeManagerLayer() {
        this.timeManagerStub = (ViewStub) findViewById(R.id.time_manager_control);
        View view = this.timeManagerStub.inflate();
        this.timeManagerStub.setVisibility(View.GONE);
        this.timeLayerLayout = (LinearLayout) view.findViewById(R.id.frm_layer);
        this.timeOkButton = view.findViewById(R.id.time_manager_ok);
        this.delayUseButton = view.findViewById(R.id.time_manager_delay_use);
        this.timeLayerContainer = view.findViewById(R.id.frm_layer_layout);
        this.timeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils2.info(TAG, "mOutofStatus   click ");
                Intent intent = new Intent();
                intent.putExtra("click_tag", 1);
                intent.setClass(CommonImageDetailActivity.this, PreviewActivity.class);
                ActivityStarter2.startActivitySafely(CommonImageDetailActivity.this, intent);
            }
        });
        this.delayUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("packagename", "com.vivo.magazine");
                intent.setComponent(new ComponentName("com.vivo.familycare.local",
                        "com.vivo.familycare.local.view.DelayUseActivity"));
                ActivityStarter2.startActivitySafely(CommonImageDetailActivity.this, intent);
            }
        });
    }

    /**
     * Menu type mapping: entrance 0 gives 9 and entrance 1 gives 7; any other entrance falls back
     * to 8 when opened from the lock screen and to 4 otherwise. Example: entrance -1 and not from
     * the lock screen gives 4.
     */
    private void initMenuCtrl() {
        this.menuHelper = new MagazineSettingsHelper(this, mDismissHelper, WallpaperHost.getWallpaper());
        boolean isFromLockScreen = IntentUtil.getBooleanFromIntent(this.getIntent(), "from_lock_screen", false);
        int favoriteEntrance = IntentUtil.getIntFromIntent(this.getIntent(), "entrance", -1);
        LogUtils2.debug(TAG, "initMenuCtrl:" + ",isFromLockScreen:" + isFromLockScreen + ",favoriteEntrance:" + favoriteEntrance);
        int type;
        if (favoriteEntrance != 0 && favoriteEntrance != 1) {
            type = -1;
        } else if (favoriteEntrance == 0) {
            type = 9;
        } else {
            type = 7;
        }
        if (type == -1) {
            type = isFromLockScreen ? 8 : 4;
        }
        this.menuController = MenuFactory.createMenu(this.container, this, 1, this.menuCallback, type);
        this.menuController.setMenuShownCallback(this.menuShownCallback);
        this.updateMenuViewContainer();
    }

    /**
     * Moves the menu into the info layout's own container when the info layout provides one;
     * otherwise the menu keeps the container given at creation.
     */
    private void updateMenuViewContainer() {
        if (this.infoView == null) {
            LogUtils2.info(TAG, "updateMenuViewContainer null: ");
            return;
        }
        FrameLayout menuContainer = this.infoView.getMenuContainer();
        if (menuContainer != null) {
            this.menuController.setContainer(menuContainer);
        }
    }

    /**
     * Handles the share and setting menu's actions, mostly by delegating to helpers and reporting
     * category 3 with an action code.
     */
    private MenuFactory.MenuCallback menuCallback = new MenuFactory.MenuCallback() {
        @Override
        public void onSettingClick() {
            menuHelper.gotoSettings(menuType);
        }

        @Override
        public void onYuetuToggle() {
            reportAction(3, CommonUtil2.isNavigationEntranceOpen(AppContextHolder.getApplication()) ? 14 : 13);
            menuHelper.toggleEntrance();
        }

        @Override
        public void onFeedbackClick() {
            LogUtils2.info(TAG, "onFeedback...");
            showFaq();
            menuController.hideMenu();
            reportAction(3, 15);
        }

        @Override
        public void onLikeClick() {
            infoView.updateState(true, false);
            menuController.hideMenu();
        }

        @Override
        public void onLinkClick() {
            infoView.refresh();
            reportAction(3, 11);
        }

        @Override
        public void onFavoriteClick() {
            MagazineServiceDelegate2 wallpaper = WallpaperHost.getWallpaper();
            boolean isRecommend = wallpaper != null && wallpaper.isRecommendationState();
            PageNavigator.startFavorite(CommonImageDetailActivity.this, isRecommend, null);
        }

        // isDynamicSave triggers a real save. Otherwise a non-zero toastResId only signals that a
        // toast should be shown, and the message depends on whether the current item is a short
        // video. The report uses category 2 when saveState is true and 3 otherwise, with action 5.
        @Override
        public void onSaveClick(boolean saveState, boolean isDynamicSave, int toastResId) {
            if (isDynamicSave) {
                saveImageToLocal(saveState);
            } else if (toastResId != 0) {
                if (((CommonImageDetailPresenter) presenter).getCurrentImageData() != null && ((CommonImageDetailPresenter) presenter).getCurrentImageData().isShortVideo()) {
                    ToastUtil2.showFormattedToastRes(CommonImageDetailActivity.this, R.string.magazine_menu_save, R.string.vivo_magazine_short_video_save);
                } else {
                    ToastUtil2.showFormattedToastRes(CommonImageDetailActivity.this, R.string.magazine_menu_save, R.string.vivo_magazine_no_share_permission_msg);
                }
            }
            reportAction(saveState ? 2 : 3, 5);
        }

        // The action code reported is derived from the chosen target's package and class.
        @Override
        public void onShareClick(String packName, String className) {
            saveWithKeyguardCheck(packName, className);
            reportAction(3, ShareTargetTypes.getShareTypeStrict(packName, className));
        }

        // The menu closes first, then the feedback dialog opens for the current item.
        @Override
        public void onUnlikeClick(boolean fromMenu) {
            menuController.hideMenu();
            showFeedback(fromMenu);
        }

        @Override
        public void onUpdateGalleryClick() {
            menuHelper.updateGallery();
            reportAction(3, 12);
        }
    };

    /**
     * Callbacks from the info layout into this activity.
     */
    public interface ImageDetailActions {
        void onVideoContentClick();

        boolean toggleLike();

        ImageDetailInfo getImageDetailInfo();

        void showMediaNumber(IImageBase data, int position);

        void openCollectionDetail(WallpaperInfo info);

        void onMenuClick();

        String getRequestId();
    }

    private ImageDetailActions infoCallback = new ImageDetailActions() {
        @Override
        public void onVideoContentClick() {
            CommonImageDetailActivity.this.onVideoContentClick(true);
        }

        // Returns false when there is no current item or the collect-limit dialog has been shown;
        // the log message is the same for both. Otherwise it flips the id in likedIds. Example:
        // liking and then unliking one image leaves likedIds empty, so finish does not send that
        // id.
        @Override
        public boolean toggleLike() {
            IImageBase currentImgData = ((CommonImageDetailPresenter) presenter).getCurrentImageData();
            if (currentImgData == null || isCollectLimitReached()) {
                LogUtils2.error(TAG, "onLikeClicked, imageData is null.");
                return false;
            } else {
                String imgId = currentImgData.getImgId();
                if (likedIds.contains(imgId)) {
                    likedIds.remove(imgId);
                    CommonImageDetailActivity.this.onLikeStateChanged(false);
                    reportAction(1, 3);
                } else {
                    likedIds.add(imgId);
                    CommonImageDetailActivity.this.onLikeStateChanged(true);
                    reportAction(1, 2);
                }
            }
            return true;
        }

        // The current group info must not be null; the service id is written into it on every
        // call.
        @Override
        public ImageDetailInfo getImageDetailInfo() {
            ImageDetailInfo info = ((CommonImageDetailPresenter) CommonImageDetailActivity.this.presenter).getCurrentGroupImageInfo();
            info.setCpServiceId(getCpServiceId());
            return info;
        }

        // The info layout is made unimportant for accessibility while the media-number fragment
        // covers it; that fragment's callbacks restore it.
        @Override
        public void showMediaNumber(IImageBase data, int position) {
            CommonImageDetailActivity.this.showMediaNumberFragment(data, position);
            setInfoVisibility(false);
        }

        @Override
        public void openCollectionDetail(WallpaperInfo info) {
            CommonImageDetailActivity.this.showCollectionDetail(info);
        }

        @Override
        public void onMenuClick() {
            reportAction(1, 1);
        }

        @Override
        public String getRequestId() {
            return IntentUtil.getString(getIntent().getExtras(), "request_id", null);
        }
    };

    /**
     * Unlike opens feedback. Save on a short video or on an item whose share type is not 0 shows a
     * toast, while share type 0 runs a real save. The menu is dismissed after any item, including
     * unknown ids.
     */
    private MiniMenuController.MenuActionListener miniMenuListener = new MiniMenuController.MenuActionListener() {
        @Override
        public void onAction(int itemId) {
            if (itemId == R.id.mini_menu_unlike) {
                menuCallback.onUnlikeClick(true);
            } else if (itemId == R.id.mini_menu_save) {
                IImageBase imageData = ((CommonImageDetailPresenter) presenter).getCurrentImageData();
                if (imageData != null) {
                    if (imageData.isShortVideo()) {
                        menuCallback.onSaveClick(false, false, R.string.magazine_menu_save);
                    } else if (imageData.getShareType() == 0) {
                        menuCallback.onSaveClick(true, true, 0);
                    } else {
                        menuCallback.onSaveClick(false, false, R.string.magazine_menu_save);
                    }
                }
            }
            longPressMenu.dismiss();
        }
    };

    /**
     * Any fragment already in the shared container is removed first. The collection fragment
     * animates from the current photo view and the info layout's top view toward its bottom view,
     * and releasing it removes it from the container.
     */
    public void showCollectionDetail(WallpaperInfo wallpaperInfo) {
        BaseFragment.removeFragmentById(this, R.id.video_detail_container);
        Bundle bundle = new Bundle();
        bundle.putParcelable("WALLPAPER_INFO", wallpaperInfo);
        bundle.putInt("anim_type", 1);
        bundle.putString("come_from", "2-2");
        bundle.putString("page_source", "11");
        CollectionTransformFragment fragment = new CollectionTransformFragment();
        fragment.setArguments(bundle);
        fragment.setAnimHelper(new PreviewCollectionAnimCallback(this, getPhotoView(), infoView.getTopView(), null, null));
        fragment.setCallback(new CollectionAnimTarget() {
            @Override
            public void prepare() {
            }

            @Override
            public void release() {
                BaseFragment.removeFragmentById(CommonImageDetailActivity.this, R.id.video_detail_container);
            }

            @Override
            public View getTargetView() {
                return infoView.getBottomView();
            }

            @Override
            public void reset() {
            }
        });
        BaseFragment.replaceFragment(this, R.id.video_detail_container, fragment);
    }

    /**
     * The heart animation plays at once on the main thread, whether or not the like is applied
     * later.
     */
    private void handleDoubleTap(MotionEvent event) {
        IImageBase currentData = ((CommonImageDetailPresenter) presenter).getCurrentImageData();
        if (currentData != null) {
            ThreadDispatcher.getInstance().postWork(() -> likeOnDoubleTap(currentData));
            LikeAnimHelper.playWithIcons(this.container, event.getX(), event.getY(), false, false, this.shareTargets);
        }
    }

    /**
     * A double tap only likes and never unlikes: nothing happens when the favorite service already
     * has a liked record. The limit check and the toggle run on the main thread.
     */
    private void likeOnDoubleTap(IImageBase currentData) {
        if (FavoriteServiceWrapper.INSTANCE.getLikedInfo(currentData.getImgId()) == null) {
            ThreadDispatcher.getInstance().postMain(() -> {
                if (this.isCollectLimitReached()) {
                    LogUtils2.debug(TAG, "onImageDoubleClicked, reached collect max count");
                    return;
                }
                this.onLikeToggled();
            });
        }
    }

    /**
     * The save item needs a shareable item that is not a short video. Separately, the save row is
     * set to GONE for source type 7 or image type 2.
     */
    private void onLongPress() {
        this.longPressMenu.setAnchor(this.touchDownX, this.touchDownY);
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        this.longPressMenu.setShowSaveItem(imageData != null && ((CommonImageDetailPresenter) this.presenter).getCurrentImageData().canShare()
                && !((CommonImageDetailPresenter) this.presenter).getCurrentImageData().isShortVideo());
        // 来自设置收藏详情时隐藏保存项
        boolean isFromSettingFavoriteDetail = this.sourceType == 7
                || (((CommonImageDetailPresenter) this.presenter).getCurrentImageData() != null
                && ((CommonImageDetailPresenter) this.presenter).getCurrentImageData().getImgType() == 2);
        LogUtils2.debug(TAG, "onImageLongClicked:,mExposeType:" + this.exposeType + ",isFromSettingFavoriteDetail:" + isFromSettingFavoriteDetail);
        this.longPressMenu.setSaveVisibility(isFromSettingFavoriteDetail ? View.GONE : View.VISIBLE);
        this.longPressMenu.show();
    }

    protected boolean canDragImage() {
        return true;
    }

    /**
     * The FAQ page opens only after keyguard dismissal.
     */
    private void showFaq() {
        this.runActionAfterDismissKeyguard(new Runnable() {
            @Override
            public void run() {
                openFaqPage();
            }
        }, false);
    }

    private void openFaqPage() {
        new ProcessActivityStarter(this).openFaq(this, FAQActivityForPreview.FaqExtrasFactory.createExtras());
        this.onFaqOpened();
    }

    /**
     * The title view's current visibility decides the direction: when it is visible, controls and
     * system UI are hidden; otherwise the immersive bars are restored and the controls are brought
     * back.
     */
    private void toggleInfoVisibility() {
        if (this.titleView != null && this.titleView.getVisibility() == View.VISIBLE) {
            this.isControlsHidden = true;
            CommonUtil2.hideSystemUi(this.getWindow());
        } else {
            this.isControlsHidden = false;
            this.applyImmersiveWindow();
        }

        this.animateTitleLayout(this.isControlsHidden);
        this.animateInfoLayout(this.isControlsHidden);
    }

    /**
     * The final visibility is applied only when the animation ends, so the view stays laid out
     * while it animates; clearAnimation runs first so that the finished animation's state is
     * dropped.
     */
    Animation.AnimationListener titleAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            titleView.clearAnimation();
            if (isControlsHidden) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * Sets the wallpaper container's final visibility from isControlsHidden once the info
     * animation ends.
     */
    Animation.AnimationListener infoAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            infoContainer.clearAnimation();
            if (isControlsHidden) {
                wallpaperContainer.setVisibility(View.GONE);
            } else {
                wallpaperContainer.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * Translation type 1 is Animation.RELATIVE_TO_SELF, so hiding moves the title from 0 to -1 of
     * its own height while it fades 1 to 0 over 300ms, and showing reverses both. The listener
     * sits on the translate animation, so it reports the end to titleAnimListener.
     */
    private void animateTitleLayout(final boolean hidden) {
        if (this.titleView != null) {
            if (hidden) {
                //收起顶部menu
                TranslateAnimation translateAnimation = new TranslateAnimation(1, 0f, 1, 0, 1, 0f, 1, -1);
                translateAnimation.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.25f, 1f));
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(titleAnimListener);
                TranslateAnimation translateAnimation2 = translateAnimation;
                AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
                animation1.setDuration(300);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(300);
                animationSet.addAnimation(animation1);
                animationSet.addAnimation(translateAnimation2);
                this.titleView.startAnimation(animationSet);
            } else {
                //展开顶部menu
                TranslateAnimation translateAnimation = new TranslateAnimation(1, 0f, 1, 0, 1, -1f, 1, 0);
                translateAnimation.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.25f, 1f));
                translateAnimation.setDuration(300);
                translateAnimation.setAnimationListener(titleAnimListener);
                TranslateAnimation translateAnimation2 = translateAnimation;
                AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
                animation2.setDuration(300);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(300);
                animationSet.addAnimation(animation2);
                animationSet.addAnimation(translateAnimation2);
                this.titleView.startAnimation(animationSet);
            }

        }
    }

    /**
     * Unlike the title, this uses absolute pixels: it moves the wallpaper container down by the
     * move-height dimension while fading out, or back up from there while fading in, over 300ms.
     */
    public void animateInfoLayout(final boolean hidden) {
        if (this.infoView != null) {
            float moveHeight = getResources().getDimension(R.dimen.vivo_magazine_info_layout_move_height);
            if (hidden) {
                TranslateAnimation infoAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, moveHeight);
                infoAnimation.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.25f, 1f));
                infoAnimation.setDuration(300);
                infoAnimation.setAnimationListener(infoAnimListener);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(300);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(infoAnimation);
                this.wallpaperContainer.startAnimation(animationSet);
            } else {
                TranslateAnimation infoAnimation = new TranslateAnimation(0.0f, 0.0f, moveHeight, 0.0f);
                infoAnimation.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.25f, 1f));
                infoAnimation.setDuration(300);
                infoAnimation.setAnimationListener(infoAnimListener);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(300);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(300);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(infoAnimation);
                this.wallpaperContainer.startAnimation(animationSet);
            }

        }
    }

    /**
     * Has a side effect: when it returns true it has already shown the max-count dialog. It
     * returns true only when the control is enabled and the current item is not liked yet, so
     * removing an existing like is never blocked.
     */
    public boolean isCollectLimitReached() {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            return false;
        }
        CollectCountCtrl countCtrl = this.collectLimitHelper;
        if (countCtrl != null && countCtrl.getIsEnable() && !imageData.getLiked()) {
            LogUtils2.debug(TAG, "show max collect count warning");
            CollectMaxCountDialog.INSTANCE.show(this, this.collectLimitHelper.getCallback());
            return true;
        }
        return false;
    }

    /**
     * Keeps the scrim opposite to the wallpaper container: visible info hides the scrim, and
     * hidden info shows it.
     */
    private void updateBottomScrimVisibility() {
        if (this.bottomScrimView == null) {
            return;
        }
        if (this.wallpaperContainer != null && this.wallpaperContainer.getVisibility() == View.VISIBLE) {
            this.bottomScrimView.setVisibility(View.GONE);
        } else {
            this.bottomScrimView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * isFirstLaunched is true for a user tap, which sends a click report, and false for the
     * night-mode rebuild, which does not. Items whose from value is "2" use the provider name as
     * the title and their own title as the content. The transition uses the current item's
     * registered player, which may be null. The fragment's host releases the info layout when
     * shown and resumes it, ends the transition and removes the fragment when hidden.
     */
    private void onVideoContentClick(final boolean isFirstLaunched) {
        final IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData == null) {
            LogUtils2.error(TAG, "onShortVideoContentClick, imageData is null.");
            return;
        }
        if (this.reporter != null && this.presenter != null && isFirstLaunched) {
            this.reporter.reportClickSimpleWallpaperLink(ActivityUtils.INSTANCE.buildImageRequest(this.reporter, imageData, ((CommonImageDetailPresenter) this.presenter).getCurrentGroupImageInfo(), this.sourceType, String.valueOf(0), hasLoaded, 1));
        }

        BaseFragment.removeFragmentById(this, R.id.video_detail_container);
        BaseWallpaperInfo baseWallpaperInfo = new BaseWallpaperInfo();
        baseWallpaperInfo.setThirdId(imageData.getThirdID());
        baseWallpaperInfo.setThirdSource(imageData.getThirdSource());
        baseWallpaperInfo.setAuthorId(imageData.getAuthorId());
        if ("2".equals(imageData.getFrom())) {
            baseWallpaperInfo.setTitle(imageData.getCpServiceName());
            baseWallpaperInfo.setContent(imageData.getTitle());
        } else {
            baseWallpaperInfo.setTitle(imageData.getTitle());
            baseWallpaperInfo.setContent(imageData.getContent());
        }

        baseWallpaperInfo.setAuthorPortraitsUrl(imageData.getAuthorPortraitsUrl());
        getPhotoView();
        TransitionController.start(new TransitionAnimator((PageVideoPlayer) this.videoPlayers.get(imageData.getImgId()), new TransitionAnimator.TransitionListener() {
            @Override
            public void onTransformUpdate(float translationY, float alpha, float scaleX, float scaleY, float pivotX, float pivotY) {
                View infoRootView = CommonImageDetailActivity.this.infoView.getRootView();
                if (infoRootView != null) {
                    infoRootView.setTranslationY(translationY);
                    infoRootView.setAlpha(alpha);
                    infoRootView.setScaleX(scaleX);
                    infoRootView.setScaleY(scaleY);
                    infoRootView.setPivotX(pivotX);
                    infoRootView.setPivotY(pivotY);
                }

            }

            @Override
            public void onTranslateUpdate(float translationY) {
                View photoView = CommonImageDetailActivity.this.getPhotoView();
                if (photoView != null) {
                    photoView.setTranslationY(translationY);
                }
            }
        }));
        Bundle args = new Bundle();
        args.putParcelable("WALLPAPER_INFO", baseWallpaperInfo);
        args.putInt("come_from", 7);
        ShortVideoDetailTransformFragment fragment = new ShortVideoDetailTransformFragment();
        fragment.setArguments(args);
        fragment.setVideoHost(new TransitionCallback() {
            @Override
            public void onShow() {
                infoView.release();
            }

            @Override
            public void onHide() {
                infoView.onResume();
                TransitionController.finish();
                BaseFragment.removeFragmentById(CommonImageDetailActivity.this, R.id.video_detail_container);

            }

            @Override
            public View getTargetView() {
                return null;
            }

            @Override
            public void onTransitionEnd() {
                CommonImageDetailActivity.this.applyImmersiveWindow();
            }

            @Override
            public PageVideoPlayer getVideoPlayer() {
                return (PageVideoPlayer) CommonImageDetailActivity.this.videoPlayers.get(imageData.getImgId());
            }
        });
        BaseFragment.replaceFragment(this, R.id.video_detail_container, fragment);
    }

    // 应用退到后台时停止所有视频
    private void pauseAllVideos() {
        // The nested loops skip null entries and null players and stop every other one; the map
        // keeps its entries.
        Iterator iterator = this.videoPlayers.entrySet().iterator();

        while (true) {
            Map.Entry entry;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    entry = (Map.Entry) iterator.next();
                } while (entry == null);
            } while (entry.getValue() == null);

            ((PageVideoPlayer) entry.getValue()).stopVideo();
        }
    }

    /**
     * Opening the menu refreshes the share data first; onShareMenuOpened runs only if the menu
     * actually became visible, then the navigation bar is hidden.
     */
    private void initBottomMenu(View rootView) {
        ImageView bottomMenu = (ImageView) rootView.findViewById(R.id.bottom_menu);
        AlphaViewHelper.setDefaultAlphaOnTouch(bottomMenu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateShareInfo();
                menuController.showMenu();
                if (menuController.isMenuShowing()) {
                    onShareMenuOpened();
                }
                SystemManager.hideNavigationBar(CommonImageDetailActivity.this);
            }
        });
        this.subPageTitleLayout = (SubPageTitleLayout) rootView.findViewById(R.id.image_detail_sub_page_title_layout);
        this.subPageTitleLayout.setNightModeFollowConfigurationChange(false);

        this.subPageTitleLayout.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonImageDetailActivity.this.exitPage();
            }
        });
    }

    /**
     * The menu's wallpaper info is updated only when the current item has a link URL; the type
     * fields are refreshed for any non-null item, using the same 13-to-3 image type mapping as
     * init.
     */
    private void updateShareInfo() {
        BaseWallpaperInfo wallpaperInfo = this.menuController.getWallpaperInfo();
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        if (imageData != null) {
            if (wallpaperInfo != null && this.hasLinkUrl()) {
                wallpaperInfo.setLinkUrl(imageData.getLinkUrl());
                wallpaperInfo.setShareType(imageData.getShareType());
                wallpaperInfo.setImgType(imageData.getImgType() == 13 ? 3 : imageData.getImgType());
            }
            this.menuController.setShareType(imageData.getShareType());
            this.menuController.setDataType(imageData.getDataType());
            this.menuController.setMimeType(imageData.isShortVideo() ? "text/plain" : "image/*");
            this.menuController.setImgType(imageData.getImgType() == 13 ? 3 : imageData.getImgType());
        }
    }

    private boolean hasLinkUrl() {
        IImageBase imageData = ((CommonImageDetailPresenter) this.presenter).getCurrentImageData();
        return imageData != null && !TextUtils.isEmpty(imageData.getLinkUrl());
    }

    /**
     * Inner class, so page gestures and video registration call straight into the activity's
     * state. isLongImage receives the activity's canDragImage value.
     */
    public class ImageDetailViewHolder extends RecyclerView.ViewHolder {
        private PageVideoPlayer videoPlayer;
        private PhotoView photoView;
        private VProgressBar progressBar;
        private View scrimView;
        private ViewGroup mainContainer;

        public ImageDetailViewHolder(View itemView, boolean isLongImage) {
            super(itemView);
            this.photoView = (PhotoView) itemView.findViewById(R.id.image);
            this.progressBar = (VProgressBar) itemView.findViewById(R.id.loading);
            this.scrimView = itemView.findViewById(R.id.bottom_scrim_view);
            this.mainContainer = (ViewGroup) itemView.findViewById(R.id.main_container);
            // Clears any bitmap before the first bind.
            this.photoView.setImageBitmap(null);
            this.photoView.setCanDrag(isLongImage);
            this.setupGestureListeners();
        }

        /**
         * Each listener returns false after calling the activity, so PhotoView's own gesture
         * handling still runs.
         */
        private void setupGestureListeners() {
            this.photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    handleDoubleTap(event);
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    onSingleTap();
                    return false;
                }
            });
            this.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongPress();
                    return false;
                }
            });
        }

        /**
         * With an empty URL, image type 2 shows the spinner and tags the item TRUE without loading
         * a picture, while other types show the current lock-screen bitmap if one exists and is
         * not recycled. With a URL the tag is FALSE and Glide loads the picture. Video wallpapers
         * are stretched with FIT_XY.
         */
        private void loadAndDisplayImg(Context context, PhotoView photoView, VProgressBar progressBar, View scrimView, IImageBase imageData, int position) {
            LogUtils2.debug(TAG, "loadAndDisplayImg..." + imageData);
            if (imageData != null && photoView != null) {
                if (imageData.isVideoWallpaper()) {
                    photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                if (TextUtils.isEmpty(imageData.getUrl())) {
                    if (imageData.getImgType() == 2) {
                        progressBar.setVisibility(View.VISIBLE);
                        this.itemView.setTag(R.id.main_container, Boolean.TRUE);
                    } else {
                        Bitmap lockScreen = WallpaperUtil.Companion.getWallpaperManager(CommonImageDetailActivity.this).getLockScreen(false);
                        if (lockScreen != null && !lockScreen.isRecycled()) {
                            photoView.setImageBitmap(lockScreen);
                        }
                    }
                } else {
                    this.itemView.setTag(R.id.main_container, Boolean.FALSE);
                    this.displayImageWithGlide(context, photoView, progressBar, scrimView, imageData, position);
                }
            }
        }

        /**
         * Video wallpapers load their local first frame and other items their URL, decoded as
         * ARGB_8888 with a gray placeholder. A failure while building the request is only logged
         * and leaves the spinner visible.
         */
        private void displayImageWithGlide(Context context, PhotoView photoView, VProgressBar progressBar, View scrimView, IImageBase imageData, int position) {
            progressBar.setVisibility(View.VISIBLE);
            try {
                photoView.setImageBitmap(null);
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap()
                        .load(imageData.isVideoWallpaper() ? imageData.getFirstFrameUrlLocal() : imageData.getUrl())
                        .format(DecodeFormat.PREFER_ARGB_8888))
                        .placeholder(Color.GRAY))
                        .into(new ImageTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                applyBitmap((Bitmap) resource, transition);
                            }

                            public void applyBitmap(Bitmap bitmap, Transition transition) {
                                progressBar.setVisibility(View.GONE);
                                photoView.setImageBitmap(bitmap);
                                updateScrim(bitmap);
                                // Each of the three process cases stores the bitmap under the same
                                // key used for loading; in any other process it is not cached.
                                if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())) {
                                    BitmapCache.cacheBitmap(imageData.isVideoWallpaper() ? imageData.getFirstFrameUrlLocal() : imageData.getUrl(), bitmap);
                                } else if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
                                    BitmapCache.cacheBitmap(imageData.isVideoWallpaper() ? imageData.getFirstFrameUrlLocal() : imageData.getUrl(), bitmap);
                                } else if (CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication())) {
                                    BitmapCache.cacheBitmap(imageData.isVideoWallpaper() ? imageData.getFirstFrameUrlLocal() : imageData.getUrl(), bitmap);
                                }

                                // The video player is created only after the still image is ready,
                                // using that bitmap as its wallpaper.
                                addVideo(context, imageData, bitmap, position);
                            }

                            // The scrim is colored only when the item has an id, a title and
                            // content; otherwise its background is cleared.
                            private void updateScrim(Bitmap bitmap) {
                                if (!TextUtils.isEmpty(imageData.getImgId()) &&
                                        !TextUtils.isEmpty(imageData.getTitle())
                                        && !TextUtils.isEmpty(imageData.getContent())
                                        && bitmap != null) {
                                    applyScrim(bitmap, imageData.getImgId());
                                } else {
                                    LogUtils2.info(TAG, "setDrawableForScrimView: no scrim");
                                    scrimView.setBackground(null);
                                }
                            }

                            // The scrim view is tagged with the image id before the color
                            // extraction, which gets the view back through the ViewProvider.
                            private void applyScrim(Bitmap bitmap, String imgId) {
                                scrimView.setTag(imgId);
                                ColorExtractManager.create(context).extract(bitmap, new ViewProvider() {
                                    @Override
                                    public View getView() {
                                        return scrimView;
                                    }
                                });
                            }
                        });
            } catch (Exception e) {
                LogUtils2.error(TAG, "displayImageWithGlide :e " + e);

            }
        }

        /**
         * Applies only to video wallpapers and short videos that have a video URL. Autoplay is
         * true only if the page was current when its image finished loading. The mute toggle is
         * bound to the info layout's preview image, and the player is stored under the item's id.
         */
        private void addVideo(Context context, IImageBase imageData, Bitmap bitmap, int position) {
            if (imageData != null && (imageData.isVideoWallpaper() || imageData.isShortVideo())
                    && !TextUtils.isEmpty(imageData.getVideoUrl())) {
                LogUtils2.debug(TAG, "addVideo into wallpaper preview, video url = " + imageData.getVideoUrl() + " position = " + position + " ,videoUrlLocal = " + imageData.getVideoUrlLocal()
                        + " ,firstFrameUrlLocal = " + imageData.getFirstFrameUrlLocal());
                this.videoPlayer = (new PageVideoPlayer.Builder(context))
                        .setVideoUrl(imageData.getVideoUrl(), imageData.getVideoUrlLocal(),
                                imageData.getFirstFrameUrlLocal(), imageData.getThirdID())
                        .setWallpaper(bitmap)
                        .setClickViewWithListener(infoView.getPreviewImage(), videoClickListener)
                        .setPlayerCallback(CommonImageDetailActivity.this)
                        .setFrom(1)
                        .setContainer(this.mainContainer)
                        .setAutoPlay(viewPager.getCurrentItem() == position)
                        .setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT)
                        .build();
                setVideoPlayerForPosition(position, this.videoPlayer);
            }
        }

        /**
         * Binds a page by running the image load for the given item and position.
         */
        public void bind(Context context, int position, IImageBase imgData) {
            this.loadAndDisplayImg(context, this.photoView, this.progressBar, this.scrimView, imgData, position);
        }

        /**
         * Undoes the FIT_XY scale used for video wallpapers and releases the player; the
         * activity's map entry for the id is left in place.
         */
        public void release() {
            if (this.videoPlayer != null) {
                LogUtils2.debug(TAG, "on destroy item, release video");
                if (photoView != null) {
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                this.videoPlayer.release();
            }

        }
    }

    /**
     * Attached to the preview image by each player in addVideo, but it toggles mute on the player
     * of currentPosition, which is the page in view.
     */
    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PageVideoPlayer videoPlayer = getVideoPlayer(currentPosition);
            if (videoPlayer != null) {
                videoPlayer.toggleMuteByUser();
            }
        }
    };

}
