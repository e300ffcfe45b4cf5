/*
 * Shows a full-screen pager over a copy of the wallpapers held by WallpaperListHolder, one page
 * per entry, and lets the user share, delete, save or mute each one from a bottom menu. Each page
 * loads a local still image or first frame through Glide. For video entries it then builds a
 * PageVideoPlayer and stores it back into the entry, so the activity can find, stop and release
 * players by index. Removals and saves run on a background HandlerThread, and the saver's results
 * are posted back to the main looper before any toast is shown. A tap toggles an immersive mode
 * that animates the title and menu out and switches the page background. On the first or last
 * page, drags feed a side-slide back-gesture view, and finish() returns a need_refresh flag that
 * becomes true once anything has been deleted.
 */
package com.vivo.preview_module.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.transition.Transition;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.torviria.widget.vlinearmenu.LinearMenuItem;
import com.vivo.app.VivoContextListDialog;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DialogUtils;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentExtras;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SystemPropertyUtil2;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.views.SideSlideAnimationView;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.TouchEventDispatchFrameLayout;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperListHolder;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.video.PageVideoPlayer;
import com.vivo.preview_module.view.SafeEasyDragViewPager;

import app.background.AppBackgroundMonitor;
import app.background.VideoReleaseListener;
import app.buried.BuriedDataHelper;
import preview.ui.WallpaperSaver;
import target.ImageTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own callback target for share tasks, video players and menu items, so all of
 * those helpers call straight back into the state kept in these fields.
 */
public class WallpaperPreview extends Activity implements ShareTask.ShareCallback,
        PageVideoPlayer.PlayerCallback,
        LinearMenuItem.MenuItemListener {

    private static final String EXTRA_FROM = "activity_from";
    private static final String EXTRA_NEED_REFRESH = "need_refresh";
    private static final String TAG = "WallpaperPreview";
    /**
     * True while the title and menu are hidden and pages use the black background; only a tap on a
     * page image flips it, and newly bound pages read it to choose their background.
     */
    private boolean immersive = false;
    private VLinearMenuView menuView = null;
    /**
     * Menu orders used in initMenu and in the click switch: 0 share, 1 delete, 2 save, 3 open
     * volume (shown while muted) and 4 close volume (shown while sound is on).
     */
    private final int menuIdShare = 0;
    private final int menuIdDelete = 1;
    private final int menuIdSave = 2;
    private final int menuIdOpenVolume = 3;
    private final int menuIdCloseVolume = 4;
    private int activityFrom;
    private PreviewPagerAdapter pagerAdapter = null;
    /**
     * Filled once in onCreate from the holder; the adapter count, the title counter and every
     * index lookup read this list, and deletions remove from it directly.
     */
    List dataList = new ArrayList();
    private int initialPosition = 0;
    private ShareTask shareTask = null;
    private VToolbar toolbar;
    private RelativeLayout titleView;
    private TextView titleText;
    /**
     * The page whose player counts as active; onPageSelected reads it to stop the old page's video
     * before overwriting it, and the back-gesture handler uses it to tell the first page from the
     * last.
     */
    private int currentPosition = -1;
    private WallpaperSaver wallpaperSaver;
    private SafeEasyDragViewPager viewPager;
    private LinearMenuItem openVolumeItem;
    private LinearMenuItem closeVolumeItem;
    protected TouchEventDispatchFrameLayout touchFrame;
    protected SideSlideAnimationView slideView;
    /**
     * Raw X of the last ACTION_DOWN; the first move of a gesture is compared against it to choose
     * the side the slide view animates from.
     */
    private float downX;
    private boolean firstShowing = true;
    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * Starts muted; every new player is built with this value and re-selected pages are set to it,
     * so the mute choice carries across pages.
     */
    private boolean volumeMuted = true;
    private boolean videoPlayingOnPause;
    private boolean isShortVideo = false;
    /**
     * Snapshot taken in onPause of the list size and the current keyId; -1 means no pause has
     * happened yet, and onResume then skips the comparison.
     */
    private int lastListSize = -1;
    private int lastKeyId = -1;
    private LinearMenuItem shareItem;
    private LinearMenuItem saveItem;
    private LinearMenuItem deleteItem;
    private int fromSource;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Refreshed from the bound wallpaper in onItemBind; it gates both the share and the save menu
     * actions.
     */
    private boolean canShare = true;
    private boolean gestureStarted = false;
    private WallpaperInfo wallpaperInfo;
    private Dialog deleteDialog = null;
    private VivoContextListDialog contextMenuDialog = null;
    /**
     * Set by any move during an edge back gesture so that the click ending the drag doesn't toggle
     * immersive mode; each ACTION_DOWN resets it, and the click listener clears it after
     * swallowing one click.
     */
    private boolean suppressClick = false;
    /**
     * Becomes true when a wallpaper is removed and is returned as need_refresh by finish().
     */
    private boolean needRefresh = false;

    /**
     * Handles messages on the looper of the preview HandlerThread, so removals and saves stay off
     * the main thread. The activity is held through a WeakReference, so a message still queued
     * after the activity is gone finds null instead of keeping the activity alive.
     */
    private static class WorkHandler extends Handler {
        private WeakReference activityRef;
        /**
         * Passed straight to removeWallpaper; onCreate fills it with activityFrom.
         */
        private int previewWidth;

        public WorkHandler(Looper looper, WallpaperPreview activity, int previewWidth2) {
            super(looper);
            this.activityRef = new WeakReference(activity);
            this.previewWidth = previewWidth2;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils2.debug(WallpaperPreview.TAG, "WorkHandler,msg.what = " + msg.what);
            // Code 0 removes one wallpaper by its Integer keyId, code 1 saves the current
            // wallpaper, and code 2 marks an image collected using the groupId, imgId and pos keys
            // of a Bundle. Any other code is ignored, and codes 0 and 2 do nothing while no shared
            // service exists.
            switch (msg.what) {
                case 0:
                    MagazineServiceDelegate2 magazineService = WallUsingLocalActivity.getSharedService();
                    if (magazineService != null) {
                        magazineService.removeWallpaper((Integer) msg.obj, this.previewWidth);
                        return;
                    }
                    return;
                case 1:
                    // Null once the activity has been collected, in which case the save is
                    // dropped.
                    WallpaperPreview activity = (WallpaperPreview) this.activityRef.get();
                    if (activity != null) {
                        activity.saveCurrentWallpaper();
                        return;
                    }
                    return;
                case 2:
                    MagazineServiceDelegate2 magazineService2 = WallUsingLocalActivity.getSharedService();
                    if (magazineService2 != null) {
                        Bundle bundle = (Bundle) msg.obj;
                        magazineService2.updateCollectedStatus(bundle.getString("groupId"), bundle.getString("imgId"), true, bundle.getInt("pos"));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * requestSave makes saveWallpaper run on the work thread, so these results may arrive there;
     * both outcomes are posted to mainHandler before a toast is shown.
     */
    private WallpaperSaver.SaveCallback saveListener = new WallpaperSaver.SaveCallback() {
        @Override
        public void onSaveSuccess() {
            WallpaperPreview.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WallpaperPreview context = WallpaperPreview.this;
                    // The success message is formatted with the save directory and shown for 2000
                    // ms.
                    ToastUtil2.showToastTextDuration(context, String.format(context.getString(R.string.magazine_tips_wallpaper_saved), new Object[]{WallpaperFileUtils.getSaveWallpaperDir()}), 2000);
                }
            });
        }

        @Override
        public void onSaveFailed() {
            WallpaperPreview.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WallpaperPreview context = WallpaperPreview.this;
                    ToastUtil2.showToastTextDuration(context, context.getString(R.string.magazine_tips_wallpaper_saved_failed), 2000);
                }
            });
        }
    };
    /**
     * Registered with AppBackgroundMonitor in onCreate and removed in onDestroy; its callback
     * stops every page's video and resets its mute.
     */
    private final VideoReleaseListener lifecycleListener = new VideoReleaseListener(() -> pauseAllPlayers());

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that ends an edge drag is swallowed here once, and the flag is cleared for
            // the next tap.
            if (WallpaperPreview.this.suppressClick) {
                WallpaperPreview.this.suppressClick = false;
                return;
            }
            PageVideoPlayer player = WallpaperPreview.this.currentVideoPlayer();
            // While the current video plays, a tap only pauses it. Otherwise immersive mode flips,
            // and the title view (ROM 13+) or the toolbar, then the menu and then the background
            // are animated to the new value.
            if (player == null || !player.isPlayingVideo()) {
                WallpaperPreview.this.immersive = !WallpaperPreview.this.immersive;
                if (VersionUtils.isRomAtLeast13()) {
                    WallpaperPreview wallpaperPreview = WallpaperPreview.this;
                    wallpaperPreview.animateTitleView(wallpaperPreview.immersive);
                } else {
                    WallpaperPreview wallpaperPreview2 = WallpaperPreview.this;
                    wallpaperPreview2.animateToolbar(wallpaperPreview2.immersive);
                }
                WallpaperPreview wallpaperPreview3 = WallpaperPreview.this;
                wallpaperPreview3.animateMenu(wallpaperPreview3.immersive);
                WallpaperPreview wallpaperPreview4 = WallpaperPreview.this;
                wallpaperPreview4.applyBackground(wallpaperPreview4.immersive);
                return;
            }
            player.pauseVideo();
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WallpaperPreview.this.finish();
        }
    };
    /**
     * Shared by animateToolbar and animateTitleView, and attached only to their hide animations.
     * Once the bar has slid out, it takes the bar out of layout and tints the status bar for the
     * ROM in use.
     */
    Animation.AnimationListener toolbarAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (VersionUtils.isRomAtLeast13()) {
                WallpaperPreview.this.titleView.setVisibility(View.GONE);
                WallpaperPreview.this.getWindow().setStatusBarColor(ContextCompat.getColor(WallpaperPreview.this, R.color.translucent_background));
                return;
            }
            WallpaperPreview.this.toolbar.setVisibility(View.GONE);
            WallpaperPreview.this.getWindow().setStatusBarColor(ContextCompat.getColor(WallpaperPreview.this, R.color.theme_navigation_half_transparent_bg_color));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Attached only to the menu's hide animation; at its end the menu's animation is cleared, the
     * menu is set GONE and the navigation bar gets the half-transparent color.
     */
    Animation.AnimationListener menuAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            WallpaperPreview.this.menuView.clearAnimation();
            WallpaperPreview.this.menuView.setVisibility(View.GONE);
            WallpaperPreview.this.getWindow().setNavigationBarColor(ContextCompat.getColor(WallpaperPreview.this, R.color.theme_navigation_half_transparent_bg_color));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Reads the launch extras and copies the wallpaper list. An empty list finishes at once,
     * before the adapter, menu or work thread exist, so workHandler and pagerAdapter stay null on
     * that path. Otherwise the start page is clamped, the pager, menu and touch view are wired,
     * and the work thread is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // activity_from defaults to 0 and later becomes WorkHandler's previewWidth; from defaults
        // to 2 and only feeds the delete report's source.
        this.activityFrom = IntentExtras.getIntFromIntent(intent, EXTRA_FROM, 0);
        this.fromSource = IntentExtras.getIntFromIntent(getIntent(), "from", 2);
        requestWindowFeature(1);
        setContentView(R.layout.activity_view_pager);
        applyStatusBarStyle();
        VToolbar vToolbar = (VToolbar) findViewById(R.id.title);
        this.toolbar = vToolbar;
        vToolbar.setNavigationOnClickListener(this.backClickListener);
        this.toolbar.setNavigationIcon(3859);
        this.toolbar.setTitleDividerVisibility(false);
        this.toolbar.setFitSystemHeightByWindowInsets(false);
        this.titleView = (RelativeLayout) findViewById(R.id.title_view);
        this.wallpaperSaver = new WallpaperSaver(this, this.saveListener);
        this.viewPager = (SafeEasyDragViewPager) findViewById(R.id.view_pager);
        Intent intent2 = getIntent();
        // The states are copied into this activity's own list, so removals made here change only
        // dataList and not the holder's list.
        List<WallpaperViewState> localDataList = WallpaperListHolder.getInstance().getWallpapers();
        this.dataList.addAll(localDataList);
        if (this.dataList.isEmpty()) {
            finish();
            LogUtils2.debug(TAG, "onCreate, Data list is null, just finish");
            return;
        }
        // Clamps the requested start page into range: with 5 wallpapers, pos 7 becomes 4 and pos
        // -3 becomes 0.
        int initialPosition2 = IntentExtras.getIntFromIntent(intent2, "pos", 0);
        if (initialPosition2 >= this.dataList.size()) {
            initialPosition2 = this.dataList.size() - 1;
        }
        if (initialPosition2 < 0) {
            initialPosition2 = 0;
        }
        this.initialPosition = initialPosition2;
        // currentPosition starts on the shown page so the first onPageSelected stops the right
        // player.
        this.currentPosition = initialPosition2;
        PreviewPagerAdapter previewPagerAdapter = new PreviewPagerAdapter();
        this.pagerAdapter = previewPagerAdapter;
        this.viewPager.setAdapter(previewPagerAdapter);
        // The page listener is attached only after this call, so no onPageSelected runs for the
        // start page; the title, menu and short-video flag are set up directly further down
        // instead.
        this.viewPager.setCurrentItem(initialPosition2);
        // A single wallpaper can't be swiped; notifyDataSetChanged re-evaluates this after
        // deletions.
        this.viewPager.setScrollEnable(this.dataList.size() > 1);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Order matters here. The old page's player is looked up through currentPosition
                // before that field is overwritten, then stopped and detached from clicks; only
                // after that does the new page's player prepare, autoplay and take the shared mute
                // state.
                LogUtils2.debug(WallpaperPreview.TAG, "onPageSelected, at " + position + ", mCurrentPosition = " + WallpaperPreview.this.currentPosition);
                WallpaperPreview.this.updateTitle(position);
                WallpaperPreview.this.isShortVideo = WallpaperPreview.this.isShortVideoAt(position);
                WallpaperPreview.this.updateTabLayout(position);
                PageVideoPlayer curPlayer = WallpaperPreview.this.playerAt(WallpaperPreview.this.currentPosition);
                if (curPlayer != null) {
                    curPlayer.stopVideoAndMuteNoResponse();
                    curPlayer.setClickViewTarget(null);
                }
                WallpaperPreview.this.currentPosition = position;
                LogUtils2.debug(WallpaperPreview.TAG, "mCurrentPosition = position = " + position);
                PageVideoPlayer videoPlayer = WallpaperPreview.this.playerAt(WallpaperPreview.this.currentPosition);
                if (videoPlayer != null) {
                    LogUtils2.debug(WallpaperPreview.TAG, "videoPlayer != null , mCurrentPosition = " + WallpaperPreview.this.currentPosition + ",mVolumeStatus:" + WallpaperPreview.this.volumeMuted);
                    videoPlayer.prepareAndAutoPlay();
                    videoPlayer.setVolumeStatus(WallpaperPreview.this.volumeMuted);
                    videoPlayer.refreshViewState();
                }
            }
        });
        // initMenu must run before updateTabLayout, because updateMenuForInfo writes into
        // menuView.
        initMenu();
        updateTitle(this.initialPosition);
        updateTabLayout(this.initialPosition);
        HandlerThread handlerThread2 = new HandlerThread("wallpaper preview");
        this.handlerThread = handlerThread2;
        handlerThread2.start();
        // The work thread's looper exists only after start(), so the handler is built here; it
        // receives activityFrom as its previewWidth.
        this.workHandler = new WorkHandler(this.handlerThread.getLooper(), this, this.activityFrom);
        this.isShortVideo = isShortVideoAt(initialPosition2);
        // With gesture navigation on, the menu's bottom margin grows by the navigation bar height
        // so the menu sits above the bar.
        if (CommonUtil2.isGestureNavigationOn(this)) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.menuView.getLayoutParams();
            if (params != null) {
                params.bottomMargin += CommonUtil2.getNavigationBarHeight(this);
                this.menuView.setLayoutParams(params);
            }
        }
        initTouchView();
        // Registration is paired with removeListener in onDestroy.
        AppBackgroundMonitor.getInstance().addListener(this.lifecycleListener);
    }

    /**
     * Immersive mode uses black for both the pager background and the margin drawn between pages,
     * otherwise white; loadImage picks the same color for new pages so they match.
     */
    private void applyBackground(boolean immersive2) {
        if (immersive2) {
            this.viewPager.setBackgroundResource(R.color.vivo_magazine_black);
            this.viewPager.setPageMarginDrawable(R.color.vivo_magazine_black);
            return;
        }
        this.viewPager.setBackgroundResource(R.color.vivo_magazine_white);
        this.viewPager.setPageMarginDrawable(R.color.vivo_magazine_white);
    }

    /**
     * Delete prompt for ROMs below 13: a two-row list with remove and cancel. Row 0 deletes the
     * current image, and any row closes the dialog. The menu handler builds it once and reuses it,
     * and back or an outside tap can't dismiss it.
     */
    private void showContextMenuDialog(Context context) {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(getString(R.string.cm_remove));
        arrayList.add(getString(android.R.string.cancel));
        this.contextMenuDialog = new VivoContextListDialog(this, arrayList);
        this.contextMenuDialog.setTitle(context.getResources().getString(R.string.vivo_magazine_preview_delete_tip));
        this.contextMenuDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils2.debug(WallpaperPreview.TAG, "showRemoveDialog,position = " + i);
                if (i == 0) {
                    WallpaperPreview.this.deleteCurrentImage();
                }
                WallpaperPreview.this.contextMenuDialog.cancel();
            }
        });
        this.contextMenuDialog.setCancelable(false);
        this.contextMenuDialog.setCanceledOnTouchOutside(false);
        DialogUtils.disableOutsideCancel(this.contextMenuDialog);
    }

    /**
     * Delete prompt for ROM 13 and later, with a remove and a cancel button. Like the list dialog,
     * it is built once, kept in deleteDialog and shown again by the menu handler; back and outside
     * taps can't dismiss it.
     */
    private void showDeleteConfirmDialog(Context context) {
        VDialog.Builder builder = new VDialog.Builder(context, -3);
        builder.setTitle(context.getResources().getString(R.string.vivo_magazine_preview_delete_tip));
        builder.setPositiveButton(CommonUtil2.getStringRes(context, R.string.cm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils2.debug(WallpaperPreview.TAG, "showPermissionGrantDialog,agree");
                WallpaperPreview.this.deleteCurrentImage();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(CommonUtil2.getStringRes(this, R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils2.debug(WallpaperPreview.TAG, "showPermissionGrantDialog,cancel");
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        this.deleteDialog = builder.create();
        this.deleteDialog.setCanceledOnTouchOutside(false);
        DialogUtils.disableOutsideCancel(this.deleteDialog);
    }

    /**
     * Deletes the wallpaper on the pager's current page. An entry without a groupId is removed
     * alone, while an entry with one removes every entry of that group. Each removal is queued to
     * the work thread by keyId, the page's player is released, and the activity finishes if
     * nothing is left.
     */
    private void deleteCurrentImage() {
        if (this.viewPager == null) {
            LogUtils2.debug(TAG, "deleteCurrentImg,mViewPager is null,return");
            return;
        }
        int position = this.viewPager.getCurrentItem();
        LogUtils2.debug(TAG, "deleteCurrentImg,remove pos : " + position + ",mList.size() = " + this.dataList.size());
        // An index outside the list, or an empty list, makes the call do nothing.
        if (this.dataList.size() > position && position >= 0) {
            WallpaperViewState pager = (WallpaperViewState) this.dataList.get(position);
            BaseWallpaperInfo wp = pager.wallpaper;
            if (wp != null) {
                // The report text joins string resources around the image id and marks the
                // wallpaper as local or not, tagged with the converted launch source.
                SettingsReporter.reportStateChange(3, getApplicationContext().getString(R.string.vivo_magazine_report_delete_part1) + wp.imageId + getApplicationContext().getString(R.string.vivo_magazine_report_delete_part2) + (wp.isLocalWallpaper() ? getApplicationContext().getString(R.string.vivo_magazine_report_delete_part3) : getApplicationContext().getString(R.string.vivo_magazine_report_delete_part4)), ReportDataConverter.getInstance().converterFrom(this.fromSource));
                if (TextUtils.isEmpty(wp.groupId)) {
                    if (this.workHandler != null) {
                        this.workHandler.obtainMessage(0, Integer.valueOf(wp.keyId)).sendToTarget();
                    }
                    this.dataList.remove(position);
                } else {
                    deleteGroupImages(wp.groupId);
                }
                // Set only when a wallpaper object was present and removed, so finish() reports
                // need_refresh true.
                this.needRefresh = true;
            }
            // The removed entry's state object is still held in pager, so its player can be
            // released after the entry has left the list.
            if (pager.getPlayer() != null) {
                pager.getPlayer().release();
            }
            // Deleting the last wallpaper, or a group that covers all of them, ends the activity
            // instead of showing an empty pager.
            if (this.dataList.size() <= 0) {
                LogUtils2.debug(TAG, "No wall to preview, so return back ");
                finish();
                return;
            }
            // The adapter then reports each page as gone, so the pager rebuilds its pages from the
            // shortened list.
            this.pagerAdapter.notifyDataSetChanged();
            int position2 = position;
            // Keeps the same index, which now shows the next wallpaper, or steps back when the end
            // was removed: deleting index 2 of 3 leaves 2 items and shows index 1.
            if (position >= this.dataList.size()) {
                position2 = this.dataList.size() - 1;
            }
            this.viewPager.setCurrentItem(position2);
            updateTitle(this.viewPager.getCurrentItem());
            updateTabLayout(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Walks from the end so that a removal never shifts an entry not yet visited. With A(g), B(h),
     * C(g) and group g, index 2 removes C, index 1 keeps B and index 0 removes A, queuing a
     * removal for each. Every entry needs a non-null wallpaper, since its groupId is read without
     * a check.
     */
    private void deleteGroupImages(String groupId) {
        LogUtils2.debug(TAG, "deleteGroupImgsByCurrImg,groupId = " + groupId + ",mList.size() = " + this.dataList.size());
        for (int i = this.dataList.size() - 1; i >= 0; i--) {
            if (groupId.equals(((WallpaperViewState) this.dataList.get(i)).wallpaper.groupId)) {
                if (this.workHandler != null) {
                    this.workHandler.obtainMessage(0, Integer.valueOf(((WallpaperViewState) this.dataList.get(i)).wallpaper.keyId)).sendToTarget();
                }
                this.dataList.remove(i);
            }
        }
    }

    /**
     * Builds five items from the os14 or the older icon set. Only share, delete and save pass this
     * activity as their listener; the two volume items start hidden and are switched by
     * updateMenuForInfo and onMuteChanged.
     */
    private void initMenu() {
        if (VersionUtils.isRomAtLeast14()) {
            this.shareItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_preview_magazine_share_btn_os14), getString(R.string.cm_share), 0).setListener(this);
            this.deleteItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_preview_magazine_delete_btn_os14), getString(R.string.cm_remove), 1).setListener(this);
            this.saveItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_magzine_preview_save_os14), getString(R.string.magazine_menu_save), 2).setListener(this);
            this.openVolumeItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_magazine_tab_video_close_volume_os14), getString(R.string.magazine_menu_open_volume), 3);
            this.closeVolumeItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_magazine_tab_video_open_volume_os14), getString(R.string.magazine_menu_close_volume), 4);
        } else {
            this.shareItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_preview_magazine_share_btn_os12), getString(R.string.cm_share), 0).setListener(this);
            this.deleteItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_preview_magazine_delete_btn_os12), getString(R.string.cm_remove), 1).setListener(this);
            this.saveItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_magzine_preview_save_os12), getString(R.string.magazine_menu_save), 2).setListener(this);
            this.openVolumeItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_magazine_tab_video_close_volume), getString(R.string.magazine_menu_open_volume), 3);
            this.closeVolumeItem = new LinearMenuItem(VResUtils.getDrawable(this, R.drawable.vivo_magazine_tab_video_open_volume), getString(R.string.magazine_menu_close_volume), 4);
        }
        this.menuView = (VLinearMenuView) findViewById(R.id.tab_layout);
        this.menuView.setShowPopItemIcon(true);
        this.menuView.addMenu(this.shareItem).addMenu(this.deleteItem).addMenu(this.saveItem).addMenu(this.openVolumeItem).addMenu(this.closeVolumeItem);
        // Both volume items start hidden; updateMenuForInfo shows one of them when the page is a
        // short video.
        this.menuView.setMenuVisiable(4, false);
        this.menuView.setMenuVisiable(3, false);
        this.menuView.setItemClickListener(new VLinearMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(LinearMenuItem item) {
                // Dispatches on item order: 0 share, 1 delete, 2 save, and 3 or 4 toggle the
                // volume.
                int index = item.getOrder();
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // Either volume order flips the stored mute first and then asks the
                            // current player, if any, to toggle its own mute.
                            if (index == 3 || index == 4) {
                                WallpaperPreview.this.volumeMuted = !WallpaperPreview.this.volumeMuted;
                                PageVideoPlayer player = WallpaperPreview.this.currentVideoPlayer();
                                if (player != null) {
                                    player.toggleMuteByUser();
                                    return;
                                }
                                return;
                            }
                            return;
                        } else if (WallpaperPreview.this.isShortVideo) {
                            LogUtils2.debug(WallpaperPreview.TAG, "is video, can not collect");
                            WallpaperPreview wallpaperPreview = WallpaperPreview.this;
                            ToastUtil2.showToastTextDuration(wallpaperPreview, wallpaperPreview.getString(R.string.vivo_magazine_short_video_save), 2000);
                            return;
                        } else if (!WallpaperPreview.this.canShare) {
                            ToastUtil2.showFormattedToastRes(WallpaperPreview.this, R.string.magazine_menu_save, R.string.vivo_magazine_no_share_permission_msg);
                            return;
                        } else {
                            WallpaperPreview.this.requestSave();
                            return;
                        }
                    } else if (VersionUtils.isRomAtLeast13()) {
                        if (WallpaperPreview.this.deleteDialog == null) {
                            WallpaperPreview wallpaperPreview2 = WallpaperPreview.this;
                            wallpaperPreview2.showDeleteConfirmDialog(wallpaperPreview2);
                        }
                        if (!WallpaperPreview.this.deleteDialog.isShowing()) {
                            WallpaperPreview.this.deleteDialog.show();
                            return;
                        }
                        return;
                    } else {
                        if (WallpaperPreview.this.contextMenuDialog == null) {
                            WallpaperPreview wallpaperPreview3 = WallpaperPreview.this;
                            wallpaperPreview3.showContextMenuDialog(wallpaperPreview3);
                        }
                        if (!WallpaperPreview.this.contextMenuDialog.isShowing()) {
                            WallpaperPreview.this.contextMenuDialog.show();
                            return;
                        }
                        return;
                    }
                } else if (!WallpaperPreview.this.canShare) {
                    ToastUtil2.showFormattedToastRes(WallpaperPreview.this, R.string.cm_share, R.string.vivo_magazine_no_share_permission_msg);
                } else {
                    WallpaperPreview.this.shareCurrent();
                }
            }
        });
        this.menuView.setMode(3);
        this.menuView.init();
        this.menuView.setClickable(true);
    }

    /**
     * The root frame forwards every touch to handleBackGesture, which acts only when the pager is
     * on its first or last page.
     */
    private void initTouchView() {
        this.touchFrame = (TouchEventDispatchFrameLayout) findViewById(R.id.root_view);
        this.slideView = (SideSlideAnimationView) findViewById(R.id.slide_view);
        this.touchFrame.setListener(event -> handleBackGesture(event));
    }

    // On the first or last page, touches drive the side-slide back gesture animation.
    private void handleBackGesture(MotionEvent ev) {
        MotionEvent motionEvent = ev;
        if (motionEvent == null) {
            return;
        }
        if (this.pagerAdapter != null) {
            // Only the first or last page takes the gesture, and a single page is both; on pages
            // in between, all events are left to the pager.
            if (this.pagerAdapter.getCount() - 1 == this.currentPosition || this.currentPosition == 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.suppressClick = false;
                        // A different location code is given to the slide view for a single page,
                        // the first page and the last page, checked in that order.
                        if (this.pagerAdapter.getCount() == 1) {
                            this.slideView.setLocation(300);
                        } else if (this.currentPosition == 0) {
                            this.slideView.setLocation(100);
                        } else if (this.pagerAdapter.getCount() - 1 == this.currentPosition) {
                            this.slideView.setLocation(200);
                        }
                        this.gestureStarted = false;
                        this.downX = ev.getRawX();
                        // The slide view is told whether this is the first page, together with the
                        // raw down point.
                        this.slideView.onBackGestureMotionDown(this.currentPosition == 0, ev.getRawX(), ev.getRawY());
                        return;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Up or cancel ends the animation only when the slide view reports it
                        // needs cancelling; otherwise nothing is sent.
                        if (this.slideView.needCancel()) {
                            this.slideView.onBackGestureMotionUpOrCancel(true, null);
                            return;
                        }
                        return;
                    case MotionEvent.ACTION_MOVE:
                        // Any move marks the touch as a drag, so the click that ends it is
                        // swallowed.
                        this.suppressClick = true;
                        if (!this.gestureStarted) {
                            // Only the first move fixes the side. A down at x 40 followed by a
                            // move at x 90 gives +50, so the left bar is used; a negative delta
                            // picks the other side.
                            this.slideView.setIsLeftBar(motionEvent.getRawX() - this.downX > 0.0f);
                            this.gestureStarted = true;
                        }
                        this.slideView.onBackGestureToggling(ev);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * No range check here: callers pass an index inside dataList.
     */
    private boolean isShortVideoAt(int pos) {
        BaseWallpaperInfo wp = ((WallpaperViewState) this.dataList.get(pos)).wallpaper;
        if (wp != null) {
            return wp.isShortVideoWallpaper();
        }
        return false;
    }

    /**
     * Returns null for an index outside the list and for an entry with no player stored yet, which
     * is the case for every non-video page.
     */
    private PageVideoPlayer playerAt(int pos) {
        if (pos < 0) {
            return null;
        }
        if (pos >= this.dataList.size()) {
            return null;
        }
        WallpaperViewState p = (WallpaperViewState) this.dataList.get(pos);
        if (p != null) {
            return p.getPlayer();
        }
        return null;
    }

    /**
     * Used by onDestroy; each entry that still holds a player has it released.
     */
    private void releaseAllPlayers() {
        List list = this.dataList;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                PageVideoPlayer player = playerAt(i);
                if (player != null) {
                    player.release();
                }
            }
        }
    }

    /**
     * Queued removals and saves are dropped before the looper quits. Both fields are then nulled,
     * so later requestSave calls and deletions skip sending.
     */
    private void releaseWorkThread() {
        Handler handler = this.workHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.workHandler = null;
        }
        HandlerThread handlerThread2 = this.handlerThread;
        if (handlerThread2 != null) {
            handlerThread2.quit();
            this.handlerThread = null;
        }
    }

    /**
     * Runs only on ROM 13 and later. It applies the fullscreen flag and a transparent system UI,
     * adjusts the window's flags and UI visibility, and sets both bar colors to 0, which is fully
     * transparent.
     */
    private void setStatusTransparent() {
        if (VersionUtils.isRomAtLeast13()) {
            SystemManager.addFullscreenFlag(this);
            SystemManager.setTransparentSystemUi(this, 9472);
            LogUtils2.info(TAG, " setStatusTransparent ");
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.clearFlags(134217728);
            window.getDecorView().setSystemUiVisibility(5888);
            window.setNavigationBarColor(0);
            window.setStatusBarColor(0);
        }
    }

    /**
     * The work is posted to the title text's queue, so it runs after the current call, for example
     * after updateTitle has set the new text. It strokes the title and places a colored bar under
     * it, as wide as the measured text and 7 dp tall; the -4 dp drawable padding pulls the bar up
     * toward the text. Nothing happens while titleText is null.
     */
    private void updateTitleDivider() {
        TextView textView = this.titleText;
        if (textView != null) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.setTextStroke(WallpaperPreview.this.titleText, 2.0f);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(WallpaperPreview.this.getResources().getColor(R.color.vivo_magazine_title_bottom_divider));
                    drawable.setSize((int) WallpaperPreview.this.titleText.getPaint().measureText(WallpaperPreview.this.titleText.getText().toString()), DimenUtil2.dpToPx(WallpaperPreview.this, 7.0f));
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    WallpaperPreview.this.titleText.setCompoundDrawablePadding(DimenUtil2.dpToPx(WallpaperPreview.this, -4.0f));
                    WallpaperPreview.this.titleText.setCompoundDrawables(null, null, null, drawable);
                }
            });
        }
    }

    /**
     * Starts a chooser that sends one image file as a stream.
     */
    private static void shareImageFile(Activity context, String localFile) {
        File file = new File(localFile);
        LogUtils2.debug(TAG, "shareImageFile, sharing " + localFile);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FileProvider turns the file into a content URI under the magazine image authority, and
        // the intent's read-grant flag lets the receiving app open it.
        Uri uri = FileProvider.getUriForFile(context, "com.vivo.magazine.image.provider", file);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        if (VersionUtils.isAtLeastAndroid14()) {
            // On Android 14 and later the same URI is also set as the intent's clip data, which
            // the read-grant flag covers as well.
            intent.setClipData(ClipData.newRawUri("", uri));
        }
        ActivityStarter2.startActivitySafely(context, Intent.createChooser(intent, context.getResources().getString(R.string.cm_share)));
    }

    /**
     * Short videos are shared as a plain-text link through a chooser; the result of the safe start
     * call is only logged.
     */
    private static void shareLinkUrl(Activity activity, String url) {
        LogUtils2.debug(TAG, "shareLinkUrl, sharing " + url);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", url);
        LogUtils2.debug(TAG, "shareLinkUrl result " + ActivityStarter2.startActivitySafely(activity, Intent.createChooser(intent, activity.getResources().getString(R.string.cm_share))));
    }

    private void applyStatusBarStyle() {
        if (getWindow() != null) {
            // The flag set depends on night mode, while both bars are always white in this
            // non-immersive style.
            int uiFlags = CommonUtil2.isNightModeEnabled(this) ? -2147481856 : -2147473648;
            CommonUtil2.setSystemBars(getWindow(), getColor(R.color.vivo_magazine_white), getColor(R.color.vivo_magazine_white), uiFlags);
        }
    }

    /**
     * Called when the app is reported in the background; every stored player is stopped and its
     * mute reset, but none is released.
     */
    private void pauseAllPlayers() {
        List list = this.dataList;
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                PageVideoPlayer player = playerAt(i);
                if (player != null) {
                    player.stopVideoAndResetMute();
                }
            }
        }
    }

    /**
     * A true argument hides the toolbar: over 300 ms it slides up while fading out,
     * toolbarAnimListener then sets it GONE, and the system UI is hidden. A false argument shows
     * it: the white bar style is restored first, then the toolbar is made visible and slides back
     * down with no fade.
     */
    private void animateToolbar(boolean isVisible) {
        VToolbar vToolbar = this.toolbar;
        if (vToolbar != null) {
            if (isVisible) {
                Animation transAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
                transAnimation.setInterpolator(new LinearInterpolator());
                transAnimation.setDuration(300);
                transAnimation.setAnimationListener(this.toolbarAnimListener);
                AnimationSet set = new AnimationSet(true);
                set.setDuration(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                set.addAnimation(alphaAnimation);
                set.addAnimation(transAnimation);
                this.toolbar.startAnimation(set);
                CommonUtil2.hideSystemUi(getWindow());
            } else {
                applyStatusBarStyle();
                Animation transAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                transAnimation2.setInterpolator(new LinearInterpolator());
                transAnimation2.setDuration(300);
                this.toolbar.setVisibility(View.VISIBLE);
                this.toolbar.startAnimation(transAnimation2);
            }
        }
    }

    /**
     * Same motion as animateToolbar, but for the title view used on ROM 13 and later; showing it
     * reapplies transparent bars instead of the white style.
     */
    private void animateTitleView(boolean isVisible) {
        RelativeLayout relativeLayout = this.titleView;
        if (relativeLayout != null) {
            if (isVisible) {
                Animation transAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
                transAnimation.setInterpolator(new LinearInterpolator());
                transAnimation.setDuration(300);
                transAnimation.setAnimationListener(this.toolbarAnimListener);
                AnimationSet set = new AnimationSet(true);
                set.setDuration(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                set.addAnimation(alphaAnimation);
                set.addAnimation(transAnimation);
                this.titleView.startAnimation(set);
                CommonUtil2.hideSystemUi(getWindow());
            } else {
                setStatusTransparent();
                Animation transAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                transAnimation2.setInterpolator(new LinearInterpolator());
                transAnimation2.setDuration(300);
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.startAnimation(transAnimation2);
            }
        }
    }

    /**
     * A true argument slides the menu down while fading it out over 300 ms, and menuAnimListener
     * hides it at the end. A false argument starts the slide back up and makes the menu visible at
     * once, with no fade.
     */
    private void animateMenu(boolean isVisible) {
        VLinearMenuView vLinearMenuView = this.menuView;
        if (vLinearMenuView != null) {
            if (isVisible) {
                Animation transAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
                transAnimation.setInterpolator(new LinearInterpolator());
                transAnimation.setDuration(300);
                transAnimation.setAnimationListener(this.menuAnimListener);
                AnimationSet set = new AnimationSet(true);
                set.setDuration(300);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                set.addAnimation(alphaAnimation);
                set.addAnimation(transAnimation);
                this.menuView.startAnimation(set);
                return;
            }
            Animation transAnimation2 = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            transAnimation2.setInterpolator(new LinearInterpolator());
            transAnimation2.setDuration(300);
            this.menuView.startAnimation(transAnimation2);
            this.menuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the pager's own current item rather than currentPosition, and returns null when that
     * page has no player.
     */
    private PageVideoPlayer currentVideoPlayer() {
        return playerAt(this.viewPager.getCurrentItem());
    }

    /**
     * Returns -1 when the pager's item lies outside the list; onPause stores the result as
     * lastKeyId.
     */
    private int currentKeyId() {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem < 0) {
            return -1;
        }
        if (currentItem >= this.dataList.size()) {
            return -1;
        }
        WallpaperViewState s = (WallpaperViewState) this.dataList.get(currentItem);
        if (s != null) {
            return s.wallpaper.keyId;
        }
        return -1;
    }

    /**
     * Returns the first index whose wallpaper keyId equals lastKeyId. It returns -1 when the key
     * is negative, when nothing matches, or when the scan throws, for example on an entry without
     * a wallpaper.
     */
    private int findIndexByKeyId(int key) {
        int index;
        if (key < 0) {
            return -1;
        }
        try {
            index = 0;
            while (true) {
                if (index >= this.dataList.size()) {
                    index = -1;
                    break;
                } else if (this.lastKeyId == ((WallpaperViewState) this.dataList.get(index)).wallpaper.keyId) {
                    break;
                } else {
                    index++;
                }
            }
            if (index >= 0) {
                LogUtils2.debug(TAG, "getIndexInDataList, key id " + key + " found at " + index);
            }
            return index;
        } catch (Exception e) {
            LogUtils2.error(TAG, "getIndexInDataList " + e);
            return -1;
        }
    }

    /**
     * An out-of-range position, or a menu that doesn't exist yet, leaves the menu unchanged.
     */
    private void updateTabLayout(int position) {
        LogUtils2.debug(TAG, "updateTabLayout at pos : " + position);
        if (this.dataList.size() > position && position >= 0) {
            WallpaperViewState curr = (WallpaperViewState) this.dataList.get(position);
            WallpaperInfo info = curr.wallpaper;
            VLinearMenuView vLinearMenuView = this.menuView;
            if (vLinearMenuView != null) {
                updateMenuForInfo(info);
            }
        }
    }

    /**
     * Pages are plain views created on demand. Each page keeps its PreviewItemHolder as the view
     * tag, so destroyItem can release that page's video.
     */
    private class PreviewPagerAdapter extends PagerAdapter {
        LayoutInflater inflater = null;
        private int pendingNotifies = 0;

        PreviewPagerAdapter() {
            this.inflater = LayoutInflater.from(WallpaperPreview.this);
        }

        /**
         * An index outside the list binds a null info, which leaves the page blank apart from its
         * background and click listener.
         */
        private View createPageView(int position, ViewGroup container) {
            WallpaperInfo info = null;
            PreviewItemHolder holder = new PreviewItemHolder();
            View previewView = holder.createView(container.getContext());
            previewView.setTag(holder);
            if (position < WallpaperPreview.this.dataList.size() && position >= 0) {
                WallpaperViewState s = (WallpaperViewState) WallpaperPreview.this.dataList.get(position);
                if (s != null) {
                    info = s.wallpaper;
                }
            }
            holder.bindView(container.getContext(), position, info);
            return previewView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils2.debug(WallpaperPreview.TAG, "destroyItem, at " + position);
            ((ViewPager) container).removeView((View) object);
            // The view removed from the pager carries its holder as a tag, so that page's player
            // is released along with it.
            Object holder = ((View) object).getTag();
            if (holder != null && (holder instanceof PreviewItemHolder)) {
                ((PreviewItemHolder) holder).releaseItem();
            }
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View pageView = createPageView(position, container);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public int getCount() {
            return WallpaperPreview.this.dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // After a data change, report every page as gone once so the pager rebuilds them.
        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one of the pending counts, and once they are used up the default
            // answer is returned again. For example, after a delete leaves 3 pages, the next 3
            // queries return -2 and later ones return the default.
            int i = this.pendingNotifies;
            if (i <= 0) {
                return super.getItemPosition(object);
            }
            this.pendingNotifies = i - 1;
            return -2;
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms one forced rebuild per current page, and updates swiping for the new count,
            // before the pager queries positions again.
            this.pendingNotifies = getCount();
            WallpaperPreview.this.viewPager.setScrollEnable(this.pendingNotifies > 1);
            super.notifyDataSetChanged();
        }
    }

    /**
     * Owns one page's frame and image view, and for video wallpapers the player created once the
     * still image has loaded.
     */
    public class PreviewItemHolder {
        private FrameLayout frameLayout;
        private ImageView imageView;
        private PageVideoPlayer videoPlayer;

        public PreviewItemHolder() {
        }

        public View createView(Context context) {
            this.frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.wallpaper_preview_view, null);
            this.imageView = (ImageView) this.frameLayout.findViewById(R.id.preview);
            return this.frameLayout;
        }

        public void bindView(Context context, int position, WallpaperInfo info) {
            loadImage(info, position);
        }

        /**
         * Clears any old bitmap, reattaches the tap listener and matches the background to
         * immersive mode. Video and short-video wallpapers show their local first frame, others
         * their local image, and an empty path leaves the page blank. The bitmap is decoded as
         * ARGB_8888; once ready it is shown and passed to addVideoPlayer.
         */
        private void loadImage(WallpaperInfo info, int position) {
            this.imageView.setImageBitmap(null);
            this.imageView.setOnClickListener(WallpaperPreview.this.imageClickListener);
            if (WallpaperPreview.this.immersive) {
                this.imageView.setBackgroundResource(R.color.vivo_magazine_black);
            } else {
                this.imageView.setBackgroundResource(R.color.vivo_magazine_white);
            }
            String pathLocal = "";
            if (info != null) {
                pathLocal = !info.isVideoWallpaper() ? !info.isShortVideoWallpaper() ? info.urlLocal : info.firstFrameUrlLocal : info.firstFrameUrlLocal;
            }
            if (!TextUtils.isEmpty(pathLocal)) {
                LogUtils2.debug(WallpaperPreview.TAG, "instantiateItem, load image async");
                // Only exceptions thrown while starting the request are caught here, and they are
                // just logged.
                try {
                    Glide.with(WallpaperPreview.this).asBitmap().load(pathLocal).format(DecodeFormat.PREFER_ARGB_8888).into(new ImageTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                            PreviewItemHolder.this.imageView.setImageBitmap(result);
                            PreviewItemHolder previewItemHolder = PreviewItemHolder.this;
                            previewItemHolder.addVideoPlayer(WallpaperPreview.this, info, result, previewItemHolder.frameLayout, position);
                        }
                    });
                } catch (Exception e) {
                    LogUtils2.error(WallpaperPreview.TAG, "loadAndDisplayImg :e " + e);
                }
            }
        }

        /**
         * Only video or short-video wallpapers with a non-empty video URL get a player.
         */
        private void addVideoPlayer(Context context, WallpaperInfo info, Bitmap bitmap, ViewGroup container, int position) {
            if (info != null && (info.isVideoWallpaper() || info.isShortVideoWallpaper())) {
                String videoUrl = info.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    WallpaperViewState boundState = position >= 0 && position < WallpaperPreview.this.dataList.size() ? (WallpaperViewState) WallpaperPreview.this.dataList.get(position) : null;
                    // The image load is asynchronous, so the list may have changed since, for
                    // instance after a delete. The player is attached only when the entry at this
                    // position still holds the same info object.
                    if (boundState == null || boundState.wallpaper != info) {
                        return;
                    }
                    LogUtils2.debug(WallpaperPreview.TAG, "addVideo into wallpaper preview" + ", video url = " + info.getVideoUrl() + " position = " + position + ", mIsFirstShowing = " + WallpaperPreview.this.firstShowing);
                    WallpaperPreview.this.firstShowing = false;
                    // Autoplays only if this page is the one showing. The still bitmap, the shared
                    // mute state and this activity as callback go into the builder, and the player
                    // renders into this page's frame.
                    this.videoPlayer = new PageVideoPlayer.Builder(context).setVideoUrl(videoUrl, info.getVideoUrlLocal(), info.firstFrameUrlLocal, info.thirdId).setWallpaper(bitmap).setPlayerCallback(WallpaperPreview.this).setFrom(6).setVolumeStatus(WallpaperPreview.this.volumeMuted).setContainer(container).setAutoPlay(WallpaperPreview.this.viewPager.getCurrentItem() == position).setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT).build();
                    WallpaperViewState wallpaperViewState = (WallpaperViewState) WallpaperPreview.this.dataList.get(position);
                    if (wallpaperViewState != null) {
                        // Storing the player in the list entry is how playerAt, and through it
                        // pausing, releasing and mute handling, finds it later.
                        wallpaperViewState.setPlayer(this.videoPlayer);
                    }
                }
            }
        }

        /**
         * Called from destroyItem; the page's player is released, if one was created.
         */
        public void releaseItem() {
            if (this.videoPlayer != null) {
                LogUtils2.debug(WallpaperPreview.TAG, "on destroy item, release video");
                this.videoPlayer.release();
            }
            ImageView imageView2 = this.imageView;
            if (imageView2 != null) {
                imageView2.setOnClickListener(WallpaperPreview.this.imageClickListener);
            }
        }
    }

    @Override
    public void onPlayerStatusChanged(int playerStatus) {
    }

    @Override
    public void onPositionChanged(long position) {
    }

    @Override
    public void onDurationChanged(long duration) {
    }

    /**
     * Only logs the playing state; the menu is driven by onMuteChanged.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        LogUtils2.info(TAG, "initVolumeView..." + isPlaying);
    }

    /**
     * Reports a play event only when loading starts and the current entry has a wallpaper.
     * exp_type is 4 when the pager's item is past currentPosition, otherwise 5: item 3 with
     * currentPosition 2 gives 4, and equal values give 5.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        int currentPosition2 = this.viewPager.getCurrentItem();
        if (currentPosition2 >= 0 && currentPosition2 < this.dataList.size()) {
            WallpaperViewState dateItem = (WallpaperViewState) this.dataList.get(currentPosition2);
            if (dateItem != null && dateItem.wallpaper != null && isLoading) {
                BuriedDataHelper.getInstance().newReportParamWithFlag("002|014|01|008").putString("btn", "play_video").putInt("page_position", 6).putString("request_id", dateItem.wallpaper.requestId).putString("type", dateItem.wallpaper.type).putString("wpid", dateItem.wallpaper.imageId).putString("rc_src", dateItem.wallpaper.callback).putString("req_time", dateItem.wallpaper.createTime).putString("exp_type", currentPosition2 > this.currentPosition ? "4" : "5").report();
            }
        }
    }

    @Override
    public void onPlayComplete() {
    }

    /**
     * Takes the player's mute state as the shared one and swaps the volume items: muted shows
     * order 3 and hides 4, unmuted does the reverse.
     */
    @Override
    public void onMuteChanged(boolean isMute) {
        LogUtils2.info(TAG, "onMuteClicked mIsVolumeMute: " + this.volumeMuted + " mute: " + isMute);
        this.volumeMuted = isMute;
        this.menuView.setMenuVisiable(3, isMute);
        this.menuView.setMenuVisiable(4, !isMute);
    }

    /**
     * Shows a bottom toast lifted by a dimension resource and releases the current page's player;
     * the page keeps its still image.
     */
    @Override
    public void onNetworkRestricted() {
        LogUtils2.debug(TAG, "play onError to remove player");
        ToastUtil2.showToastGravityOffset(getApplicationContext(), getString(R.string.vivo_short_video_can_not_start_play), 2000, 80, (int) getResources().getDimension(R.dimen.vivo_short_video_play_toast_margin_bottom));
        PageVideoPlayer player = currentVideoPlayer();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onVolumeIconClicked() {
    }

    /**
     * Any share still running is cancelled with its callback cleared first, so a late result from
     * it can't reach onShareResult.
     */
    void shareCurrent() {
        ShareTask shareTask2 = this.shareTask;
        if (shareTask2 != null && !shareTask2.isCancelled()) {
            this.shareTask.setCallback(null);
            this.shareTask.cancel(true);
        }
        int currentItem = this.viewPager.getCurrentItem();
        WallpaperViewState wallpaperViewState = null;
        // A pager index outside the list ends the call without sharing.
        if (currentItem >= 0) {
            if (currentItem < this.dataList.size()) {
                wallpaperViewState = (WallpaperViewState) this.dataList.get(currentItem);
            } else {
                return;
            }
        } else {
            return;
        }
        if (wallpaperViewState == null) {
            return;
        }
        BaseWallpaperInfo wp = wallpaperViewState.wallpaper;
        if (wp != null && wp.isShortVideoWallpaper()) {
            shareLinkUrl(this, wallpaperViewState.wallpaper.shareLink);
        } else if (SystemPropertyUtil2.isOverseas()) {
            this.shareTask = new ShareTask(wallpaperViewState.wallpaper.urlLocal, wallpaperViewState.wallpaper.mImgCopyright);
            this.shareTask.setCallback(this);
            this.shareTask.execute(new Void[0]);
        } else {
            this.shareTask = new ShareTask(wallpaperViewState.wallpaper.urlLocal, wallpaperViewState.isOnlineSource(), wallpaperViewState.wallpaper.provider);
            this.shareTask.setCallback(this);
            this.shareTask.execute(new Void[0]);
        }
    }

    /**
     * Called on the work thread from WorkHandler; the pager's current item must lie inside
     * dataList.
     */
    public void saveCurrentWallpaper() {
        int currentItem = this.viewPager.getCurrentItem();
        WallpaperViewState s = (WallpaperViewState) this.dataList.get(currentItem);
        if (s != null) {
            this.wallpaperSaver.saveWallpaper(s.wallpaper);
        }
    }

    /**
     * Does nothing once the work thread has been released.
     */
    public void requestSave() {
        if (this.workHandler != null) {
            this.workHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * The file from ShareTask is shared only while the activity isn't finishing.
     */
    @Override
    public void onShareResult(String localFile) {
        if (!isFinishing()) {
            shareImageFile(this, localFile);
        } else {
            LogUtils2.debug(TAG, "activity is finishing, ignore");
        }
    }

    @Override
    public void onBackPressed() {
        // In immersive mode the white bar style is restored first, and finish runs 100 ms later
        // from the pager's queue.
        if (this.immersive) {
            applyStatusBarStyle();
            this.viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WallpaperPreview.this.finish();
                }
            }, 100);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // The isFinishing check makes repeated calls, from back, deletes or an empty list, set the
        // result and finish only once; the result intent carries need_refresh.
        if (!isFinishing()) {
            Intent result = new Intent();
            result.putExtra(EXTRA_NEED_REFRESH, this.needRefresh);
            setResult(-1, result);
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: cancel a running share, stop the work thread so no queued removal or
        // save still runs, unregister the background listener, then release every page's player.
        super.onDestroy();
        applyStatusBarStyle();
        CommonUtil2.clearActivityViews(this);
        CommonUtil2.fixInputMethodLeak(this);
        if (this.shareTask != null && !this.shareTask.isCancelled()) {
            this.shareTask.cancel(true);
        }
        this.shareTask = null;
        releaseWorkThread();
        AppBackgroundMonitor.getInstance().removeListener(this.lifecycleListener);
        releaseAllPlayers();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus the bar setup is applied again. ROM 13 and later always use
        // transparent bars; older builds hide the system UI when immersive and otherwise restore
        // the white style.
        if (hasFocus) {
            if (this.immersive) {
                if (VersionUtils.isRomAtLeast13()) {
                    setStatusTransparent();
                } else {
                    CommonUtil2.hideSystemUi(getWindow());
                }
            } else if (VersionUtils.isRomAtLeast13()) {
                setStatusTransparent();
            } else {
                applyStatusBarStyle();
            }
        }
    }

    /**
     * The menu's taps reach the click listener set on the menu view; an item's own selection
     * needs nothing more.
     */
    @Override
    public void onItemSelected(LinearMenuItem item) {
    }

    /**
     * Dims items that can't be used for the bound wallpaper. Without a url, delete is dimmed when
     * sharing is disallowed. With a url, share and save are dimmed when sharing is disallowed, and
     * save alone is dimmed for a short video.
     */
    @Override
    public void onItemBind(LinearMenuItem item) {
        if (this.wallpaperInfo != null) {
            this.canShare = this.wallpaperInfo.canShare();
            if (TextUtils.isEmpty(this.wallpaperInfo.url)) {
                if (!this.canShare) {
                    dimMenuItem(item, 1);
                }
            } else if (!this.canShare) {
                dimMenuItem(item, 0);
                dimMenuItem(item, 2);
            } else if (this.wallpaperInfo.isShortVideoWallpaper()) {
                dimMenuItem(item, 2);
            }
        }
    }

    /**
     * Only the item whose order matches is faded, with icon and title both set to alpha 0.3.
     */
    private void dimMenuItem(LinearMenuItem item, int order) {
        if (item.getOrder() == order) {
            VViewUtils.setViewAlpha(item.getIconButton(), 0.3f);
            VViewUtils.setViewAlpha(item.getTitleText(), 0.3f);
        }
    }

    /**
     * Keeps the info for onItemBind, sets the short-video flag, and for short videos shows the
     * volume item that matches the mute state. Share and save are shown together only when the url
     * is non-empty and the intent's disable_share extra isn't yes. The info must be non-null,
     * since its url is read on every call.
     */
    public void updateMenuForInfo(WallpaperInfo wallpaper) {
        this.wallpaperInfo = wallpaper;
        if (wallpaper != null) {
            this.isShortVideo = wallpaper.isShortVideoWallpaper();
        }
        if (this.isShortVideo) {
            this.menuView.setMenuVisiable(this.volumeMuted ? 3 : 4, true);
        } else {
            this.menuView.setMenuVisiable(3, false);
            this.menuView.setMenuVisiable(4, false);
        }
        if (!TextUtils.isEmpty(this.wallpaperInfo.url) && !"yes".equals(IntentExtras.getStringFromIntent(getIntent(), "disable_share"))) {
            this.menuView.setMenuVisiable(0, true);
            this.menuView.setMenuVisiable(2, true);
            return;
        }
        this.menuView.setMenuVisiable(0, false);
        this.menuView.setMenuVisiable(2, false);
    }

    /**
     * If the list size differs from the one saved in onPause, the page that had lastKeyId is
     * looked up, the pager moves to it and all pages are rebuilt. The title and menu then follow
     * the current item, and a video that was playing at pause resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.dataList == null) {
            finish();
            LogUtils2.debug(TAG, "onResume, Data list is null, just finish");
        } else if (this.dataList.isEmpty()) {
            finish();
            LogUtils2.debug(TAG, "onResume, Data list is empty, just finish");
        } else {
            int currentItem = this.viewPager.getCurrentItem();
            if (this.lastListSize > 0 && this.dataList.size() != this.lastListSize) {
                LogUtils2.debug(TAG, "onResume, Data list is changed, last: " + this.lastListSize + "; current: " + this.dataList.size());
                int matched = findIndexByKeyId(this.lastKeyId);
                if (matched >= 0 && matched != currentItem) {
                    LogUtils2.debug(TAG, "onResume, change current item, " + matched);
                    try {
                        // Even if setCurrentItem throws, the matched index is still used for the
                        // title and menu.
                        this.viewPager.setCurrentItem(matched);
                        currentItem = matched;
                    } catch (Exception e) {
                        currentItem = matched;
                    }
                }
                this.pagerAdapter.notifyDataSetChanged();
            }
            updateTitle(currentItem);
            updateTabLayout(currentItem);
            LogUtils2.info(TAG, "onResume: ,mIsVideoPlayingOnPause:" + this.videoPlayingOnPause + ",getCurrentVideoPlayer:" + currentVideoPlayer());
            if (currentVideoPlayer() != null && this.videoPlayingOnPause) {
                currentVideoPlayer().resumeVideo();
            }
        }
    }

    /**
     * Shows a one-based counter, so position 0 of 5 reads 1/5. On ROM 13 and later it also redraws
     * the divider and sets a spoken description chosen for the first, last or middle page, then
     * posts an accessibility focus event after 100 ms. A single page takes the first-page text.
     */
    private void updateTitle(int position) {
        if (VersionUtils.isRomAtLeast13()) {
            this.toolbar.setTitle((position + 1) + "/" + this.dataList.size());
            updateTitleDivider();
            int currentPosition2 = position + 1;
            if (position == 0) {
                AccessibilityUtils.setContentDescription(this.viewPager, String.format(getResources().getString(R.string.vivo_magazine_talkback_msg_wallpaper_to_next), new Object[]{Integer.valueOf(currentPosition2), Integer.valueOf(this.dataList.size())}));
            } else if (position == this.dataList.size() - 1) {
                AccessibilityUtils.setContentDescription(this.viewPager, String.format(getResources().getString(R.string.vivo_magazine_talkback_msg_wallpaper_to_last), new Object[]{Integer.valueOf(currentPosition2), Integer.valueOf(this.dataList.size())}));
            } else {
                AccessibilityUtils.setContentDescription(this.viewPager, String.format(getResources().getString(R.string.vivo_magazine_talkback_msg_wallpaper_last_next), new Object[]{Integer.valueOf(currentPosition2), Integer.valueOf(this.dataList.size())}));
            }
            AccessibilityUtils.postFocusEventDelayed(this.viewPager, 100L);
            return;
        }
        this.toolbar.setTitle((position + 1) + "/" + this.dataList.size());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The size and key saved here let onResume notice a changed list and return to the same
        // wallpaper.
        this.lastListSize = this.dataList.size();
        this.lastKeyId = currentKeyId();
        if (currentVideoPlayer() != null) {
            // Whether the video was playing is recorded before it is paused, so onResume resumes
            // only videos that were playing.
            this.videoPlayingOnPause = currentVideoPlayer().isPlayingVideo();
            currentVideoPlayer().pauseVideo();
        }
        LogUtils2.debug(TAG, "onPause, Data list size: " + this.lastListSize + "; current Paper key id : " + this.lastKeyId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set again on every stop; addVideoPlayer clears it and logs it when it attaches a player.
        this.firstShowing = true;
    }
}
