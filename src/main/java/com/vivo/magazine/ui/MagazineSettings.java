/*
 * Runs the lock-screen magazine settings screen. It copies switch values held by a remote magazine
 * service into a local MagazineSettingsState, has SettingsContentFragment show them, and turns
 * user switch changes back into service bundles, keyguard theme switches and analytics reports.
 * Data comes in through readSettingsFromService, which runs when the ServiceRouter connects, when
 * the page resumes, and when one of four global magazine settings changes; each load is followed
 * on the main thread by refreshSettingsState and a delayed shortcut check. Switch handlers update
 * the local state first, post the service call to a worker thread through ThreadDispatcher, and
 * then refresh the fragment on the main thread. refreshSettingsEnableState decides which
 * preferences are enabled, using the state, system or car mode, the keyguard theme and a short
 * window after a poster click.
 */
package com.vivo.magazine.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.magazine.activity.ProcessActivityStarter;
import dialog.DialogHelper;
import eventreport.EventReporter;
import app.alvalio.FfpmReportHelper;
import app.alvalio.MagazineServiceProvider;
import app.background.MagazineGlobalConfig;
import magazine.settings.MagazineSettingsReporter;
import magazine.settings.MagazineSettingsState;
import permission.NetPermissionHelper;
import app.storage.PreviewSourceManager;
import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.webcache.ReportServiceHolder;
import service.router.BundleBuilder;
import service.router.RemoteServiceCallback;
import service.router.ServiceRouter;
import app.magazine.ui.MenuEntryUtils;
import playback.AbstractShortcutWorker;
import searchindex.SearchIndexProvider;
import searchindex.SearchIndexSource;
import shortcut.ShortcutHelper;
import snackbar.SnackbarBuilder;
import app.permission.MSStoragePermissionChecker;
import zenvenix.wrapper.ZenveNixWrapper;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.IpcService;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.CompressUtil;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.PrivacyInfoReporter;
import com.vivo.base_library.utils.ScreenConstants;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StatusBarUtils;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.kotlin.SystemModeManager;
import com.vivo.preview_module.R;
import com.vivo.preview_module.about.AboutActivity;
import com.vivo.preview_module.pager.helper.ImagePageActivityManager;
import com.vivo.preview_module.subscribe.SubscribeTipHelper;
import com.vivo.preview_module.ui.SettingFragmentActivity;
import com.vivo.preview_module.ui.UiHelper;
import com.vivo.preview_module.ui.WallLockScreenFootPrintActivity;
import com.vivo.preview_module.ui.dialogs.CloseCallback;
import com.vivo.preview_module.ui.dialogs.CloseConfirmDialog;
import com.vivo.preview_module.ui.dialogs.CloseMagazineDialog;
import com.vivo.preview_module.ui.dialogs.CloseMagazineSlideDialog;
import com.vivo.preview_module.ui.dialogs.CloseRotateWallpapersDialog;
import com.vivo.preview_module.util.ColdStartHelper;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TitleBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class MagazineSettings extends SettingFragmentActivity implements IMagazineSettingsActivity {

    private static final String TAG = "MagazineSettings";

    /**
     * Compared with the launch intent's action in isDownloadVersionAction; onResume sends the
     * version-query and settings-sync reports when it matches.
     */
    private static final String ACTION_DOWNLOAD_VERSION = "com.vivo.magazine.ACTION_DOWNLOAD_VRESION";
    /**
     * Preferences file and key in the storage context that make the first-visit flag survive
     * across launches; checkFirstAccessSettings reads and writes them.
     */
    private static final String MAGAZINE_UI_STORAGE_SP = "vivo_magazine_ui_process_sp";
    private static final String IS_FIRST_ACCESS_SETTINGS = "is_first_access_settings";
    /**
     * Registered with the global settings manager in onCreate together with two other keys, and
     * unregistered in onDestroy.
     */
    private static final String LOCK_SCREEN_SETUP_NEW = "lock_screen_setup_new";
    private boolean mReComEnabled;
    private SettingsContentFragment mSettingsFragment;
    private TitleBar mTitleBar;
    /**
     * Starts as true, then checkFirstAccessSettings overwrites it with the stored value, or with
     * false if reading storage throws.
     */
    private boolean mIsFirstAccessSettings = true;
    private SystemModeManager mSystemModeManager;
    private boolean mIsSystemMode;
    private boolean mIsCarMode;
    private MagazineSettingsReporter mSettingsReporter;
    /**
     * Feeds settings search from a static instance, so it cannot touch activity state. It builds a
     * flat list in display order under a single header, and the rows it includes depend on the
     * device: child users get no rotate_wallpapers row, the phone_icon title depends on the ROM
     * version, wallpaper_entrance appears only below the isRomAtLeast12Alt level, and
     * authentication appears only when the keyguard is secure.
     */
    public static final SearchIndexSource settingsProvider = new SearchIndexProvider(){
        @Override
        public List getRawData(Context context, boolean isFromGuide) {
            ArrayList items = new ArrayList();
            Resources resources = context.getResources();
            String header = resources.getString(R.string.vivo_magazine_text_setting);
            // Taken from the application context rather than the caller's context, so the
            // secure-keyguard check is the same whatever context the search host passes in.
            KeyguardManager keyguardManager = AppContextHolder.getApplication().getSystemService(KeyguardManager.class);
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "lockscreen_poster", resources.getString(R.string.vivo_magazine_text_setting));
            if (!CommonUtil2.isChildUser()) {
                MenuEntryUtils.addWallpaperSettingItem(context, items, header, "rotate_wallpapers", resources.getString(R.string.vivo_magazine_auto_play_title));
            }
            // The key stays "phone_icon" on every ROM; only the visible title switches to the
            // bottom-wallpaper wording from ROM 14 on.
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "phone_icon", resources.getString(VersionUtils.isRomAtLeast14() ? R.string.vivo_magazine_lockscreen_bottom_wallpaper_settings:R.string.vivo_magazine_dialer_icon));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "update_wallpapers", resources.getString(R.string.vivo_magazine_auto_update_lockscreen_with_mobile));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "manage_lockscreen_wallpaper", resources.getString(R.string.vivo_magazine_manage_lockscreen_wallpaper));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "lockscreen_footprint", resources.getString(R.string.vivo_magazine_lockscreen_footprint));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "magazine_slide", resources.getString(R.string.vivo_magazine_preview_enable_slip_in));
            if (!BuildFeatures.isRomAtLeast12Alt()) {
                MenuEntryUtils.addWallpaperSettingItem(context, items, header, "wallpaper_entrance", resources.getString(R.string.vivo_magazine_lockscreen_entrance_new));
            }
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "add_icon", resources.getString(R.string.vivo_magazine_create_shortcut));
            // The authentication row is indexed only when a PIN, pattern or password is set,
            // because isKeyguardSecure returns false otherwise.
            if (keyguardManager.isKeyguardSecure()) {
                MenuEntryUtils.addWallpaperSettingItem(context, items, header, "authentication", resources.getString(R.string.vivo_magazine_authentication_cycle));
            }
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "my_favourites", resources.getString(R.string.vivo_magazine_favorite_page_title));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "vivo_account_setting", resources.getString(R.string.vivo_magazine_vivo_account_setting));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "help_feedback", resources.getString(R.string.vivo_magazine_settings_faq_os15));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "check_for_updates", resources.getString(R.string.vivo_magazine_check_update_title));
            MenuEntryUtils.addWallpaperSettingItem(context, items, header, "about", resources.getString(R.string.vivo_magazine_settings_about));
            return items;

        }
    };

    /**
     * Copied from the state by syncSystemModeState, so it holds the entrance flag as of the last
     * sync, not a live value.
     */
    private boolean mIsEntranceOpen;
    /**
     * Single shared holder of every switch value. The service fills it in readSettingsFromService,
     * the switch handlers write it, and refreshSettingsEnableState and the dialogs read it.
     */
    private final MagazineSettingsState mSettingsState = new MagazineSettingsState();
    /**
     * Main-looper handler created in onCreate and set to null in onDestroy; captureWallpaper
     * checks for null so that it stops scheduling snapshots once the page is destroyed.
     */
    private Handler mHandler = null;
    /**
     * Points to updateWelcomeView once initColdStartImage succeeds; it stays null in system or car
     * mode and before Android 13, and then captureWallpaper does nothing past clearing the image.
     */
    private Runnable mHideWelcomeRunnable;
    private ImageView mWelcomeImageView;
    /**
     * Time of the last snapshot request. A request within 1000 ms of it cancels the pending
     * runnable before posting a new one.
     */
    private long mLastCaptureTime;
    private Bitmap mWelcomeBitmap;
    private ColdStartHelper mColdStartHelper;
    /**
     * getIntent returns the real launch intent while this is true and an empty Intent otherwise.
     */
    private boolean mIntentEnable = true;
    /**
     * Set in the router's onConnected. refreshFragmentContent does nothing until it is true,
     * because the switch values are not loaded before that.
     */
    private boolean mServiceConnected;

    /**
     * Flags recording what the user changed during this visit; onStop passes them all to
     * reportExitEvent.
     */
    private boolean mMagazineEnableChanged = false;
    private boolean mAutoUpdateEnableChanged = false;
    private boolean mAutoPlayEnableChanged = false;
    private boolean mEntranceEnableChanged = false;
    private boolean mWallpaperEnableChanged = false;
    private boolean mShortcutCreateChanged = false;
    private boolean mAuthenticationChanged = false;

    private final MSStoragePermissionChecker mPermissionChecker = new MSStoragePermissionChecker();
    private ServiceRouter mServiceConnector;
    /**
     * Entry source read from the "from" extra, defaulting to 2. A value of 2 also registers this
     * activity with PreviewSourceManager in onCreate and clears ImagePageActivityManager in
     * onDestroy.
     */
    private int mFromSource;

    private PrivacyDialogManager mUpdateDialogChecker;

    private ShortcutHelper mShortCutHelper;

    private ContentObserver mDialerObserver;
    private Context mAppContext;
    private CloseConfirmDialog mMagazineDialog;
    private boolean mCloseDialogShowing = false;
    private long mCreateTime = -1L;
    private boolean mPageCreated = false;
    private String mUserId;

    /**
     * Static, so the 800 ms fast-click window is shared by every instance of this screen, not kept
     * per activity.
     */
    private static long mLastClickTime;
    /**
     * Pipe-joined record of which sub-pages the user opened, in first-click order (for example
     * "1|3" when the mine entry comes before the footprint page). It is sent with the autoplay
     * report in onDestroy.
     */
    private String mPageFromHistory = null;
    private boolean mFirstMineEntryClick = true;
    private boolean mFirstFootPrintClick = true;
    private int mSettingsMode;
    /**
     * Holds the authorize type read at creation; mSettingsMode copies it for the exit report.
     */
    private AuthenticationSaver mPrefs;
    /**
     * Set by onMagazineSwitchClicked and cleared at the end of refreshSettingsEnableState. While
     * it is set, the next enable pass trusts the state's switch values over the current keyguard
     * theme.
     */
    private boolean mLockScreenPosterClicked = false;
    /**
     * Baseline values captured when settings are loaded with isInitializing set. onDestroy reports
     * them next to the final state so the reporter can tell what changed.
     */
    private boolean mMagazineSlideEnabledCached;
    private boolean mNetWorkUpdateCached;
    private boolean mAutoPlayEnabledCached;
    private boolean mDialerOpenCached;
    private boolean mDailyRecommendationCached;
    private boolean mUpdateEnableCached;
    /**
     * Last dialer value this page set or loaded; it is passed to reportAutoPlayChange in
     * onDestroy.
     */
    private boolean mDialerState;
    /**
     * Binder passed to the service only with the command-3 version check. Its result sets the
     * check-updates badge.
     */
    private final VersionCheckCallback mCheckUpdateCallback = new VersionCheckCallback();
    /**
     * Answers the net-permission dialog opened by showVersionDialog.
     */
    private final PrivacyDialogCallback mPrivacyConfirmListener = new PrivacyDialogCallback() {
        @Override
        public void onConfirm() {
            // Grants the permission both locally and in the service before anything that depends
            // on it runs, since checkStoragePermission below only does something when the net
            // permission is already true.
            updatePermissionValue(1);
            NetPermissionHelper.updateSpPermission(MagazineSettings.this, true, true, "MagazineSettings.onPositiveButtonClick");
            onPrivacyAgreed();
            checkStoragePermission();
            PrivacyInfoReporter.INSTANCE.savePrivacyInfo(getApplicationContext(), "setting");
            if (mSettingsFragment != null) {
                // Replays the click that needed the permission. mUpdateDialogChecker is non-null
                // here because showVersionDialog creates it before showing this dialog.
                mSettingsFragment.triggerPreferenceClick(mUpdateDialogChecker.getKey());
            }
        }

        @Override
        public void onCancel() {
            // Closing is delayed 500 ms through mHandler, while onDismiss below finishes at once.
            MagazineSettings.this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MagazineSettings.this.finish();
                }
            }, 500L);
        }

        @Override
        public void onDismiss() {
            MagazineSettings.this.finish();
        }
    };
    /**
     * Deadline set 500 ms ahead after a poster click; until it passes, enable refreshes not caused
     * by a click return early. It starts at 0, so the first refresh always goes through.
     */
    private long mLastPrefsUpdateTime = 0;
    private long mStayStartTime;
    private final SettingGlobalHolder.SettingGlobalListener mSettingGlobalListener = this::onSettingChanged;
    /**
     * Stays 0 until the window first gains focus, so the storage-permission prompt in
     * onWindowFocusChanged fires only once per instance.
     */
    private long mFirstFocusTime;
    /**
     * Stops a second registerContentObserver call when refreshSettingsState runs again, and makes
     * unregister a no-op when nothing is registered.
     */
    private boolean forceShowObserverRegistered = false;

    private boolean isDownloadVersionAction() {
        // Checks for null first, because getIntent is overridden and this may run before an intent
        // is present.
        return getIntent() != null && ACTION_DOWNLOAD_VERSION.equals(getIntent().getAction());
    }

    private void clearWelcomeImage() {
        // Recycles the decoded cold-start bitmap before removing the image from the view so it is
        // not held after the live list shows. It needs mWelcomeImageView to be set, which happens
        // only in initColdStartImage.
        if (mWelcomeBitmap != null) {
            mWelcomeBitmap.recycle();
            mWelcomeBitmap = null;
        }
        mWelcomeImageView.setVisibility(View.GONE);
        mWelcomeImageView.setImageBitmap(null);
    }

    private void updateForceShowDialerState() {
        boolean forceShow = false;
        try {
            // Only the exact value 1 turns force-show on; a missing setting (default 0), any other
            // value or a read failure leaves it false.
            int forceShowValue = Settings.Global.getInt(mAppContext.getContentResolver(), "magazine_dialer_force_show", 0);
            if (forceShowValue == 1) {
                forceShow = true;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "updateForceShowDialerState " + e);
        }
        final MagazineSettingsState settingsState = mSettingsState;
        if (settingsState == null) {
            return;
        }
        settingsState.setForceShowDialer(forceShow);
        // Re-runs the enable pass because the phone-icon preference depends on the force-show flag
        // when no poster click is pending.
        refreshSettingsEnableState();
    }

    private void loadAccountId() {
        AuthenticationSaver accountIdPrefs = new AuthenticationSaver(AppContextHolder.getApplication());
        // Runs on a worker thread (see initSystemMode), so mUserId can still be null if onStop
        // comes before the post completes.
        String accountId = accountIdPrefs.getAuthorizeType();
        mUserId = accountId;
    }


    /**
     * The one magazine switch drives three flags at once. Local state changes right away; the
     * service write goes to a worker thread.
     */
    private void syncMagazineSettingState(final boolean magazineEnabled) {
        mSettingsState.setWallpaperUpdateEnable(magazineEnabled);
        mSettingsState.setMagazineSlideEnable(magazineEnabled);
        mSettingsState.setAutoPlayEnable(magazineEnabled);
        ThreadDispatcher.getInstance().postWork(() ->
                updateMagazineSwitch(magazineEnabled)
        );
    }

    private static void reportLoopSwitchStepOne() {
        // The third argument tells the report steps apart: "1" when autoplay is switched on
        // directly and "12" when the magazine switch turns on while autoplay is off.
        SettingsReporter.reportLoopSwitchClose(1, null, "1");
    }

    private static void reportLoopSwitchStepTwo() {
        SettingsReporter.reportLoopSwitchClose(1, null, "12");
    }

    private void updatePermissionValue(int permission) {
        // Only 1 counts as granted; any other int is stored as denied, but the raw value still
        // goes to the service under the 5110 bundle.
        mSettingsState.setNetPermission(permission == 1);
        LogUtils2.debug(TAG, "updatePermissionValue,value = " + permission);
        mServiceConnector.updatePermission(new BundleBuilder(5110).putInt("value", permission).build());
    }

    private static void reportLoopSwitchOff() {
        SettingsReporter.reportLoopSwitchClose(0, "4", null);
    }

    /**
     * Order matters here: syncForceShowDialer may switch the magazine off before the fragment
     * redraws, and the observer is registered before the enable pass so it sees later force-show
     * changes.
     */
    private void refreshSettingsState() {
        syncForceShowDialer();
        registerForceShowDialerObserver();
        this.refreshFragmentContent();
        this.refreshSettingsEnableState();
    }

    private void updateWelcomeView() {
        // Saves a whole-activity capture only when the list is at the top; the fragment's root
        // view is then saved by shotViewAndSave, unless the fragment has no view.
        if (ViewUtil.isScrolledToTop(mSettingsFragment.getListView())) {
            ColdStartHelper.captureActivity(this);
        }
        View rootView = mSettingsFragment.getView();
        if (rootView == null) {
            return;
        }
        mColdStartHelper.shotViewAndSave(rootView);
    }

    private void onSettingChanged(String settingKey) {
        // Only the four global magazine keys trigger a reload; any other key the observer sends is
        // ignored.
        if (!("magazine_global_auto_play_enable".equals(settingKey) || "magazine_global_slide_enable".equals(settingKey) || "magazine_global_dialer_enable".equals(settingKey) || "magazine_global_magazine_enable".equals(settingKey))) {
            return;
        }
        // Reloads from the service after a 100 ms delay on a worker thread, so the change written
        // by another component is visible before it is read.
        ThreadDispatcher.getInstance().postWorkDelayed(this::loadCustomSettingsFromService, 100L);
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        LogUtils2.debug(TAG, "checkUpdate");
        // The request goes out only when the user has granted net permission and a network is
        // available; otherwise nothing is sent and the badge keeps its current state.
        if (this.mSettingsState.getNetPermission() && NetworkUtils2.isNetworkAvailable(this)) {
            sendVersionCheckCommand(3, true);
        }
    }

    private void doVersionUpdateCheck(Bundle bundle) {
        this.mServiceConnector.doVersionUpdateCheck(bundle);
    }

    /**
     * 发送版本检测
     */
    private void notifyVersionCheckCommand(final int command) {
        sendVersionCheckCommand(command, false);
    }

    /**
     * Every version-check command builds a 5103 bundle carrying the command. Only callers that
     * pass shouldNotify attach the callback binder, and in the shown code only checkUpdate
     * (command 3) does, so only that check can update the badge.
     */
    private void sendVersionCheckCommand(final int command, boolean shouldNotify) {
        LogUtils2.debug(TAG, "notifyDoVersionCheckCommand,command = " + command);
        Bundle bundle = new BundleBuilder(5103)
                .putInt("command", command)
                .build();
        if (shouldNotify) {
            bundle.putBinder("ipc_binder", mCheckUpdateCallback);
        }
        ThreadDispatcher.getInstance().postWork(() ->
                doVersionUpdateCheck(bundle)
        );
    }

    private void updateRotateState(boolean isKeyguardUnlocked, String keyCall) {
        // Two service messages for one change: the autoplay notification gets enabled as given,
        // while the rotate-state bundle (6307) gets its inverse. For example, enabled=true sends
        // value=true under 1100 and value=false under 6307.
        this.notifyAutoPlayStateChange(isKeyguardUnlocked, keyCall);
        this.mServiceConnector.updateRotateState(new BundleBuilder(6307)
                .putBoolean("value", !isKeyguardUnlocked)
                .build());
    }

    /**
     * Runs 150 ms after an autoplay toggle (see applyRalsaLor) so the redraw sees state the
     * service work may have changed.
     */
    private void refreshAfterDelay() {
        this.refreshFragmentContent();
        this.refreshSettingsEnableState();
    }

    private void switchToMagazineIfNecessary() {
        final boolean isMagazineSlideOrAutoPlayEnable = mSettingsState.isMagazineSlideOrAutoPlayEnabled();
        boolean isMagazineTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
        LogUtils2.debug(TAG, "switchToMagazineIfNecessary, " + ", isMagazineSlideOrAutoPlayEnable " + isMagazineSlideOrAutoPlayEnable
                + ", isMagazineTheme" + isMagazineTheme);
        // Keeps the keyguard theme in line with the switches. If slide or autoplay is on but the
        // magazine theme is not active, it switches to the default theme; below the
        // isRomAtLeast12Alt level, an active magazine theme with both switches off falls back to
        // the wind theme. On newer ROMs the second branch never runs.
        if (!isMagazineTheme && isMagazineSlideOrAutoPlayEnable) {
            KeyguardThemeManager2.switchToDefaultTheme(mAppContext);
        } else if (!BuildFeatures.isRomAtLeast12Alt() && isMagazineTheme && !isMagazineSlideOrAutoPlayEnable) {
            KeyguardThemeManager2.switchToWindTheme(mAppContext);
        }
    }

    /**
     * Sends the dialer value as given. updateDialerSwitch sends the same 6302 bundle with the
     * value inverted.
     */
    private void updateDialerState(boolean checked) {
        this.mServiceConnector.updateDialerState(new BundleBuilder(6302)
                .putBoolean("value", checked)
                .putString("key_caller", "dialer_switch")
                .build());
    }

    private void reportLockScreenStory(boolean enabled) {
        // Reports under the lock-screen-story label with "1" for enabled and "0" for disabled.
        SettingsReporter.reportSwitchClick(this, R.string.vivo_magazine_lock_screen_story, enabled ? "1" : "0", R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "com.vivo.magazine.ui.MagazineSettings", mFromSource);

    }

    private void setDialerEnabledLocal(final boolean checked) {
        // Stores the inverse: checked=true records the dialer as closed. This matches the inverted
        // value updateDialerSwitch sends to the service.
        this.mSettingsState.setDialerOpen(!checked);
    }

    private void reportLockScreenPosterEnabled() {
        int posterResId = R.string.vivo_magazine_upload_buried_points_lockscreen_poster;
        SettingsReporter.reportSwitchClick(this, posterResId, "1", posterResId, "com.vivo.magazine.ui.MagazineSettings", mFromSource);
    }

    /**
     * Receives the shortcut query result.
     */
    private void onShortcutResult(final boolean isShortCutCreated) {
        if (!isShortCutCreated) {
            // Not created yet: reports add_to_desk as 2 if a shortcut was made before and 0
            // otherwise, resets the helper, and clears mPageCreated so the next onResume skips its
            // 300 ms shortcut recheck.
            EventReporter.newEvent().setEventId("030|001|01|008").putInt("add_to_desk", mSettingsState.getShortCutOnce() ? 2 : 0).report();
            mShortcutCreateChanged = true;
            mPageCreated = false;
            mShortCutHelper.reset();
            mCreateTime = System.currentTimeMillis();
            if (mSettingsFragment != null && mSettingsFragment.getAddIconPreference() != null) {
                mSettingsFragment.getAddIconPreference().setSummary(getString(R.string.vivo_magazine_toast_shortcut_created));
            }
        } else {
            // Already created: shows a snackbar whose action opens whichever root page this flow
            // started from, preview or lock screen, and otherwise the main page with launcher
            // extras.
            new SnackbarBuilder(this, findViewById(R.id.holding), getResources().getString(R.string.vivo_magazine_create_yes_shortcut), -1).configure()
                    .setAction(getResources().getString(R.string.vivo_magazine_toast_shortcut_click_enter), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    PreviewSourceManager sourceManager = PreviewSourceManager.INSTANCE;
                    if (sourceManager.isPreviewPageRoot()) {
                        bundle.putInt("key_preview_selected_tab", 5);
                        new ProcessActivityStarter(v.getContext()).openPreview(v.getContext(), bundle);
                    } else if (sourceManager.isLockScreenRoot()) {
                        bundle.putInt("key_preview_selected_tab", 5);
                        new ProcessActivityStarter(v.getContext()).openLockScreenPage(v.getContext(), bundle);
                    } else {
                        // A launcher root still goes to the main page, but with tab 5 preselected;
                        // other roots open the main page's default tab.
                        if (sourceManager.isLauncherRoot()) {
                            bundle.putInt("key_preview_selected_tab", 5);
                        }
                        bundle.putInt("enter_from", 5);
                        bundle.putBoolean("reComState", mSettingsState.getRecommendation());
                        bundle.putString("activity_start_from", "magazineSetting");
                        new ProcessActivityStarter().openMainPageForLauncher(MagazineSettings.this, bundle);
                    }
                }
            }).show();
            EventReporter.newEvent().setEventId("030|001|01|008").putInt("add_to_desk", 1).report();
        }
        // Sends the "shortcut created once" flag to the service only the first time, whichever
        // branch ran above.
        if (mSettingsState != null && !mSettingsState.getShortCutOnce()) {
            this.markShortcutCreated();
        }
        if (mSettingsState != null) {
            mSettingsState.setPendingNetUpdate(true);
        }
    }

    private void updateDialerSwitch(boolean checked) {
        // The service gets !checked, so a call with checked=true turns the dialer off. The local
        // flag is updated afterwards on the main thread through setDialerEnabledLocal.
        this.mServiceConnector.updateDialerState(new BundleBuilder(6302)
                .putBoolean("value", !checked)
                .putString("key_caller", "dialer_switch")
                .build());
        ThreadDispatcher.getInstance().postMain(() -> setDialerEnabledLocal(checked));
    }

    private void reportPhoneIcon(final boolean enabled) {
        // Reports "1" when enabled is false, in line with the inverted meaning of the dialer
        // switch argument.
        SettingsReporter.reportSwitchClick(this, R.string.vivo_magazine_upload_buried_points_phone_icon, enabled == false ? "1" : "0", R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "com.vivo.magazine.ui.MagazineSettings", mFromSource);
    }

    /**
     * 检测第一次访问设置页面
     */
    private void checkFirstAccessSettings() {
        try {
            Context context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
            SharedPreferences sharedPreferences = context.getSharedPreferences(MAGAZINE_UI_STORAGE_SP, Context.MODE_PRIVATE);
            // Missing key means first visit. The flag is written back as false at once, so only
            // the first read on a device returns true.
            mIsFirstAccessSettings = sharedPreferences.getBoolean(IS_FIRST_ACCESS_SETTINGS, true);
            if (mIsFirstAccessSettings) {
                sharedPreferences.edit().putBoolean(IS_FIRST_ACCESS_SETTINGS, false).apply();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "checkFirstAccessSettings " + e);
            // Treats the visit as not the first if the storage context or preferences fail.
            mIsFirstAccessSettings = false;
        }
    }

    private void updateMagazineSwitch(boolean checked) {
        this.mServiceConnector.updateMagazineSwitch(new BundleBuilder(5111)
                .putBoolean("value", checked)
                .putString("key_caller", "magazine_switch")
                .build());
    }

    private void setNetworkPermission(boolean checked) {
        // Writes the network-update choice into the shared global config from a worker thread (see
        // setNetworkEnabled).
        MagazineGlobalConfig.updateWallpaperByNetwork(mAppContext, checked);
    }

    private void initSystemMode() {
        // Any mode change re-runs the enable pass. mIsSystemMode and mIsCarMode are read only once
        // here, so the cold-start image and captureWallpaper keep the values from creation.
        mSystemModeManager = new SystemModeManager(mAppContext, new SystemModeManager.ChangeListener() {
            @Override
            public void onChange(String mode, boolean newActive, boolean oldActive) {
                refreshSettingsEnableState();
            }
        });
        mIsSystemMode = mSystemModeManager.isSystemMode(true);
        mIsCarMode = mSystemModeManager.isCarMode();
        // Tells the user why the settings are disabled: driving mode gets its own message, and
        // every other system mode gets the power-saving one.
        if (mIsSystemMode) {
            if (mIsCarMode) {
                ToastUtil2.showLongToast(this, getString(R.string.vivo_magazine_unavailable_when_drive));
            } else {
                ToastUtil2.showLongToast(this, getString(R.string.vivo_magazine_unavailable_when_power_save));
            }
        }
        ThreadDispatcher.getInstance().postWork(this::loadAccountId);
    }

    public void initFragmentView() {
        try {
            // Called from the router's onConnected, so the fragment is attached only after the
            // service is reachable. commitAllowingStateLoss lets it attach even when the
            // connection finishes after state has been saved.
            if (mSettingsFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, mSettingsFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "initFragmentView failed " + e);
        }
    }

    private void notifyAutoPlayStateChange(boolean isKeyguardUnlocked, String keyCall) {
        this.mServiceConnector.notifyAutoPlayStateChange(new BundleBuilder(1100)
                .putBoolean("value", isKeyguardUnlocked)
                .putString("key_caller", keyCall)
                .build());
    }

    private void notifyMagazineSwitchChange(boolean flag, String from) {
        // Moves the 1102 slide notification off the caller's thread; applySlideState can run on
        // the main thread from dialog callbacks.
        ThreadDispatcher.getInstance().postWork(() ->
                notifySlideStateChange(flag, from)
        );
    }

    private void notifySlideStateChange(boolean isKeyguardUnlocked, String keyCall) {
        this.mServiceConnector.notifyMagazineSlideStateChange(new BundleBuilder(1102)
                .putBoolean("value", isKeyguardUnlocked)
                .putString("msgFrom", keyCall)
                .build());
    }

    private void checkStoragePermission() {
        LogUtils2.info(TAG, "checkStoragePermission: " + mSettingsState.getNetPermission());
        // Asks for storage only after net permission is granted; refusing in the system dialog
        // (negative button) closes the settings page.
        if (mSettingsState.getNetPermission()) {
            if (!mPermissionChecker.hasStoragePermission(this)) {
                mPermissionChecker.requestStoragePermission(this, 7080, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * When slide and auto play are both off, the whole magazine feature is turned off and the
     * service is told. Both applySlideState and applyRalsaLor call this at the end.
     */
    private void disableMagazineIfAllOff() {
        // Also runs when the magazine switch itself turned both flags off, so
        // onMagazineSwitchChanged can run the off-path sync twice in one change.
        if (!mSettingsState.getMagazineSlideEnable() && !mSettingsState.getAutoPlayEnable()) {
            syncMagazineSettingState(false);
            syncSystemModeState2();
            mMagazineEnableChanged = true;
            syncSystemModeState();
        }
    }

    /**
     * Tells the service privacy was accepted with operation 6802 after the net-permission dialog
     * is confirmed.
     */
    private void onPrivacyAgreed() {
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 6802);
        mServiceConnector.onPrivacyAgree(bundle);
    }

    /**
     * Used in onResume. It passes isInitializing=false, so the baseline fields onDestroy reports
     * against are left untouched.
     */
    private void recaptureSettingsFromService() {
        this.mServiceConnector.requestService(new RemoteServiceCallback() {
            @Override
            public void execute(final IMagazineService service) {
                // A null service means the router could not deliver a binder; the local state is
                // left as is.
                if (service == null) {
                    return;
                }
                try {
                    readSettingsFromService(service, false);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "recaptureSettingsValueFromService " + e);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 6300 with data updates the flag; a missing extra
        // counts as false.
        if (resultCode == RESULT_OK && requestCode == 6300) {
            if (data != null) {
                final boolean value = IntentUtil.getBooleanFromIntent(data, "update_enable_state", false);
                mSettingsState.setUpdateEnable(value);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogUtils2.info(TAG, "onCreate");
        // Screen info is refreshed before super.onCreate so inflation already uses current
        // metrics.
        CommonUtil2.refreshScreenInfo(this);
        super.onCreate(savedInstanceState);
        mStayStartTime = System.currentTimeMillis();
        mAppContext = StorageContextUtils.getStorageContext(this);
        mFromSource = IntentUtil.getIntFromIntent(getIntent(), "from", 2);
        if (mFromSource == 2) {
            PreviewSourceManager.INSTANCE.clearAndAddActivity(this);
        }
        this.mHandler = new Handler(Looper.getMainLooper());
        // The router's onConnected is what attaches the fragment, loads settings and starts the
        // version check, so the screen stays empty until the service connects. Connection failure
        // is ignored.
        final ServiceRouter linkService = new ServiceRouter(this, new ServiceRouter.ConnectionListener() {
            @Override
            public void onConnected() {
                mServiceConnected = true;
                initFragmentView();
                loadCustomSettingsFromService();
                checkUpdate();
            }

            @Override
            public void onConnectFailed() {
            }
        }, true);
        this.mServiceConnector = linkService;
        // Shares the same router with the web-cache report holder, so it reaches the service
        // through this connection.
        ReportServiceHolder.Companion.setServiceRouter(linkService);
        checkFirstAccessSettings();
        setContentView(R.layout.vivo_magazine_settings_for_os_11);
        initSystemMode();
        initColdStartImage();
        // The fragment is created here, but initFragmentView checks for null because the
        // connection callback may in principle come first.
        this.mSettingsFragment = new SettingsContentFragment();
        this.initScreenMetrics();
        this.mShortCutHelper = new ShortcutHelper(this);

        this.mPrefs = new AuthenticationSaver(this);
        mSettingsMode = mPrefs.getAuthorizeParams().authorizeType;
        SubscribeTipHelper.setToastEnabled(true);

        this.initTitleBar();
        mSettingsReporter = new MagazineSettingsReporter(this, mServiceConnector);
        // Watches the new and old lock-screen setup keys and device provisioning;
        // mSettingGlobalListener only acts on the magazine keys it checks.
        SettingGlobalHolder.getGlobalSettingsManager().registerKeys(this, LOCK_SCREEN_SETUP_NEW,
                "device_provisioned",
                "lock_screen_setup");
        SettingGlobalHolder.settingGlobalObserver.addListener(mSettingGlobalListener);
        LogUtils2.infoRomDev(TAG, "onCreate success");
        // Routes version-check results to the badge; onDestroy clears it so a late IPC answer does
        // not reach a destroyed page.
        mCheckUpdateCallback.setCallback((visible) -> onBadgeResult(visible));
    }

    @Override
    protected void onDestroy() {
        LogUtils2.debug(TAG, "onDestroy");
        if (mSettingsFragment != null) {
            // Reports are sent before super.onDestroy and before the router is released, while the
            // fragment's click record and the state can still be read.
            mSettingsReporter.reportMagazineSlideChange(this.mSettingsState, mSettingsFragment.getClickRecord(), mMagazineSlideEnabledCached, mNetWorkUpdateCached, mFromSource);
        }

        mSettingsReporter.reportAutoPlayChange(this.mSettingsState, mAutoPlayEnabledCached, mDialerOpenCached, mDialerState, mUpdateEnableCached, mDailyRecommendationCached, mFromSource, mPageFromHistory);
        unregisterForceShowDialerObserver();
        CommonUtil2.clearActivityViews(this);
        CommonUtil2.fixInputMethodLeak(this);
        // Command 2 goes out without a callback binder, so no result reaches the page after it
        // closes.
        notifyVersionCheckCommand(2);
        super.onDestroy();
        long staytime = mStayStartTime;
        int pageId = R.string.vivo_magazine_text_setting;
        SettingsContentFragment fragment = mSettingsFragment;
        SettingsReporter.reportPageLeaveWithLogin(this, staytime, "com.vivo.magazine.ui.MagazineSettings", pageId,
                fragment != null && fragment.isVivoAccountExpEnabled(), mFromSource);
        mServiceConnector.release();
        mServiceConnector.clearListener();

        // Cancels a pending snapshot and nulls the handler, which makes later captureWallpaper
        // calls return before scheduling anything.
        if (mHandler != null && mHideWelcomeRunnable != null) {
            mHandler.removeCallbacks(mHideWelcomeRunnable);
            mHandler = null;
            mHideWelcomeRunnable = null;
        }

        if (mWelcomeBitmap != null) {
            mWelcomeBitmap.recycle();
            mWelcomeBitmap = null;
        }

        if (mSystemModeManager != null) {
            mSystemModeManager.onDestroy();
        }
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(this, LOCK_SCREEN_SETUP_NEW);
        SettingGlobalHolder.settingGlobalObserver.removeListener(mSettingGlobalListener);
        DialogHelper.dismissDialog("CloseMagazineSLideDialog");
        DialogHelper.dismissDialog("CloseRotateWallpapersDialog");
        if (mFromSource == 2) {
            ImagePageActivityManager.Companion.getInstance().clearAll();
        }
        mCheckUpdateCallback.setCallback(null);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        LogUtils2.info(TAG, "onNewIntent");
        checkUpdate();
        super.onNewIntent(intent);
        mFromSource = IntentUtil.getIntFromIntent(intent, "from", 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The close-magazine dialog is dismissed on pause so it is not left open over another
        // page.
        dismissMagazineDialog();
    }

    @Override
    public void onPointerCaptureChanged(final boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the page re-checks storage, since the user may have revoked it elsewhere.
        checkStoragePermission();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.info(TAG, "onResume");
        // A full reload from the service happens only once the fragment has its slide preference,
        // that is after it is attached.
        if (this.mSettingsFragment != null && this.mSettingsFragment.getMagazineSlidePreference() != null) {
            recaptureSettingsFromService();
            this.syncSystemModeState();
        }
        loadCustomSettingsFromService();
        if (this.isDownloadVersionAction()) {
            if (mSettingsReporter != null) {
                mSettingsReporter.reportVersionQuery();
                mSettingsReporter.reportSettingsSync();
            }
        }
        this.refreshFragmentContent();
        this.refreshSettingsEnableState();
        if (mSettingsFragment != null) {
            mSettingsFragment.queryAuthenticationState();
        }
        // Skips the 300 ms shortcut recheck on the first resume, because loadSettingsAndUpdate
        // already schedules one after the first load.
        if (mPageCreated) { //允许延迟300ms进行重新刷新
            ThreadDispatcher.getInstance().postMainDelayed(() -> {
                delayedRefresh();
            }, 300);
        }
        mPageCreated = true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only records whether the close dialog was open. Restoring it is not done here.
        outState.putBoolean("CLOSE_MAGAZINE_DIALOG_SHOWING", mMagazineDialog != null && mMagazineDialog.isShowing());
        LogUtils2.debug(TAG, "onSaveInstanceState:" + ",KEY_CLOSE_MAGAZINE_DIALOG_SHOW:" + (mMagazineDialog != null && mMagazineDialog.isShowing()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null shortcut helper is sent as a flag; with the change flags, the pending network
        // update and the account id it forms the exit report.
        mSettingsReporter.reportExitEvent(getIntent(), mPrefs, mShortCutHelper == null, mFromSource
                , mMagazineEnableChanged, mAutoUpdateEnableChanged, mAutoPlayEnableChanged
                , mEntranceEnableChanged, mWallpaperEnableChanged, mUserId, mSettingsState.getPendingNetUpdate(), mShortcutCreateChanged, mAuthenticationChanged, mSettingsMode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils2.info(TAG, "onWindowFocusChanged " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        // The first time the window gains focus, the storage-permission prompt is started.
        if (0 == mFirstFocusTime) {
            mFirstFocusTime = System.currentTimeMillis();
            //拉起系统权限提示
            checkStoragePermission();
        }
    }


    @Override
    public boolean needShowWhenLocked() {
        return false;
    }


    protected void onMagazineSwitchClicked(boolean enabled) {
        LogUtils2.info(TAG, "onMagazineSwitchBtnClicked............." + enabled);
        // Marks the next enable pass as click-driven, so it uses the fresh switch values instead
        // of the keyguard theme, which may not have switched yet.
        mLockScreenPosterClicked = true;
        if (enabled) {
            dismissMagazineDialog();
            onMagazineSwitchChanged(true);
            mSettingsState.setWallpaperUpdateEnable(true);
            ThreadDispatcher.getInstance().postReport(this::reportLockScreenPosterEnabled);
        } else {
            // Turning off opens the confirm dialog unless it comes within 800 ms of the last
            // accepted click; a fast repeat is dropped and the switch is not changed here.
            if (!isFastClick()) {
                mCloseDialogShowing = true;
                showCloseMagazineDialog();
            } else {
                return;
            }
        }
    }

    @Override
    public Intent getIntent() {
        // While mIntentEnable is true the real launch intent is returned; otherwise callers get an
        // empty Intent and read only default extras.
        return (mIntentEnable ? super.getIntent() : new Intent());
    }

    protected void doAutoPlaySwitch(boolean turnOn) {
        LogUtils2.debug(TAG, "doAutoPlaySwitch, isAutoPlayEnabled = " + turnOn);
        // Turning autoplay on applies at once and reports the step-one loop event; turning it off
        // only shows a confirm dialog, and the change happens in its onConfirm.
        if (turnOn) {
            onAutoPlaySwitchChanged(true);
            ThreadDispatcher.getInstance().postReport(MagazineSettings::reportLoopSwitchStepOne);
        } else {
            this.showCloseAutoPlayDialog();
        }
        refreshSettingsEnableState();
    }

    protected void doMagazineSlideSwitch(boolean turnOn) {
        LogUtils2.debug(TAG, "doMagazineSlideSwitch, isMagazineSlideEnabled = " + turnOn);
        if (turnOn) {
            // Turning slide on applies at once; turning it off only shows the confirm dialog.
            applySlideState(true, "slide_switch");
        } else {
            this.showCloseSlideDialog();
        }
    }

    public int getFromSource() {
        return mFromSource;
    }

    protected void showCloseAutoPlayDialog() {
        LogUtils2.debug(TAG, "showCloseAutoPlayDialog");
        final String title = getResources().getString(R.string.vivo_magazine_auto_play_title_v2);
        new CloseRotateWallpapersDialog(this, title, mFromSource, new CloseCallback() {
            @Override
            public void onConfirm() {
                MagazineSettings.this.onAutoPlaySwitchChanged(false);
                if (mSettingsFragment != null) {
                    // Ends the switch's waiting state in the off position, since the confirm has
                    // already turned autoplay off.
                    mSettingsFragment.getRotateWallpapersPreference().stopWaiting(false);
                }
                SettingsReporter.reportLoopSwitchClose(0, "1", null);
            }

            @Override
            public void onDismiss() {
                if (mSettingsFragment != null) {
                    // Redraws from the state on every dismiss, so a cancel puts the switch back to
                    // its stored value.
                    mSettingsFragment.refreshSwitchStates();
                }
            }
        }).show();

    }

    protected MagazineSettingsState getSettingsState() {
        return mSettingsState;
    }

    /**
     * 弹出是否关闭杂志主页的窗口
     */
    protected void showCloseMagazineDialog() {
        if (isFinishing()) {
            return;
        }
        // The dialog is shown only while the magazine is on; otherwise nothing happens and the
        // switch keeps its stored value.
        if (this.mSettingsState.getWallpaperUpdateEnable()) {
            CloseConfirmDialog.CloseConfirmListener magazineListener = new CloseConfirmDialog.CloseConfirmListener() {
                @Override
                public void onClose(boolean hasCheck, String reportId) {
                    // "Close" path: the preferences stop waiting with the old values, the secure
                    // "magazine_rotate" setting is set to 1, then the whole magazine is turned off
                    // and the lock-screen poster switch is reported as off.
                    mSettingsFragment.setPreferenceNotWait(mSettingsFragment.getLockScreenPosterPreference(), !mSettingsState.getWallpaperUpdateEnable());
                    mSettingsFragment.getMagazineSlidePreference().stopWaiting(mSettingsState.getMagazineSlideEnable());
                    SystemSettingUtil.putSecureInt(mAppContext, "magazine_rotate", 1);
                    onMagazineSwitchChanged(false);
                    mSettingsReporter.reportSlideEvent(true, 1, hasCheck, reportId);
                    mSettingsState.setWallpaperUpdateEnable(false);
                    refreshFragmentContent();
                    SettingsReporter.reportSwitchClick(MagazineSettings.this, R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "0", R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "com.vivo.magazine.ui.MagazineSettings", mFromSource);
                    captureWallpaper();
                }

                @Override
                public void onConfirm(boolean hasCheck, String reportId) {
                    // "Keep" path: the poster switch is set back to checked and the state flag to
                    // enabled, so the view matches the service again.
                    mSettingsReporter.reportSlideEvent(true, 0, hasCheck, reportId);
                    mSettingsFragment.getLockScreenPosterPreference().setChecked(true);
                    mSettingsState.setWallpaperUpdateEnable(true);

                    SettingsReporter.reportSwitchClick(MagazineSettings.this, R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "1", R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "com.vivo.magazine.ui.MagazineSettings", mFromSource);
                    captureWallpaper();
                }

                @Override
                public void onDismiss() {
                    mCloseDialogShowing = false;
                    LogUtils2.info(TAG, "onDismiss............");
                    // The enable pass runs again whichever button closed the dialog.
                    syncSystemModeState();
                }
            };
            mMagazineDialog = new CloseMagazineDialog(this, magazineListener);
            mMagazineDialog.show();
            // The dialog's flag and report id are read right after show() and reported as an
            // exposure event, separate from the click events above.
            mSettingsReporter.reportSlideEvent(false, 0, mMagazineDialog.getFlag(), mMagazineDialog.getReportId());
        }
    }

    protected void showCloseSlideDialog() {
        // The dialog title is the slide preference's current title. This needs mSettingsFragment
        // to be non-null.
        new CloseMagazineSlideDialog(this, String.valueOf(mSettingsFragment.getMagazineSlidePreference().getTitle()), mFromSource, new CloseCallback() {
            @Override
            public void onConfirm() {
                // Applies the off state before the preference stops waiting, so the shown switch
                // matches the state.
                applySlideState(false, "slide_switch");
                mSettingsFragment.setPreferenceNotWait(mSettingsFragment.getMagazineSlidePreference(), !mSettingsState.getMagazineSlideEnable());
                mSettingsFragment.getMagazineSlidePreference().stopWaiting(false);
                captureWallpaper();
            }

            @Override
            public void onDismiss() {
                if (mSettingsFragment != null) {
                    mSettingsFragment.refreshSwitchStates();
                }
                captureWallpaper();
            }
        }).show();
    }

    private void dismissMagazineDialog() {
        // Clears the field only when the dialog was showing, so a dismissed dialog may stay
        // referenced until the next close.
        if (mMagazineDialog != null && mMagazineDialog.isShowing()) {
            mMagazineDialog.dismiss();
            mMagazineDialog = null;
        }
    }

    private void initTitleBar() {
        LogUtils2.debug(TAG, "initView");
        mTitleBar = findViewById(R.id.header);
        mTitleBar.setTitleSize(16);
        mTitleBar.setTitle(getStringById(R.string.vivo_magazine_text_setting));
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showVersionDialog(String keyTag) {
        // Created on first use and reused afterwards; mPrivacyConfirmListener reads its key to
        // replay the click.
        if (mUpdateDialogChecker == null) {
            mUpdateDialogChecker = new PrivacyDialogManager();
        }
        mUpdateDialogChecker.showDialogWithKey(this, 6, mFromSource, keyTag, mPrivacyConfirmListener);
    }

    public boolean isFeatureAvailable(String key) {
        // rotate_wallpapers, phone_icon and magazine_slide work without net permission. Any other
        // key returns false until permission is granted, and the permission dialog is shown first.
        if (!TextUtils.equals(key, "rotate_wallpapers") && !TextUtils.equals(key, "phone_icon") && !TextUtils.equals(key, "magazine_slide")
                && !mSettingsState.getNetPermission()) {
            this.showVersionDialog(key);
            return false;
        }
        return true;
    }

    protected void openRotateSettings() {
        // Opens teen mode through the wrapper with argument 0.
        ZenveNixWrapper.Companion.getInstance().openTeenMode(MagazineSettings.this, 0);
    }

    protected void openAboutPage() {
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("from", mFromSource);
        ActivityStarter2.startActivitySafely(this, intent);
    }

    protected void openFootPrintPage() {
        // Only the first footprint click per visit is added to the history; later ones open the
        // page without changing it. The "page_from" extra is passed on from the launch intent,
        // with "1" as default.
        if (mFirstFootPrintClick) {
            if (mPageFromHistory == null) {
                mPageFromHistory = "3";
            } else {
                mPageFromHistory = (mPageFromHistory + "|3");
            }
            mFirstFootPrintClick = false;
        }
        Intent intent = new Intent();
        intent.setClass(this, WallLockScreenFootPrintActivity.class);
        intent.putExtra("from", mFromSource);
        intent.putExtra("page_from", IntentUtil.getStringWithDefault(getIntent(), "page_from", "1"));
        ActivityStarter2.startActivitySafely(this, intent);
    }

    protected void openMineEntry() {
        // Only the first click is added to mPageFromHistory as "1". The started page always gets
        // from 2 and comp_from "63", whatever this page's own source was.
        if (mFirstMineEntryClick) {
            if (mPageFromHistory == null) {
                mPageFromHistory = "1";
            } else {
                mPageFromHistory = (mPageFromHistory + "|1");
            }
            mFirstMineEntryClick = false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("comp_from", "63");
        bundle.putInt("from", 2);
        bundle.putString("page_from", "1");
        bundle.putBoolean("is_come_from_mine", true);
        new ProcessActivityStarter(this).openLockscreenWallpaper(this, bundle);
    }

    /**
     * The local dialer flag is set right away. The service update follows after 200 ms when
     * delayDialer is true, otherwise at once.
     */
    protected void setAutoPlayDelayed(final boolean enabled, final boolean delayDialer) {
        // Sets the local dialer flag to the value as given, not inverted.
        mSettingsState.setDialerOpen(enabled);
        ThreadDispatcher.getInstance().postWorkDelayed(() ->
                updateDialerState(enabled), delayDialer ? 200L : 0L);
        // Remembers the dialer value as given; unlike setDialerSwitchDelayed it is not inverted.
        mDialerState = enabled;
        ThreadDispatcher.getInstance().postReport(() ->
                reportLockScreenStory(enabled)
        );
    }

    protected void setDialerEnabled(final boolean enabled) {
        // The false argument means no delay for the service update.
        setDialerSwitchDelayed(enabled, false);
    }

    public boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // Math.abs keeps the check working if the wall clock moves back. Example: clicks at 10000,
        // 10500 and 10900 ms return false, true and false, because the rejected click at 10500
        // does not move mLastClickTime.
        long timeD = Math.abs(curTime - mLastClickTime);
        boolean flag = false;
        if (timeD > 800) {
            mLastClickTime = curTime;
            return flag;
        }
        LogUtils2.error(TAG, "isFastClick");
        flag = true;
        return flag;
    }

    protected void setDialerSwitchDelayed(final boolean isEnableClick, final boolean isMainThread) {
        // The flag named isMainThread only picks the delay: 200 ms when true, none when false. The
        // local flag and mDialerState are still updated right away, both as !isEnableClick.
        ThreadDispatcher.getInstance().postWorkDelayed(() ->
                updateDialerSwitch(isEnableClick), isMainThread ? 200L : 0L);
        mDialerState = !isEnableClick;
        ThreadDispatcher.getInstance().postReport(() ->
                reportPhoneIcon(isEnableClick)
        );
    }

    protected void setEntranceEnabled(final boolean enabled) {
        // Local state changes first, then the 6301 bundle is sent on the calling thread, and the
        // click is reported with "1" or "0".
        mSettingsState.setEntranceOpen(enabled);
        mServiceConnector.updateEntranceState(new BundleBuilder(6301)
                .putBoolean("value", enabled)
                .build());
        SettingsReporter.reportSwitchClick(this, R.string.vivo_magazine_lockscreen_entrance_new, enabled ? "1" : "0", R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "com.vivo.magazine.ui.MagazineSettings", mFromSource);
    }

    protected void setNetworkEnabled(final boolean enabled) {
        // Three writes for one switch: local state, the 5109 service bundle, and the shared global
        // config on a worker thread.
        mSettingsState.setNetWorkUpdate(enabled);
        mServiceConnector.updateNetworkValue(new BundleBuilder(5109)
                .putBoolean("value", enabled)
                .build());
        ThreadDispatcher.getInstance().postWork(() ->
                setNetworkPermission(enabled)
        );
        SettingsReporter.reportSwitchClick(this, R.string.vivo_magazine_upload_buried_points_update_wallpaper, enabled ? "1" : "0", R.string.vivo_magazine_upload_buried_points_lockscreen_poster, "com.vivo.magazine.ui.MagazineSettings", mFromSource);
        mWallpaperEnableChanged = true;
    }


    protected void syncSystemModeState() {
        // Copies the entrance flag before the enable pass.
        mIsEntranceOpen = mSettingsState.getEntranceOpen();
        refreshSettingsEnableState();
    }

    protected void onShortcutCheck() {
        if (this.mShortCutHelper == null) {
            return;
        }
        this.mShortCutHelper.checkShortcut(new AbstractShortcutWorker.QueryCallback() {
            @Override
            public void onResult(boolean result) {
                MagazineSettings.this.onShortcutResult(result);
            }
        });
    }

    public void captureWallpaper() {
        LogUtils2.debug(TAG, "capture mIsSystemMode:" + this.mIsSystemMode + "  mIsCarMode:" + this.mIsCarMode);
        // No snapshots in system or car mode or before Android 13, which are the same conditions
        // under which initColdStartImage does not set up the welcome view.
        if (this.mIsSystemMode || this.mIsCarMode) {
            return;
        }
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            return;
        }
        // The welcome image is removed 100 ms later, before the snapshot check, so it goes away
        // even when no new snapshot is taken.
        ThreadDispatcher.getInstance().postMainDelayed(() ->
                clearWelcomeImage(), 100L);
        if (this.mHideWelcomeRunnable == null || this.mHandler == null) {
            return;
        }
        long currentMillis = System.currentTimeMillis();
        // repeated captures within a second restart the pending snapshot
        if (currentMillis - mLastCaptureTime < 1000) {
            this.mHandler.removeCallbacks(this.mHideWelcomeRunnable);
        }
        mLastCaptureTime = currentMillis;
        this.mHandler.postDelayed(this.mHideWelcomeRunnable, 1000L);
    }

    protected void reportEntryPoint() {
        if (BuildFeatures.isRomAtLeast12Alt()) {
            // Exposure is reported only from the isRomAtLeast12Alt level on; the provider fetches
            // the service lazily and returns null once the router is gone.
            FfpmReportHelper.INSTANCE.reportRemoteEvent("10051_29", 4, 1, new MagazineServiceProvider() {
                @Override
                public IMagazineService getService() {
                    return mServiceConnector != null ? mServiceConnector.getMagazineService() : null;
                }
            }).setExpose("com.vivo.magazine").setExposeSource("com.vivo.magazine").report();
        }
    }

    private void initScreenMetrics() {
        // Writes the display size into static fields for other code to read. Values come from
        // getDefaultDisplay, so they reflect the display size when the page is created.
        WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        ScreenConstants.screenWidth = displayMetrics.widthPixels;
        ScreenConstants.screenHeight = displayMetrics.heightPixels;
        CompressUtil.logInfo(TAG, "W x H =" + ScreenConstants.screenWidth + " x " + ScreenConstants.screenHeight);
    }


    private void markShortcutCreated() {
        mSettingsState.setShortCutOnce(true);
        // Local flag and service bundle 6304 are both set to true; nothing here resets them to
        // false.
        mServiceConnector.updateShortCutCreateState(new BundleBuilder(6304)
                .putBoolean("value", true)
                .build());
    }

    protected void requestVersionCheck() {
        notifyVersionCheckCommand(1);
    }


    @Override
    public void finish() {
        LogUtils2.info(TAG, "finish...");
        // The result is set on every call, but super.finish runs only once, so dialog callbacks
        // that close the page twice do not finish it twice.
        this.setResultReComEnable(this.mReComEnabled);
        if (!this.isFinishing()) {
            super.finish();
        }
    }

    private void setResultReComEnable(boolean reComEnable) {
        Intent intent = new Intent();
        intent.putExtra("reComEnable", reComEnable);
        setResult(RESULT_OK, intent);
    }

    private void onMagazineSwitchChanged(final boolean enabled) {
        LogUtils2.debug(TAG, "Main controller is checked: " + enabled);
        // Picks the loop-switch report by the autoplay state before the change: enabling with
        // autoplay off reports step two, disabling with autoplay on reports loop-off, and other
        // cases report nothing.
        if (enabled && !this.mSettingsState.getAutoPlayEnable()) {
            ThreadDispatcher.getInstance().postReport(MagazineSettings::reportLoopSwitchStepTwo);
        } else if (!enabled && this.mSettingsState.getAutoPlayEnable()) {
            ThreadDispatcher.getInstance().postReport(MagazineSettings::reportLoopSwitchOff);
        }
        // All switches follow the master switch: slide and autoplay get the same value, with
        // autoplay's dialer side effects, and the theme is synced last.
        this.syncMagazineSettingState(enabled);
        this.applySlideState(enabled, "magazine_switch");
        this.applyRalsaLor(enabled, false, false, "magazine_switch");
        this.syncSystemModeState2();
        mMagazineEnableChanged = true;
        this.syncSystemModeState();
    }

    private void onAutoPlaySwitchChanged(final boolean enabled) {
        // User-driven autoplay changes also schedule a redraw 150 ms later; master-switch changes
        // do not.
        applyRalsaLor(enabled, false, true, "auto_play_switch");
    }


    void syncForceShowDialer() {
        final boolean autoPlayOn = this.mSettingsState.getAutoPlayEnable();
        final boolean slideOn = this.mSettingsState.getMagazineSlideEnable();
        final boolean updateOn = this.mSettingsState.getWallpaperUpdateEnable();
        // Update enabled while both slide and autoplay are off cannot stay: in that case the whole
        // magazine is switched off. For example, values of false, false, true from the service
        // lead to all three flags being false.
        if (!autoPlayOn && !slideOn && updateOn) {
            this.syncMagazineSettingState(false);
        }
    }

    private void applyRalsaLor(final boolean enabled, boolean delayDialer, final boolean refreshLater, final String caller) {
        // Writes autoplay locally, syncs the theme on a worker, and sends the rotate-state bundles
        // there too.
        mSettingsState.setAutoPlayEnable(enabled);
        this.scheduleSettingsSync();
        ThreadDispatcher.getInstance().postWork(() ->
                updateRotateState(enabled, caller)
        );
        // Turning autoplay on closes an open dialer. On ROM 14+ setDialerSwitchDelayed(true)
        // records dialerOpen=false and sends false to the service; on older ROMs
        // setAutoPlayDelayed(false) does the same through the other path.
        if (enabled) {
            if (VersionUtils.isRomAtLeast14()) {
                if (mSettingsState.getDialerOpen()) {
                    setDialerSwitchDelayed(true, delayDialer);
                }
            } else {
                if (mSettingsState.getDialerOpen()) {
                    setAutoPlayDelayed(false, delayDialer);
                }
            }
        }
        disableMagazineIfAllOff();
        if (refreshLater) {
            ThreadDispatcher.getInstance().postMainDelayed(() ->
                    refreshAfterDelay(), 150L);
        }
    }

    private void loadCustomSettingsFromService() {
        this.mServiceConnector.requestService(new RemoteServiceCallback() {
            @Override
            public void execute(final IMagazineService service) {
                if (service == null) {
                    return;
                }
                try {
                    // Reloading also triggers a welcome snapshot, so the cold-start image matches
                    // the latest state.
                    loadSettingsAndUpdate(service);
                    MagazineSettings.this.captureWallpaper();
                } catch (Exception e) {
                    LogUtils2.error(TAG, "getCustomSettingValueFromService " + e);
                }
            }
        });
    }

    private void applySlideState(final boolean enabled, final String caller) {
        mAutoPlayEnableChanged ^= true;
        // Local state is written before the notification and theme sync so those later steps read
        // the new value.
        mSettingsState.setMagazineSlideEnable(enabled);
        this.scheduleSettingsSync();
        this.notifyMagazineSwitchChange(enabled, caller);
        this.disableMagazineIfAllOff();
        ThreadDispatcher.getInstance().postMain(() ->
                refreshFragmentContent()
        );
    }

    /**
     * Receives the async version-check result from the service; a null bundle or missing key
     * counts as no new version. The callback runs on the binder thread, which is why onBadgeResult
     * posts to the main thread.
     */
    private static class VersionCheckCallback extends IpcService.IpcStub {
        private MSResult<Boolean> callback;

        public void setCallback(MSResult<Boolean> callback) {
            this.callback = callback;
        }

        @Override
        public Bundle transact(Bundle params) {
            return null;
        }

        @Override
        public void transactAsync(Bundle data) {
            try {
                boolean visible = (data != null) && data.getBoolean("new_version_available", false);
                if (callback != null) {
                    callback.onResult(visible);
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "CheckUpdateCallback notify result error: " + e);
            }
        }
    }

    private void showBadge(boolean visible) {
        if (this.mSettingsFragment != null) {
            Preference pref = this.mSettingsFragment.getCheckUpdatesPreference();
            if (pref != null) {
                // Updates nothing before the fragment and its check-updates preference exist.
                pref.setBadgeVisibility(visible);
            }
        }
    }

    private void onBadgeResult(Boolean visible) {
        ThreadDispatcher.getInstance().postMain(() -> applyBadgeVisibility(visible));
    }

    private void applyBadgeVisibility(Boolean visible) {
        this.showBadge(visible);
    }

    private void readSettingsFromService(final IMagazineService service, final boolean isInitializing) throws RemoteException {
        // Every switch comes from the single 6300 bundle; a key the service leaves out reads as
        // false through getBoolean.
        final BaseBundle bundle = service.getSettings(6300);
        mSettingsState.setWallpaperUpdateEnable(bundle.getBoolean("key_magazine_enable"));

        mSettingsState.setEntranceOpen(bundle.getBoolean("key_entrance_enable"));
        mSettingsState.setDialerOpen(bundle.getBoolean("key_dialer_enable"));
        mSettingsState.setForceShowDialer(bundle.getBoolean("key_force_show_dialer"));
        mSettingsState.setUpdateEnable(bundle.getBoolean("key_update_enable"));
        mSettingsState.setAutoCheckUpdate(bundle.getBoolean("key_auto_check_update_enable"));
        mSettingsState.setNetWorkUpdate(bundle.getBoolean("key_date_network_enable"));
        mSettingsState.setShortCutOnce(bundle.getBoolean("key_short_cut_created"));
        mSettingsState.setShouldShowEntrance(bundle.getBoolean("key_should_show_entrance"));
        mSettingsState.setReserveSlideLeft(bundle.getBoolean("key_reserve_slide_left"));
        mSettingsState.setNetPermission(bundle.getBoolean("key_net_permission"));
        mSettingsState.setAutoPlayEnable(bundle.getBoolean("key_auto_play_enable"));
        mSettingsState.setMagazineSlideEnable(bundle.getBoolean("key_magazine_slide_enable"));
        mSettingsState.setRecommendation(bundle.getBoolean("key_recommendation_enable"));
        // A full load resets the baselines onDestroy reports against, so they reflect the most
        // recent full load, not necessarily the first one.
        if (isInitializing) {
            mMagazineSlideEnabledCached = mSettingsState.getMagazineSlideEnable();
            mNetWorkUpdateCached = mSettingsState.getNetWorkUpdate();
            mAutoPlayEnabledCached = mSettingsState.getAutoPlayEnable();
            mDialerOpenCached = mSettingsState.getDialerOpen();
            mDialerState = mDialerOpenCached;
            mUpdateEnableCached = mSettingsState.getUpdateEnable();
            mDailyRecommendationCached = MagazineGlobalConfig.isDailyRecommendationEnabled(mAppContext);
        }
        LogUtils2.debug(TAG, "state: " + mSettingsState);
        boolean hasNetPermission = NetPermissionHelper.hasPermission();
        // Brings the local net-permission store in line with the service value whenever they
        // differ.
        if (hasNetPermission != mSettingsState.getNetPermission()) {
            NetPermissionHelper.updateSpPermission(this, mSettingsState.getNetPermission(), !NetPermissionHelper.hasPermission(), "MagazineSettings.getSettingData");
        }
    }


    private void setPreferenceEnabled(final Preference preference, final boolean enabled) {
        // Skips setEnabled when the preference is null or already has the value, so redundant
        // enable passes do not rebind the rows.
        if (preference != null && preference.isEnabled() != enabled) {
            preference.setEnabled(enabled);
        } else {
            LogUtils2.debug(TAG, "setPreferenceEnable null or enable not change");
        }
    }

    private void loadSettingsAndUpdate(final IMagazineService service) throws RemoteException {
        LogUtils2.debug(TAG, "getSettingDataAndUpdate");
        // Reads synchronously on the calling thread, then redraws on the main thread. A shortcut
        // check follows 300 ms later so the add-icon summary reflects the launcher state.
        this.readSettingsFromService(service, true);
        ThreadDispatcher.getInstance().postMain(() ->
                this.refreshSettingsState()
        );
        ThreadDispatcher.getInstance().postMainDelayed(() ->
                delayedRefresh(), 300);
    }

    private void delayedRefresh() {
        if (mShortCutHelper == null) {
            return;
        }
        mShortCutHelper.checkShortcut(new AbstractShortcutWorker.QueryCallback() {
            @Override
            public void onResult(boolean isShortCutCreated) {
                // The shortcut result is stored as the pending network update flag, which onStop
                // then reports.
                mSettingsState.setPendingNetUpdate(isShortCutCreated);
                if (mSettingsFragment != null && mSettingsFragment.getAddIconPreference() != null) {
                    String summary = isShortCutCreated ? getString(R.string.vivo_magazine_toast_shortcut_created) : getString(R.string.vivo_magazine_create_no_shortcut);
                    mSettingsFragment.getAddIconPreference().setSummary(summary);
                }
            }
        });
    }

    private void refreshFragmentContent() {
        if (mSettingsFragment != null && mServiceConnected) {
            mSettingsFragment.refreshSwitchStates();
        }
    }

    private String getStringById(int resId) {
        return getResources().getString(resId);
    }

    private void syncSystemModeState2() {
        // Uses the master update flag rather than slide or autoplay: below the isRomAtLeast12Alt
        // level an active magazine theme with the magazine off falls back to the wind theme;
        // otherwise the theme is synced from slide and autoplay.
        final boolean enabled = mSettingsState.getWallpaperUpdateEnable();
        boolean isMagazineTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
        if (!BuildFeatures.isRomAtLeast12Alt() && isMagazineTheme && !enabled) {
            KeyguardThemeManager2.switchToWindTheme(mAppContext);
        } else {
            this.scheduleSettingsSync();
        }
    }

    private void highlightPreference(String key, VRecyclerView listView) {
        if (key == null || listView == null) {
            return;
        }
        try {
            // Looks for the first adapter row whose key matches and highlights only that one;
            // adapters of another type are caught as ClassCastException and logged.
            PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) listView.getAdapter();
            if (adapter == null) {
                return;
            }
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                Preference adptPreference = adapter.getItem(i);
                if (adptPreference != null && key.equals(adptPreference.getKey())) {
                    listView.highlightBackground(i);
                    break;
                }
            }
        } catch (ClassCastException e) {
            LogUtils2.debug(TAG, "highLight convert error:" + e.getMessage());
        } catch (Exception e) {
            LogUtils2.debug(TAG, "highLight error: " + e.getMessage());
        }
    }

    private void scheduleSettingsSync() {
        // Theme switching always runs on a worker thread.
        ThreadDispatcher.getInstance().postWork(() ->
                switchToMagazineIfNecessary()
        );
    }

    public void refreshSettingsEnableState() {
        // Does nothing until the fragment's poster preference exists.
        if (mSettingsFragment == null || mSettingsFragment.getLockScreenPosterPreference() == null) {
            return;
        }
        final boolean isForceShowDialer = mSettingsState.getForceShowDialer();
        boolean isSystemMode = mSystemModeManager.isSystemMode(true);
        final boolean isMagazineEnable = mSettingsState.getWallpaperUpdateEnable();
        boolean isMagazineTheme = KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication());
        boolean isPhoneEnable = false;
        // Without a recent click, the phone icon needs the magazine theme, no forced dialer, no
        // system mode and no child user, and the pass is skipped until the 500 ms deadline passes.
        // After a click it needs update and autoplay both on, which ignores a theme that may still
        // be switching. Example: a click at 1000 ms sets the deadline to 1500, so a theme-driven
        // pass at 1200 returns early and one at 1600 runs.
        if (!mLockScreenPosterClicked) {
            if (System.currentTimeMillis() < mLastPrefsUpdateTime) {
                return;
            }
            if (isMagazineTheme && !isForceShowDialer && !isSystemMode && !CommonUtil2.isChildUser()) {
                isPhoneEnable = true;
            }
        } else {
            if (mSettingsState.getWallpaperUpdateEnable() && mSettingsState.getAutoPlayEnable() && !isSystemMode
                    && !CommonUtil2.isChildUser()) {
                isPhoneEnable = true;
            }
            // skip the theme-based refreshes that follow a poster switch click for a short while
            mLastPrefsUpdateTime = System.currentTimeMillis() + 500;
        }

        LogUtils2.info(TAG, "updateSettingsEnableState:" + ",forceShowDialer:" + isForceShowDialer + ",isSystemMode:" + isSystemMode
                + ",isMagazineTheme:" + isMagazineTheme + ",isPhoneEnable:" + isPhoneEnable + ",mIsLockScreenPosterClicked:" + mLockScreenPosterClicked);
        // The poster switch depends only on system mode, so the user can always turn the magazine
        // back on outside system mode.
        setPreferenceEnabled(mSettingsFragment.getLockScreenPosterPreference(), !isSystemMode);
        // With the magazine off, every other preference is disabled; with it on, each one depends
        // on system mode, except the phone icon and slide rules above.
        if (!isMagazineEnable) {
            setPreferenceEnabled(mSettingsFragment.getRotateWallpapersPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getPhoneIconPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getAboutPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getAddIconPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getWallpaperEntrancePreference(), false);
            setPreferenceEnabled(mSettingsFragment.getCheckUpdatesPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getHelpFeedbackPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getFavouritesPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getUpdateWallpapersPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getAuthenticationPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getAccountPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getMagazineSlidePreference(), false);
            setPreferenceEnabled(mSettingsFragment.getManageWallpaperPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getFootprintPreference(), false);
            setPreferenceEnabled(mSettingsFragment.getTeenModePreference(), false);
        } else {
            setPreferenceEnabled(mSettingsFragment.getRotateWallpapersPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getPhoneIconPreference(), isPhoneEnable);
            setPreferenceEnabled(mSettingsFragment.getUpdateWallpapersPreference(), !isSystemMode);
            mSettingsFragment.enableUpdateSwitch();
            // After a click, slide follows the update flag; otherwise it follows whether the
            // magazine theme is active.
            setPreferenceEnabled(mSettingsFragment.getMagazineSlidePreference(), !isSystemMode && (mLockScreenPosterClicked ? mSettingsState.getWallpaperUpdateEnable() : isMagazineTheme));
            setPreferenceEnabled(mSettingsFragment.getWallpaperEntrancePreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getAddIconPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getHelpFeedbackPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getCheckUpdatesPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getFootprintPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getFavouritesPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getAboutPreference(), !isSystemMode);
            mSettingsFragment.updateAuthenticationEnabled(ZenveNixWrapper.Companion.getInstance().queryTeenMode(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getAccountPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getManageWallpaperPreference(), !isSystemMode);
            setPreferenceEnabled(mSettingsFragment.getTeenModePreference(), !isSystemMode);
        }
        // The click flag applies to one pass only.
        mLockScreenPosterClicked = false;
    }

    private void initColdStartImage() {
        if (mIsSystemMode || mIsCarMode) {
            return;
        }
        if (!VersionUtils.isAtLeastAndroid13Checked()) {
            return;
        }
        mColdStartHelper = new ColdStartHelper();

        try {
            // Decodes the last saved snapshot; a null result (no file yet) leaves the welcome view
            // hidden, and the view's height is set to the bitmap's pixel height.
            mWelcomeBitmap = BitmapFactory.decodeFile(mColdStartHelper.getImagePath());
            mWelcomeImageView = findViewById(R.id.welcome_image);
            if (mWelcomeBitmap != null) {
                ViewGroup.LayoutParams layoutParams = mWelcomeImageView.getLayoutParams();
                layoutParams.height = mWelcomeBitmap.getHeight();
                mWelcomeImageView.setLayoutParams(layoutParams);
                mWelcomeImageView.setImageBitmap(mWelcomeBitmap);
                mWelcomeImageView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "initColdStart setImageBitmap Exception:" + e.getMessage());
        }
        // Set even when decoding failed, so later captureWallpaper calls still save a new
        // snapshot.
        mHideWelcomeRunnable = this::updateWelcomeView;
    }

    private void registerForceShowDialerObserver() {
        LogUtils2.info(TAG, "registerForceShowDialerObserver");
        if (mDialerObserver == null) {
            // The observer is created once and kept for reuse. Its Handler uses the calling
            // thread's looper, which is the main thread because refreshSettingsState is posted
            // there.
            mDialerObserver = new ContentObserver(new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateForceShowDialerState();
                }
            };
        }
        if (!forceShowObserverRegistered) {
            forceShowObserverRegistered = true;
            getContentResolver().registerContentObserver(Settings.Global.getUriFor("magazine_dialer_force_show"), true, mDialerObserver);
        }
    }

    private void unregisterForceShowDialerObserver() {
        if (mDialerObserver != null && forceShowObserverRegistered) {
            try {
                // Cleared before unregistering, so a failed unregister is logged and not retried.
                forceShowObserverRegistered = false;
                getContentResolver().unregisterContentObserver(mDialerObserver);
            } catch (Exception e) {
                LogUtils2.warn(TAG, "unRegisterForceShowDialerObserver " + e);
            }
        }
    }

    public void initHighlight() {
        StatusBarUtils.applyImmersiveStatusBar(this);
        NestedScrollLayout listLayout = findViewById(R.id.recycler_view_nested_layout_container);
        RecyclerView listView = mSettingsFragment.getRecyclerView();
        if (listView != null) {
            UiHelper.bindRecyclerViewTitleBar(this, mTitleBar, listLayout, listView);
        }
        try {
            // Settings search passes the key of the row to highlight; an empty key or a list that
            // is not a VRecyclerView skips highlighting.
            String highlightKey = getIntent().getStringExtra(":settings:fragment_args_key");
            if (!TextUtils.isEmpty(highlightKey) && listView instanceof VRecyclerView) {
                highlightPreference(highlightKey, (VRecyclerView) listView);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "preference high light error : " + e);
        }
    }

    protected void setAutoPlay(boolean enabled) {
        // Sends the dialer update to the service right away, with no 200 ms delay.
        setAutoPlayDelayed(enabled, false);
    }
}
