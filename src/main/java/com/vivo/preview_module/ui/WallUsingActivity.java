/*
 * Shows the wallpapers currently in use as a four-column grid and lets the user import local
 * pictures into that set. The wallpaper list arrives through MagazineServiceDelegate2 listeners.
 * WallpaperLoadTask filters it and splits it into static and dynamic groups on a background
 * thread, then hands the result to the adapter and WallpaperListHolder on the main thread. Imports
 * go from the picker result to a worker HandlerThread, which reaches the manager through a static
 * reference that onCreate sets and onDestroy clears. Progress comes back as local broadcasts that
 * drive a compress dialog. A ServiceRouter reads and writes the last update time that the activity
 * exposes to LocalWallpaperLoader through the LastUpdateTimeListener methods.
 */
package com.vivo.preview_module.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.vivo.magazine.IMagazineService;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.ListenerHelper;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperListHolder;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperViewState;
import com.vivo.preview_module.pager.view.wallpaper.PreviewWallpaperList;
import com.vivo.preview_module.ui.wallpaperusing.UsingWallpaperAdapter;
import com.vivo.preview_module.view.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.vivo.base_library.utils.ListUtils;

import loader.LocalWallpaperLoader;

import app.permission.MSStoragePermissionChecker;

import app.storage.MagazineDataProvider;

import recycler.RecyclerViewHelper;

import com.vivo.preview_module.util.SettingsReporter;

import service.router.BundleBuilder;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;

import utils.AccessibilityHelper;
import com.vivo.base_library.utils.IoUtils;
import utils.DarkModeHelper;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.TextStyleUtils;
import utils.DeviceModeHelper;
import com.vivo.base_library.utils.IntentUtil;
import utils.LocalBroadcastHelper;
import util.Logger;
import utils.ScreenUtil;
import utils.WallpaperStateHelper;

/**
 * Implements OnTouchListener only to give press feedback on the add-local icon and text.
 */
public class WallUsingActivity extends Activity implements LocalWallpaperLoader.LastUpdateTimeListener, View.OnTouchListener {
    /**
     * Static copy of wallpaperManager so the static WallpaperMessageHandler can reach the manager
     * without holding the activity. It is set in onCreate and cleared in onDestroy, so worker
     * messages handled after that do nothing.
     */
    private static MagazineServiceDelegate2 sharedWallpaperManager;
    private WallpaperLoadTask loadTask;
    private ServiceRouter serviceRouter;
    /**
     * Last update time, either read from the service settings (0 when absent) or stored by
     * saveLastUpdateTime. getLastUpdateTime returns it.
     */
    private long lastUpdateTime;
    private LinearLayout holdingLayout;
    private TitleBar titleBar;
    private View noBlurBackgroundView;
    private ImageView addLocalIcon;
    private TextView addLocalText;
    private VButton addLocalButton;
    private long startTimeMillis;
    /**
     * Layout flags, read once from DeviceModeHelper in onCreate before any view is built.
     * useAddWallpaperLayout takes priority over useOsElevenLayout when both are set.
     */
    boolean useButtonEntry;
    boolean useAddWallpaperLayout;
    boolean useOsElevenLayout;
    /**
     * UI night-mode bits from the last seen configuration. onConfigurationChanged compares against
     * them so it only notifies the loader and adapter on a real change.
     */
    private int nightMode;
    private GalleryPickTask addLocalTask;
    private VBlankView emptyBlankView;
    private FrameLayout updateContainer;
    private View nestedLayout;
    private RecyclerView gridView;
    /**
     * Created on the first progress update and set back to null whenever handleCompressMessage or
     * the dialog's own cancel paths dismiss it.
     */
    private ProgressDialog compressProgressDialog;
    /**
     * Entry source from the intent extra "from", default 2. It goes to the local loader, the
     * source report and the page-leave report.
     */
    private int sourceFrom;
    private LocalWallpaperLoader localLoader;
    private UsingWallpaperAdapter wallpaperAdapter;
    private BroadcastReceiver localBroadcastReceiver;
    private MagazineServiceDelegate2 wallpaperManager;
    /**
     * Background thread and handler for the manager calls that import, delete or refresh
     * wallpapers. Both are nulled in onDestroy, after which onActivityResult and onPause no longer
     * send messages.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Set when the first progress update is reported and never cleared, so the start-of-import
     * report goes out at most once per activity instance.
     */
    private boolean progressShowing = false;
    private final MSStoragePermissionChecker permissionHelper =
        new MSStoragePermissionChecker();
    /**
     * Finishes the activity when external storage, read at receive time rather than from the
     * intent, is not mounted, and also on any MEDIA_MOUNTED broadcast.
     */
    private BroadcastReceiver mediaStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String path = Environment.getExternalStorageState();
            if (!path.equals(Environment.MEDIA_MOUNTED)) {
                WallUsingActivity.this.finish();
            }
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                WallUsingActivity.this.finish();
            }
        }
    };
    private Handler mainHandler;
    /**
     * Finishes on a locale change. The finish override keeps a second call from repeating the work
     * when several receivers fire.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.debug("WallUsingActivity", "mReceiver,intent is null,return");
                return;
            }
            final String action = intent.getAction();
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                WallUsingActivity.this.finish();
            }
        }
    };
    /**
     * Returns 0 when the service gives no bundle or the bundle lacks the key. A RemoteException
     * from getSettings is passed on to the caller.
     */
    private long readLastUpdateTime(IMagazineService service) throws RemoteException {
        Bundle bundle =
            service.getSettings(6503);
        if (bundle != null) {
            return bundle.getLong("last_update_time_for_wall_using", 0L);
        }
        return 0L;
    }

    /**
     * Asks the router for the service; once it arrives, stores the last update time and then
     * refreshes the local loader. The order matters because getLastUpdateTime serves this field,
     * so a refresh run first would still see the old value. A null service, or an exception from
     * the read, leaves lastUpdateTime unchanged. Called when the router connects and after every
     * wallpaper list change.
     */
    private void loadServiceSettings() {
        serviceRouter.requestService(
            new RemoteServiceCallback() {
                @Override
                public void execute(IMagazineService service) {
                    if (service == null) {
                        return;
                    }
                    try {
                        lastUpdateTime = readLastUpdateTime(service);
                        localLoader.refresh();
                        Logger.debug(
                            "WallUsingActivity",
                            "mLastUpdateTimeForWallUsing in execute = " + lastUpdateTime);
                    } catch (Exception e) {
                        Logger.error(
                            "WallUsingActivity",
                            "getCustomSettingValueFromService " + e);
                    }
                }
            });
    }

    /**
     * Shared by every view passed to bindClickListeners; each click leads to pickLocalImage.
     */
    private final View.OnClickListener clickListener =
            (view) -> this.onAddLocalClick(view);

    public static MagazineServiceDelegate2 getWallpaperManager() {
        return sharedWallpaperManager;
    }

    /**
     * Runs on the main thread, posted by localBroadcastReceiver. 1001 comes from UPDATE_COUNT with
     * arg1 as total and arg2 as count done. 1002 comes from UPDATE_ON_RESULT and 1003 from
     * CANCEL_ADD_LOCAL_WALLPAPERS; both only close the dialog. Any other code, such as the 0 left
     * by an unrecognised action, matches no case.
     */
    private void handleCompressMessage(Message msg) {
        Logger.error(
                "WallUsingActivity",
                "============ total ="
                        + msg.arg1
                        + " count ="
                        + msg.arg2
                        + ", msg = "
                        + msg.what);
        switch (msg.what) {
            case 1001:
                // The dialog and its max are set only on the first update; later updates reuse it.
                // A total of 10 followed by counts 3 and 7 moves the bar to 3/10, then 7/10.
                if (compressProgressDialog == null) {
                    compressProgressDialog =
                            new ProgressDialog(WallUsingActivity.this);
                    compressProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    compressProgressDialog.setTitle(R.string.compressing);
                    compressProgressDialog.setCancelable(true);
                    compressProgressDialog.setMax(msg.arg1);
                    compressProgressDialog.setProgressStyle(
                            ProgressDialog.STYLE_HORIZONTAL);
                    // The negative button closes the dialog and also sends the add_loc report,
                    // which the back-key cancel path below does not send.
                    compressProgressDialog.setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int whiach) {
                                    Logger.error(
                                            "WallUsingActivity",
                                            "============compress dialog is cancelled");
                                    // Message 2 makes the worker call refreshWallpapers on the
                                    // shared manager.
                                    workerHandler
                                            .obtainMessage(2)
                                            .sendToTarget();
                                    compressProgressDialog.dismiss();
                                    compressProgressDialog = null;
                                    WallUsingActivity.this.sendAddLocCommand();
                                }
                            });
                    // Runs when the dialog is cancelled by back or an outside touch, which
                    // setCancelable(true) allows. It sends the same refresh message but no report.
                    compressProgressDialog.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(
                                        DialogInterface dialog) {
                                    Logger.error(
                                            "WallUsingActivity",
                                            "============compress dialog is cancelled");
                                    workerHandler
                                            .obtainMessage(2)
                                            .sendToTarget();
                                    compressProgressDialog.dismiss();
                                    compressProgressDialog = null;
                                }
                            });
                }
                // Applied on every update, so the bar tracks arg2, and show() brings back a dialog
                // that onPause dismissed but kept in the field.
                compressProgressDialog.setProgress(msg.arg2);
                compressProgressDialog.show();
                // Reports the start of an import; progressShowing limits this to one report.
                this.sendStartAddCommand();
                break;
            case 1002:
                if (compressProgressDialog != null) {
                    compressProgressDialog.dismiss();
                    compressProgressDialog = null;
                }
                break;

            case 1003:
                if (compressProgressDialog != null) {
                    compressProgressDialog.dismiss();
                    compressProgressDialog = null;
                }
                break;
        }
    }

    /**
     * Must run after initMainView, which sets holdingLayout, and after the layout flags are read.
     * It inflates one of three layouts into the add_wallpaper container, then wires the add-local
     * icon, the text and, in button mode, the VButton; all of them lead to pickLocalImage.
     */
    private void initAddWallpaperView() {
        LinearLayout layout = findViewById(R.id.add_wallpaper);
        // Priority: the add-wallpaper layout first, then the OS 11 layout, otherwise the default
        // one.
        int layoutId =
                useAddWallpaperLayout
                        ? R.layout.wall_using_activity_add_wallpaper
                        : useOsElevenLayout
                                ? R.layout.wall_using_activity_for_os_11
                                : R.layout.wall_using_activity;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null root, so the added view takes its layout params from addView. Its
        // child ids are found through the activity only after it is attached.
        View view = inflater.inflate(layoutId, null);
        layout.addView(view);
        noBlurBackgroundView = findViewById(R.id.menu_no_blur_background_view);
        // Button mode hides the background card. The add-wallpaper layout shows the card raised by
        // 15dp and makes the whole card react to touch and clicks.
        if (useButtonEntry) {
            noBlurBackgroundView.setVisibility(View.GONE);
        } else if (useAddWallpaperLayout) {
            noBlurBackgroundView.setVisibility(View.VISIBLE);
            noBlurBackgroundView.setElevation(
                    DimenUtil2.dpToPx(getApplication(), 15));
            // setOutlineSpotShadowColor exists only from API 28, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                noBlurBackgroundView.setOutlineSpotShadowColor(
                        getColor(R.color.linearmenuview_icon_spot_shadow));
            }
            bindClickListeners(noBlurBackgroundView);
        }
        RelativeLayout markupView = findViewById(R.id.markupView);
        // Layouts other than the add-wallpaper one keep a 64dp bottom margin on the list holder.
        if (!useAddWallpaperLayout) {
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) holdingLayout.getLayoutParams();
            params.setMargins(0, 0, 0, DimenUtil2.dpToPx(getApplicationContext(), 64));
            holdingLayout.setLayoutParams(params);
        }
        // Accessibility traversal reaches the add entry before the grid, and the whole block gets
        // a spoken description.
        AccessibilityHelper.setTraversalBefore(markupView, R.id.grid);
        AccessibilityHelper.setDescription(
                markupView,
                getResources()
                        .getString(
                                R.string.vivo_magazine_talkback_msg_add_local_picture));
        addLocalIcon = markupView.findViewById(R.id.add_local_wallpaper_icon);
        bindClickListeners(addLocalIcon);
        // Each time a hover-enter event is populated, the icon's content description is set to the
        // add-image string.
        if (null != addLocalIcon) {
            addLocalIcon.setAccessibilityDelegate(
                    new View.AccessibilityDelegate() {
                        @Override
                        public void onPopulateAccessibilityEvent(
                                View host, AccessibilityEvent event) {
                            super.onPopulateAccessibilityEvent(host, event);
                            if (null == event) {
                                return;
                            }
                            if (AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                                    == event.getEventType()) {
                                host.setContentDescription(
                                        WallUsingActivity.this.getString(
                                                R.string.vivo_magazine_add_image));
                            }
                        }
                    });
        }
        // In button mode the VButton gets its own listener and description. It is not passed to
        // bindClickListeners, so it has no press dimming.
        if (useButtonEntry) {
            addLocalButton = markupView.findViewById(R.id.add_local_wallpaper_vbutton);
            AccessibilityHelper.setButtonDescription(
                    addLocalButton,
                    getResources()
                            .getString(
                                    com.vivo.classloader.R.string.vivo_magazine_talkback_msg_add_local_picture));
            addLocalButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickLocalImage();
                        }
                    });
        }
        addLocalText = markupView.findViewById(R.id.add_local_wallpaper_text);
        bindClickListeners(addLocalText);
        TextStyleUtils.limitTextViewFontSize(
                this, addLocalText, 3);
        // Tints the icon with one fixed color in night mode and another in day mode.
        // onConfigurationChanged repeats this so the tint follows theme switches.
        if (DarkModeHelper.isNightMode(this)) {
            addLocalIcon.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else {
            addLocalIcon.getDrawable()
                    .setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
        }
        // Button mode shows only the VButton; otherwise the text and icon are shown and
        // addLocalButton stays null.
        if (useButtonEntry) {
            addLocalText.setVisibility(View.GONE);
            addLocalIcon.setVisibility(View.GONE);
            addLocalButton.setVisibility(View.VISIBLE);
        } else {
            addLocalText.setVisibility(View.VISIBLE);
            addLocalIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the title bar, grid and local loader. sourceFrom must already be set because it is
     * passed to the loader here.
     */
    private void initMainView() {
        holdingLayout = findViewById(R.id.holding);
        titleBar = findViewById(R.id.header);
        titleBar.setTitle(getString(R.string.vivo_magazine_settings_using));
        titleBar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Tapping the title scrolls the grid back to the first item.
        titleBar.setOnTitleClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gridView.smoothScrollToPosition(0);
                    }
                });
        emptyBlankView = findViewById(R.id.empty_blank_view);
        updateContainer = findViewById(R.id.update_container);
        nestedLayout = findViewById(R.id.nested_layout);
        gridView = findViewById(R.id.grid);
        this.wallpaperAdapter = new UsingWallpaperAdapter();
        int spanCount = 4;
        GridLayoutManager layoutManager =
                new GridLayoutManager(this, spanCount);
        GridLayoutManager.SpanSizeLookup spanSizeLookup =
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = wallpaperAdapter.getItemViewType(position);
                        // Section headers span the whole row
                        if (viewType == 1000) {
                            return 4;
                        }
                        return 1;
                    }
                };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        gridView.setLayoutManager(layoutManager);
        RecyclerViewHelper.get(this)
                .attach(gridView);
        // Square cells, one span wide: the height is the screen width divided by the four spans.
        // For example, 1080 px wide gives 270 px per item.
        int itemHeight =
                getResources().getDisplayMetrics().widthPixels / spanCount;
        this.wallpaperAdapter.setItemHeight(itemHeight);
        // The activity is passed in and implements LastUpdateTimeListener, so the time it stores
        // and returns is this activity's lastUpdateTime.
        localLoader =
                new LocalWallpaperLoader(
                        this, this, updateContainer);
        localLoader.setSource(sourceFrom);
        gridView.setAdapter(this.wallpaperAdapter);
        applyBottomPadding();
        // First empty-state check. It is delayed and does no data notify, since no list has been
        // loaded yet.
        this.updateView(false, true);
        UiHelper.mirrorBackIcon(
                (ImageView) this.findViewById(R.id.back));
    }

    private void onAddLocalClick(View v) {
        this.pickLocalImage();
    }

    /**
     * Rebuilds the grid from the manager's current list. It is the callback passed to the storage
     * permission check in onResume.
     */
    private void reloadWallpapers() {
        if (wallpaperManager != null) {
            updateWallpaperList(wallpaperManager.getWallpaperList());
        }
    }

    /**
     * Without storage permission it only requests it under code 7080. Otherwise it cancels any
     * running GalleryPickTask and starts a new one, so at most one pick runs at a time. It then
     * sends the source report unless WallpaperStateHelper says it was already sent.
     */
    private void pickLocalImage() {
        if (!permissionHelper.hasStoragePermission(this)) {
            permissionHelper.requestStoragePermission(
                    this, 7080, null, null);
        } else {
            if (addLocalTask != null) {
                addLocalTask.cancel(true);
            }
            addLocalTask =
                    new GalleryPickTask(this);
            addLocalTask.execute("");
            if (!WallpaperStateHelper.isSourceReported()) {
                this.sendSourceCommand();
            }
        }
    }

    /**
     * Pending messages are dropped before the thread quits. Both fields are nulled so the later
     * null checks skip sending.
     */
    private void releaseHandlers() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * The cmd 39 report carries the entry source; nothing is sent once the manager is gone.
     */
    private void sendSourceCommand() {
        Bundle data = new Bundle();
        data.putInt("cmd", 39);
        if (wallpaperManager != null) {
            data.putInt("source", sourceFrom);
            wallpaperManager.reportData(data);
        }
    }

    private void sendAddLocCommand() {
        if (wallpaperManager != null) {
            Bundle data = new Bundle();
            data.putInt("cmd", 37);
            data.putString("type", "add_loc");
            data.putString("name", String.valueOf(0));
            wallpaperManager.reportData(data);
        }
    }

    private void sendStartAddCommand() {
        if (!progressShowing) {
            progressShowing = true;
            Bundle data = new Bundle();
            data.putInt("cmd", 35);
            data.putString("type", "add_loc");
            if (wallpaperManager != null) {
                wallpaperManager.reportData(data);
            }
        }
    }

    /**
     * Only the OS 11 layout pads the grid bottom: 100dp with the add-wallpaper layout, else 64dp.
     * Turning clipToPadding off lets items scroll through the padded area instead of being cut at
     * its edge.
     */
    private void applyBottomPadding() {
        if (!useOsElevenLayout) {
            return;
        }
        float bottomPadding = useAddWallpaperLayout ? 100f : 64f;
        gridView.setClipToPadding(false);
        gridView.setPadding(
                0,
                0,
                0,
                DimenUtil2.dpToPx(this, bottomPadding));
    }

    /**
     * Handles the picker result for request 1101 and only logs other request codes. It collects
     * the picked uris from EXTRA_STREAM, joins their last path segments into a comma-separated id
     * list, and sends that with the count to the worker. For example, uris ending in /media/12 and
     * /media/34 give ids "12,34" and size 2. A null intent, null list or empty list returns early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.warn("WallUsingActivity", "Result: " + resultCode);
        if (1101 != requestCode) {
            Logger.warn("WallUsingActivity", "Not PICK_IMG_REQUEST");
        } else {
            if (data == null) {
                Logger.warn("WallUsingActivity", "Nothing returned");
                return;
            }
            ArrayList<Uri> imgs =
                    IntentUtil.getParcelableArrayListExtra(
                            data, Intent.EXTRA_STREAM);
            if (imgs == null) {
                Logger.debug("WallUsingActivity", "imgs is null");
                return;
            }
            if (imgs.isEmpty()) {
                Logger.debug("WallUsingActivity", "imgs is empty");
                return;
            }
            int count = 0;
            StringBuilder idBuilder = new StringBuilder();
            // The last path segment of each picked uri is used as the image id
            for (Uri uri : imgs) {
                ++count;
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments != null && !pathSegments.isEmpty()) {
                    // The first id is written bare and each later one gets a leading comma.
                    if (1 == count) {
                        idBuilder.append(pathSegments.get(pathSegments.size() - 1));
                    } else {
                        idBuilder.append(",").append(pathSegments.get(pathSegments.size() - 1));
                    }
                }
            }
            Bundle bundle = new Bundle();
            // size is the number of picked uris, taken from the list itself rather than from the
            // ids joined.
            bundle.putInt(
                    "size", imgs.size());
            bundle.putString("ids", idBuilder.toString());
            // The worker turns the bundle into importLocalImages(ids, size). Nothing is sent once
            // the handlers are released.
            if (workerHandler != null) {
                workerHandler
                        .obtainMessage(1, bundle)
                        .sendToTarget();
            }
        }
    }

    /**
     * Night-mode bits are compared with nightMode, so the loader and adapter hear only of real
     * theme changes. The icon tint, text color and card background are reapplied on every
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode != nightMode) {
            nightMode = mode;
            if (localLoader != null) {
                localLoader.onUiModeChanged();
            }
            if (wallpaperAdapter != null) {
                wallpaperAdapter.updateGroupTitleColor();
            }
        }
        if (DarkModeHelper.isNightMode(this)) {
            addLocalIcon.getDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else {
            addLocalIcon.getDrawable()
                    .setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
        }
        if (addLocalText != null && useAddWallpaperLayout) {
            addLocalText.setTextColor(
                    getResources().getColor(R.color.vivo_magazine_wall_using_text_color));
        }
        if (noBlurBackgroundView != null) {
            noBlurBackgroundView.setBackground(
                    getResources()
                            .getDrawable(R.drawable.vivo_magazine_menu_add_local_picture_background));
        }
    }

    /**
     * Order matters here. The intent source and layout flags are read before the content view and
     * the two init methods use them. initMainView runs first because initAddWallpaperView needs
     * holdingLayout. Receivers, the manager, the worker thread and the router come afterwards, and
     * nightMode is recorded last as the baseline for onConfigurationChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("WallUsingActivity", "onCreate");
        startTimeMillis = System.currentTimeMillis();
        Intent intent = this.getIntent();
        if (intent != null) {
            sourceFrom =
                    IntentUtil.getIntFromIntent(
                            intent, "from", 2);
        }
        useButtonEntry = DeviceModeHelper.useButtonEntry();
        useAddWallpaperLayout = DeviceModeHelper.useAddWallpaperLayout();
        useOsElevenLayout = DeviceModeHelper.useOsElevenLayout();
        setContentView(R.layout.wall_using_activity_for_os_12);
        this.initMainView();
        this.initAddWallpaperView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNSHARED);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        // Media broadcasts carry a file: data uri, so the filter must declare that scheme or they
        // would not match.
        filter.addDataScheme("file");
        this.registerReceiver(mediaStateReceiver, filter);
        IntentFilter iFilter =
                new IntentFilter();
        iFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        this.registerReceiver(localeReceiver, iFilter);
        mainHandler = new Handler();
        // Turns the import broadcasts into codes for handleCompressMessage. It posts them to
        // mainHandler, created on the main thread in onCreate, so the dialog is only touched
        // there.
        localBroadcastReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null) {
                            Logger.debug("WallUsingActivity", "mLocalBroadcastReceiver,intent is null,return");
                            return;
                        }
                        final String action = intent.getAction();
                        final Message msg = new Message();
                        if ("com.vivo.magazine.action.CANCEL_ADD_LOCAL_WALLPAPERS".equals(action)) {
                            msg.what = 1003;
                        } else if ("com.vivo.magazine.action.UPDATE_COUNT".equals(action)) {
                            msg.what = 1001;
                            // total becomes arg1 and count becomes arg2; each is 0 when the extra
                            // is missing.
                            msg.arg1 =
                                    IntentUtil.getIntFromIntent(
                                            intent, "total", 0);
                            msg.arg2 =
                                    IntentUtil.getIntFromIntent(
                                            intent, "count", 0);
                        } else if ("com.vivo.magazine.action.UPDATE_ON_RESULT".equals(action)) {
                            msg.what = 1002;
                        }
                        mainHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        handleCompressMessage(msg);
                                    }
                                });
                    }
                };
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("com.vivo.magazine.action.CANCEL_ADD_LOCAL_WALLPAPERS");
        localFilter.addAction("com.vivo.magazine.action.UPDATE_ON_RESULT");
        localFilter.addAction("com.vivo.magazine.action.UPDATE_COUNT");
        LocalBroadcastHelper.getInstance(this)
                .register(
                        localBroadcastReceiver, localFilter);
        // Published to the static field right away, so worker messages can find it.
        wallpaperManager =
                new MagazineServiceDelegate2(this, true, false, null, false);
        setWallpaperManager(wallpaperManager);
        wallpaperManager.pauseFirstListUpdate();
        wallpaperManager.addListener(
                new MagazineServiceDelegate2.ServiceListener() {
                    @Override
                    public void onWallpaperListChanged(PreviewWallpaperList wallpaperList, boolean fromCache, int errCode) {
                        Logger.info("WallUsingActivity", "onListChanged...");
                        PreviewWallpaperList wList =
                                wallpaperManager.getWallpaperList();
                        if (wList != null) {
                            updateWallpaperList(wList);
                        } else {
                            updateWallpaperList(wallpaperList);
                        }
                        loadServiceSettings();
                    }

                    @Override
                    public void onSettingsUpdate(Bundle bundle) {}

                    @Override
                    public void onAdConfigChanged(Bundle bundle) {}

                    @Override
                    public void onAdDataChanged(Bundle bundle) {}
                });
        // On connection the manager checks its files and the grid is rebuilt from its list.
        wallpaperManager.addConnectionListener(
                new MagazineServiceDelegate2.EmptyServiceListener() {
                    @Override
                    public void onServiceConnected() {
                        if (wallpaperManager != null) {
                            wallpaperManager.checkFiles();
                            updateWallpaperList(wallpaperManager.getWallpaperList());
                        }
                    }
                });
        // Worker messages run on this thread: 0 deletes wallpapers, 1 imports picked images and 2
        // refreshes.
        this.workerThread = new HandlerThread("wallusing");
        workerThread.start();
        workerHandler =
                new WallpaperMessageHandler(
                        workerThread.getLooper());
        // Registered here and removed in onDestroy.
        ListenerHelper.getInstance().addListener(this);
        // When the router connects, the last update time is loaded; a failed connection is
        // ignored.
        this.serviceRouter =
                new ServiceRouter(
                        this,
                        new ServiceRouter.ConnectionListener() {
                            @Override
                            public void onConnected() {
                                WallUsingActivity.this.loadServiceSettings();
                            }

                            @Override
                            public void onConnectFailed() {}
                        },
                        false);
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Reports the time spent on the page since startTimeMillis, then tears down. Each receiver is
     * unregistered in its own try, so one failure does not skip the rest. The manager is released
     * and the static copy cleared before the worker stops. The load task is cancelled so no result
     * reaches the adapter afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingsReporter.reportPageLeave(this, startTimeMillis, "com.vivo.preview_module.ui.WallUsingActivity", R.string.vivo_magazine_settings_using, sourceFrom);
        Logger.debug("WallUsingActivity", "onDestroy");
        ScreenUtil.releaseActivityResources(this);
        ScreenUtil.clearActivity(this);
        serviceRouter.release();
        if (addLocalTask != null) {
            addLocalTask.cancel(true);
            addLocalTask = null;
        }
        try {
            this.unregisterReceiver(this.mediaStateReceiver);
        } catch (Exception e) {
            Logger.errorWithThrowable("WallUsingActivity", "onDestroy", e);
        }
        try {
            this.unregisterReceiver(this.localeReceiver);
        } catch (Exception e) {
            Logger.errorWithThrowable("WallUsingActivity", "onDestroy", e);
        }
        try {
            LocalBroadcastHelper.getInstance(this)
                    .unregister(localBroadcastReceiver);
        } catch (Exception e) {
            Logger.error("WallUsingActivity", "onDestroy " + e);
        }
        if (wallpaperManager != null) {
            wallpaperManager.release();
            wallpaperManager = null;
            setWallpaperManager(null);
        }
        releaseHandlers();
        ListenerHelper.getInstance().removeListener(this);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * Leaving the screen closes the compress dialog and asks the worker to refresh. The field
     * still holds the dialog, so the next progress update shows it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("WallUsingActivity", "onPause");
        if (this.compressProgressDialog != null) {
            this.compressProgressDialog.dismiss();
            if (workerHandler != null) {
                workerHandler.obtainMessage(2).sendToTarget();
            }
        }
    }

    /**
     * checkStoragePermission returns whether permission is held and takes reloadWallpapers as its
     * callback. With permission and a live manager the files are checked, and the local loader
     * refreshes on every resume.
     */
    @Override
    protected void onResume() {
        Logger.info("WallUsingActivity", "onResume: ");
        super.onResume();
        boolean granted = this.permissionHelper.checkStoragePermission(
            this,
            () -> {
                reloadWallpapers();
            });
        if (granted && wallpaperManager != null) {
            wallpaperManager.checkFiles();
        }
        if (localLoader != null) {
            localLoader.refresh();
        }
    }

    /**
     * Dims the icon and text to 40% while pressed and restores them on release or cancel.
     * Returning false leaves the event to the view, so the click listener still fires.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                addLocalIcon.setAlpha(0.4f);
                addLocalText.setAlpha(0.4f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                addLocalIcon.setAlpha(1f);
                addLocalText.setAlpha(1f);
                break;
        }
        return false;
    }

    /**
     * Static, so it keeps no reference to the activity. It reaches the manager through
     * getWallpaperManager, and each case does nothing once that returns null.
     */
    private static class WallpaperMessageHandler extends Handler {
        public WallpaperMessageHandler(Looper looper) {
            super(looper);
        }

        private void handleRefresh() {
            MagazineServiceDelegate2 manager =
                    WallUsingActivity.getWallpaperManager();
            if (manager != null) {
                manager.refreshWallpapers();
            }
        }

        private void handleWallpaperList(Message msg) {
            MagazineServiceDelegate2 manager =
                    WallUsingActivity.getWallpaperManager();
            if (manager != null) {
                // msg.obj must be an ArrayList of the wallpapers to delete.
                manager.deleteWallpapers((ArrayList) msg.obj, 2);
            }
        }

        /**
         * msg.obj is the bundle built in onActivityResult, holding ids and size.
         */
        private void handleAddedIds(Message msg) {
            MagazineServiceDelegate2 manager =
                    WallUsingActivity.getWallpaperManager();
            if (manager != null) {
                Bundle data = (Bundle) msg.obj;
                manager.importLocalImages(data.getString("ids"), data.getInt("size"));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 0, 1 and 2 are ignored.
            switch (msg.what) {
                case 0:
                    handleWallpaperList(msg);
                    break;

                case 1:
                    handleAddedIds(msg);
                    break;

                case 2:
                    handleRefresh();
            }
        }
    }

    /**
     * Raw AsyncTask whose input is a one-element array holding the showing wallpaper infos.
     * Filtering, database queries and grouping run off the main thread, and onPostExecute applies
     * the groups on the main thread. A cancelled task never reaches onPostExecute, and the
     * isCancelled checks also stop work early.
     */
    private class WallpaperLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objs) {
            return loadWallpaperItems((List[]) objs);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyLoadedItems((List) result);
        }

        /**
         * Skips entries with dynamic wallpaper info or keyId -3, with no urlLocal or no file on
         * disk, with an ad id, and sub videos. Each remaining entry becomes a WallpaperViewState,
         * marked preloaded when its imageId is among the images sharing the newest create_time. A
         * cancel at any point yields an empty list.
         */
        protected List loadWallpaperItems(List... srcLists) {
            if (isCancelled()) {
                return new ArrayList();
            }
            List<WallpaperInfo> srcList = srcLists[0];
            if (srcList == null || srcList.isEmpty()) {
                return new ArrayList();
            }
            List<WallpaperViewState> createFailedList =
                    new ArrayList(
                            srcList.size());
            Logger.debug(
                    "WallUsingActivity",
                    "try to query last img download time");
            // Queried once per run rather than per item, and the resulting id list is reused for
            // every entry.
            String createTime =
                    WallUsingActivity.queryLastImgCreateTime(WallUsingActivity.this);
            Logger.debug("WallUsingActivity", "last img time : " + createTime);
            List<String> lastImgIds =
                    WallUsingActivity.queryImagesByCreateTime(
                            WallUsingActivity.this, createTime);
            Logger.debug(
                    "WallUsingActivity",
                    "last imgs count : " + lastImgIds.size());
            for (WallpaperInfo info : srcList) {
                if (isCancelled()) {
                    return new ArrayList();
                }
                if (info.dynamicWallpaperInfo != null || info.keyId == -3) {
                    continue;
                }
                String path = info.urlLocal;
                if (path == null) {
                    Logger.debug("WallUsingActivity", "urlLocal == null");
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    Logger.debug("WallUsingActivity", "file missed, " + info.urlLocal);
                    continue;
                }
                if (!TextUtils.isEmpty(info.adId)) {
                    Logger.debug(
                            "WallUsingActivity",
                            "skip ad imgs, adId = "
                                    + info.adId
                                    + ", title = "
                                    + info.title);
                    continue;
                }
                if (info.isSubVideo()) {
                    Logger.debug(
                            "WallUsingActivity",
                            "sub video not show!");
                    continue;
                }
                WallpaperViewState item =
                        new WallpaperViewState(info);
                // The log below calls this flag "is new". It is true only for images from the
                // latest create_time batch.
                item.setPreloadEnabled(lastImgIds.contains(info.imageId));
                item.updateAllowed(
                        info.isVideoWallpaper() || info.isNormalVideo(),
                        WallUsingActivity.this);
                createFailedList.add(item);
                Logger.debug(
                        "WallUsingActivity",
                        "WallpaperItemLoader, add one item, is new ? "
                                + item.isPreloadEnabled());
            }
            return this.sortWallpapers(createFailedList);
        }

        /**
         * Splits by sourceType: 0 goes to the static group, any other value to the dynamic group.
         * The result always holds the static list, even when empty, and holds the dynamic list
         * only when it has items. For example, 5 static and 3 dynamic give two lists of 5 and 3;
         * no dynamic items give just the list of 5.
         */
        private List sortWallpapers(List<WallpaperViewState> srcList) {
            List<List<WallpaperViewState>> combiList = new ArrayList();
            List<WallpaperViewState> staticList = new ArrayList();
            List<WallpaperViewState> dynamicList = new ArrayList();
            for (WallpaperViewState item : srcList) {
                if (item.sourceType == 0) {
                    staticList.add(item);
                } else {
                    dynamicList.add(item);
                }
                if (item.wallpaper != null) {
                    Logger.debug("WallUsingActivity", "reorderList:" + item.wallpaper.toString());
                }
            }
            combiList.add(staticList);
            if (dynamicList.size() > 0) {
                combiList.add(dynamicList);
            }
            Logger.debug("WallUsingActivity", "sort using wallpapers over.");
            return combiList;
        }

        /**
         * Flattens the groups for the adapter. staticCount is the size of the group led by a
         * sourceType 0 item. For 5 static and 3 dynamic items of sourceType 1, the adapter gets 9
         * entries with staticCount 5, while WallpaperListHolder gets only the 8 real items.
         */
        protected void applyLoadedItems(List targetLists) {
            if (isCancelled()) {
                return;
            }
            List<WallpaperViewState> items = new ArrayList();
            List<WallpaperViewState> allCategoryItems = new ArrayList();
            WallpaperViewState firstItem = null;
            int staticCount = 0;
            for (List<WallpaperViewState> cldList : (List<List>) targetLists) {
                firstItem =
                        (WallpaperViewState) ListUtils.getItemAt(cldList, 0);
                if (firstItem != null) {
                    // A null item stands for the header in front of the dynamic group
                    if (firstItem.sourceType == 1) {
                        items.add(new WallpaperViewState(null));
                    } else if (firstItem.sourceType == 0) {
                        staticCount = cldList.size();
                    }
                }
                items.addAll(cldList);
                allCategoryItems.addAll(cldList);
            }
            wallpaperAdapter.setWallpapers(items, staticCount);
            WallpaperListHolder.getInstance()
                    .replaceWallpapers(allCategoryItems);
            // Updates the empty state at once and notifies the adapter.
            WallUsingActivity.this.updateView(true, false);
        }
    }

    /**
     * Cancels any running load first, so only the latest list reaches the adapter. A null list
     * leaves the grid as it is.
     */
    private void updateWallpaperList(PreviewWallpaperList wList) {
        if (wList == null) {
            Logger.info("WallUsingActivity", "updateData: failed wallpaperList == null ");
            return;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask =
                new WallpaperLoadTask();
        loadTask.execute(new List[]{wList.getShowingInfos()});
    }

    /**
     * Swaps the grid area for the blank view when empty, and back otherwise.
     */
    private void updateEmptyView(boolean isEmpty) {
        Logger.info("WallUsingActivity", "updateEmptyView..." + isEmpty);
        if (isEmpty) {
            nestedLayout.setVisibility(View.GONE);
            emptyBlankView.show();
        } else {
            nestedLayout.setVisibility(View.VISIBLE);
            emptyBlankView.dismiss();
        }
    }

    /**
     * Part of LastUpdateTimeListener. It stores the time locally and sends it through the router
     * in a bundle built with 6504 and the time under "value".
     */
    @Override
    public void saveLastUpdateTime(long lastUpdatedTime) {
        if (serviceRouter == null) {
            Logger.debug("WallUsingActivity", "mServiceRouter is null when updateLastUpdateTimeForWallUsing");
        }
        lastUpdateTime = lastUpdatedTime;
        serviceRouter.updateLastUpdateTimeForWallUsing(
                new BundleBuilder(
                                6504)
                        .putLong(
                                "value",
                                lastUpdatedTime)
                        .build());
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * The empty state follows WallpaperListHolder rather than the adapter. delay waits 300ms so
     * the cache has a chance to fill. Nothing happens until the local loader exists.
     */
    private void updateView(boolean updateData, boolean delay) {
        Logger.info("WallUsingActivity", "updateView...");
        if (localLoader != null) {
            if (delay) {
                gridView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                updateEmptyView(WallpaperListHolder.getInstance().getWallpapers().isEmpty());
                            }
                        },
                        300);
            } else {
                updateEmptyView(WallpaperListHolder.getInstance().getWallpapers().isEmpty());
            }
            if (updateData) {
                wallpaperAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Calls super only when not already finishing, so the media, locale and navigation paths can
     * all call finish without repeating it.
     */
    @Override
    public void finish() {
        if (!isFinishing()) {
            super.finish();
        }
    }

    /**
     * Returns the img_id of every non-deleted image of type 1 or 5 whose create_time equals the
     * given value. An error or a null cursor gives an empty or partial list, and the cursor is
     * closed in every case.
     */
    private static ArrayList queryImagesByCreateTime(
            Context context, String createTime) {
        ArrayList<String> result = new ArrayList();
        Cursor cursor = null;
        try {
            Uri uri =
                    MagazineDataProvider.INSTANCE.getImgsUri();
            String[] projection = {"img_id"};
            String selection =
                    "(img_type = 1 or img_type = 5) and del_flag <> 1 and create_time = ?";
            String[] selectionArgs = {createTime};
            String sortOrder = "create_time DESC";
            cursor =
                    context.getContentResolver()
                            .query(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int idIdx = cursor.getColumnIndex("img_id");
                    result.add(cursor.getString(idIdx));
                }
            }
        } catch (Exception e) {
            Logger.error("WallUsingActivity", " " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns the create_time of the most recent downloaded image of type 1 or 5. It returns an
     * empty string when no row is found or the query fails. The limit is appended to the sort
     * order so only one row comes back.
     */
    private static String queryLastImgCreateTime(Context context) {
        Cursor cursor = null;
        try {
            Uri uri =
                    MagazineDataProvider.INSTANCE.getImgsUri();
            String[] projection = {"id", "create_time"};
            String selection = "(img_type = 1 or img_type = 5) and down_status = 1";
            String sortOrder = "create_time desc limit 1";
            cursor =
                    context.getContentResolver()
                            .query(uri, projection, selection, null, sortOrder);
            if (cursor != null && cursor.moveToNext()) {
                int idIdx = cursor.getColumnIndex("id");
                String lastId = cursor.getString(idIdx);
                int timeIdx = cursor.getColumnIndex("create_time");
                String lastTime = cursor.getString(timeIdx);
                Logger.debug(
                        "WallUsingActivity",
                        "getLastImgCreateTime, last, id:"
                                + lastId
                                + ", time:"
                                + lastTime);
                return lastTime;
            }
        } catch (Exception e) {
            Logger.error("WallUsingActivity", " " + e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return "";
    }

    /**
     * Every bound view gets the press dimming from onTouch and the click that opens the picker.
     */
    private void bindClickListeners(View view) {
        view.setOnTouchListener(this);
        view.setOnClickListener(this.clickListener);
    }

    /**
     * Called with the new manager in onCreate and with null in onDestroy.
     */
    private static void setWallpaperManager(MagazineServiceDelegate2 manager) {
        sharedWallpaperManager = manager;
    }
}
