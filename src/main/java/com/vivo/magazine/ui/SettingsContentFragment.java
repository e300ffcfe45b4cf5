/*
 * Builds a settings list from the magazine_setting_preference XML, backed by a
 * MagazineSettingDataStore, and passes switch changes and entry taps to the hosting
 * MagazineSettings activity, whose getSettingsState() supplies the switch values.
 * onCreatePreferences must run before the other methods: it stores the activity, finds and wires
 * the preferences, removes entries that do not apply to the device, then syncs the switches.
 * Several switches get a wait state through setNotWait plus an OnWaitListener that calls an
 * activity action. Taps are recorded in clickRecord and throttled through lastClickTime. The
 * teen-mode and account summaries are refreshed on every resume, and the authentication badge is
 * set from a background read.
 */
package com.vivo.magazine.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.FingerUnlockMonitor;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.magazine.BasePreferenceFragmentCompat;
import com.vivo.magazine.classloader.description.UDFingerprintHelper;
import com.vivo.magazine.classloader.wallpaper.FingerprintHelper;
import com.vivo.preview_module.R;
import com.vivo.preview_module.authentication.AuthenticUnlockManager;
import com.vivo.preview_module.faq.FAQActivityForPreview;
import com.vivo.preview_module.favorite.ui.activity.FavoriteActivity;
import com.vivo.preview_module.subscribe.helper.SubscriptionDataHelper;
import com.vivo.preview_module.ui.AuthenticationSettings;
import com.vivo.preview_module.util.SettingsReporter;

import app.background.MagazineGlobalConfig;

import zenvenix.wrapper.ZenveNixWrapper;

import app.magazine.activity.ProcessActivityStarter;

import app.buried.BuriedDataHelper;

import app.privacy.PrivacyDialogCallback;
import app.privacy.PrivacyDialogManager;
import app.privacy.PrivacyStateHelper;

import app.ralnorio.RalnoRioHelper;

/**
 * 首选项设置页
 */
public class SettingsContentFragment extends BasePreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    private static final String TAG = "SettingsContentFragment";

    /**
     * Sensor bounds from FingerprintHelper on Android 12 and later, or from the
     * UDFingerprintHelper callback on older releases; they are only stored here.
     */
    private Rect mFingerprintSensorRect;

    private PreferenceScreen mAddIconPreference;

    private PreferenceScreen mFavouritesPreference;

    private PreferenceScreen mAuthenticationPreference;

    /**
     * Stays null when the XML has no lockscreen_poster entry; initPreferences then also leaves the
     * manage-wallpaper, footprint, rotate, phone-icon and entrance fields null.
     */
    private CheckBoxPreference mLockScreenPosterPreference;

    /**
     * Minimum gap in milliseconds between two accepted entry taps in isFastClick.
     */
    private static final long MIN_CLICK_DELAY_TIME = 800;

    private CheckBoxPreference mMagazineSlidePreference;

    private CheckBoxPreference mPhoneIconPreference;

    private CheckBoxPreference mUpdateWallpapersPreference;

    /**
     * Each first-click flag lets its entry append its code to clickRecord once per fragment
     * instance; a second tap on the same entry adds nothing.
     */
    private boolean isFavouritesFirstClick = true;
    private boolean isAddIconFirstClick = true;
    private boolean isAuthenticationFirstClick = true;
    private boolean isHelpFirstClick = true;
    private boolean isCheckUpdateFirstClick = true;
    private boolean isAboutFirstClick = true;
    private boolean isAccountFirstClick = true;

    /**
     * Null until the first tracked tap, then the codes of entries in first-tap order joined by
     * "|". For example, tapping favourites, favourites again, then about gives "2", then "2"
     * again, then "2|7".
     */
    private String clickRecord = null;

    private PreferenceScreen mHelpFeedbackPreference;

    private PreferenceScreen mAccountPreference;

    private PreferenceScreen mCheckUpdatesPreference;

    private PreferenceScreen mTeenModePreference;

    private PreferenceScreen mAboutPreference;

    private MagazineSettings settingsActivity;
    private int mScreenHeight;

    /**
     * True on ROM 14 and later; this changes the phone-icon title and summary, the phone-icon
     * toggle path, and whether wait states are applied to the lock-screen poster switch and
     * through setPreferenceNotWait.
     */
    private boolean isNewUi;

    // 标记是否已经在 onResume 中执行过初始化操作（避免多次执行）
    private boolean isResumeInitialized = false;
    private final FingerUnlockMonitor contextHelper = new FingerUnlockMonitor();

    private PreferenceScreen mManageWallpaperPreference;

    private PreferenceScreen mFootprintPreference;

    private CheckBoxPreference mWallpaperEntrancePreference;
    private CheckBoxPreference mRotateWallpapersPreference;

    private MagazineSettingDataStore dataStore;
    private UDFingerprintHelper fingerprintHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils2.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * The data store is attached before setPreferencesFromResource so the inflated preferences use
     * it. initPreferences must assign the fields before setupLayoutAndFingerprint removes entries
     * and before refreshSwitchStates writes states into them.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        LogUtils2.info(TAG, "onCreatePreferences");
        settingsActivity = (MagazineSettings) getActivity();
        dataStore = new MagazineSettingDataStore();
        isNewUi = BuildFeatures.isRomAtLeast14();
        getPreferenceManager().setPreferenceDataStore(dataStore);
        setPreferencesFromResource(R.xml.magazine_setting_preference, rootKey);
        initPreferences();
        setupLayoutAndFingerprint();
        refreshSwitchStates();
    }

    /**
     * Every scroll event re-checks whether the account entry has become the last visible row,
     * which sets the flag read by isVivoAccountExpEnabled.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,savedInstanceState);
        LogUtils2.info(TAG, "onCreateView "+getListView());
        RecyclerView recyclerView = getListView();
        if(recyclerView != null){
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkVivoAccountExp(recyclerView);
                }
            });
        }
        return view;
    }

    /**
     * Matches on the bound row's title text instead of its key, so it only detects the row when
     * the title equals the account-setting string. Once the flag is true it stays true for this
     * fragment. A missing view fails the instanceof check, and any exception while reading the
     * view is logged and leaves the flag unchanged.
     */
    private void checkVivoAccountExp(RecyclerView recyclerView) {
        if(recyclerView == null){
            return;
        }
        //检查最后一个可见项是否为 vivo 账号设置
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof LinearLayoutManager){
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                View lastView = linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
                if (lastView instanceof VListContent){
                    VListContent vListContent = (VListContent) lastView;
                    String title = vListContent.getTitleView().getText().toString();
                    if(getString(R.string.vivo_magazine_vivo_account_setting).equals(title)){
                        isVivoAccountExp = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "checkViVoAccountExp error "+e);
        }
        LogUtils2.info(TAG, "checkViVoAccountExp  "+ isVivoAccountExp);
    }

    /**
     * Returns without wiring anything when there is no activity. Preferences outside the
     * lockscreen_poster block are dereferenced directly, so the XML must contain them.
     */
    private void initPreferences() {
        LogUtils2.info(TAG, "init preference");
        if (settingsActivity == null) {
            return;
        }
        mLockScreenPosterPreference = (CheckBoxPreference) findPreference("lockscreen_poster");
        if (mLockScreenPosterPreference != null) {
            mLockScreenPosterPreference.setChecked(settingsActivity.getSettingsState().getWallpaperUpdateEnable());
            mLockScreenPosterPreference.setOnPreferenceChangeListener(this);
        }
        PreferenceCategory posterCategory = (PreferenceCategory) findPreference("lockscreen_poster_category");
        if(posterCategory != null) {
            posterCategory.setDividerVisibility(false);
        }

        // When RalnoRioHelper reports its mode open in settings, the slide title and subtitle
        // switch to the right-in wording.
        mMagazineSlidePreference = (CheckBoxPreference) findPreference("magazine_slide");
        mMagazineSlidePreference.setOnPreferenceChangeListener(this);
        mMagazineSlidePreference.setChecked(settingsActivity.getSettingsState().getMagazineSlideEnable());
        if(RalnoRioHelper.isRalnoRioOpenInSettings(settingsActivity)){
            mMagazineSlidePreference.setTitle(settingsActivity.getResources().getString(R.string.vivo_magazine_preview_enable_title_right_in));
            mMagazineSlidePreference.setSubtitle(settingsActivity.getResources().getString(R.string.vivo_magazine_preview_enable_description_right_in_v2));
        }
        mFavouritesPreference = (PreferenceScreen) findPreference("my_favourites");
        mFavouritesPreference.setOnPreferenceClickListener(this);

        mUpdateWallpapersPreference = (CheckBoxPreference) findPreference("update_wallpapers");
        mUpdateWallpapersPreference.setChecked(settingsActivity.getSettingsState().getNetWorkUpdate());
        mUpdateWallpapersPreference.setTitle(R.string.vivo_magazine_auto_update_lockscreen_with_mobile);
        mUpdateWallpapersPreference.setOnPreferenceChangeListener(this);

        mAddIconPreference = (PreferenceScreen) findPreference("add_icon");
        mAddIconPreference.setOnPreferenceClickListener(this);

        // The field keeps the preference object even if the entry is removed just below, so later
        // badge or enablement updates still reach it.
        mAuthenticationPreference = (PreferenceScreen) findPreference("authentication");
        //判断设备是否设置锁屏密码
        KeyguardManager keyguardManager = AppContextHolder.getApplication().getSystemService(KeyguardManager.class);
        LogUtils2.debug(TAG, "initPreference: isKeyguardSecure="+keyguardManager.isKeyguardSecure());
        // The authentication entry is shown only with a secure keyguard. Only then is the badge
        // state read in the background.
        if(keyguardManager.isKeyguardSecure()) {
            queryAuthenticationState();
        } else {
            getPreferenceScreen().removePreferenceRecursively("authentication");
        }

        mHelpFeedbackPreference = (PreferenceScreen) findPreference("help_feedback");
        mHelpFeedbackPreference.setOnPreferenceClickListener(this);

        mAccountPreference = (PreferenceScreen) findPreference("vivo_account_setting");
        updateAccountSummary();
        mAccountPreference.setOnPreferenceClickListener(this);

        mTeenModePreference = (PreferenceScreen) findPreference("teen_mode");
        // A teen-mode value of 0 shows the "unopen" summary; any other value shows "open".
        // updateTeenModeState uses the same mapping on resume.
        int teenMode = ZenveNixWrapper.Companion.getInstance().queryTeenMode();
        mTeenModePreference.setSummary(teenMode == 0 ? getResources().getString(com.vivo.base_resources.R.string.vivo_magazine_teen_mode_unopen) :
                getResources().getString(com.vivo.base_resources.R.string.vivo_magazine_teen_mode_open));
        mTeenModePreference.setOnPreferenceClickListener(this);

        mCheckUpdatesPreference = (PreferenceScreen) findPreference("check_for_updates");
        // The summary shows the app version prefixed with "V", for example "V1.2.3".
        String version = "V" + CommonUtil2.getVersionName();
        mCheckUpdatesPreference.setSummary(version);
        mCheckUpdatesPreference.setOnPreferenceClickListener(this);

        mAboutPreference = (PreferenceScreen) findPreference("about");
        mAboutPreference.setOnPreferenceClickListener(this);

        // Wait-state setup is deferred into setViewListener callbacks rather than done here,
        // because the setup methods read switch buttons from the preference.
        mMagazineSlidePreference.setViewListener(preferenceView ->
                setupMagazineSlideWait(preferenceView));
        mUpdateWallpapersPreference.setViewListener(preferenceView ->
                setupUpdateWallpapersWait(preferenceView));
        if(mLockScreenPosterPreference != null) {
            mLockScreenPosterPreference.setViewListener(preferenceView ->
                    setupLockScreenPosterWait(preferenceView));

            mManageWallpaperPreference = (PreferenceScreen) findPreference("manage_lockscreen_wallpaper");
            mManageWallpaperPreference.setOnPreferenceClickListener(this);

            mFootprintPreference = (PreferenceScreen) findPreference("lockscreen_footprint");
            mFootprintPreference.setOnPreferenceClickListener(this);

            mRotateWallpapersPreference = (CheckBoxPreference) findPreference("rotate_wallpapers");
            mRotateWallpapersPreference.setOnPreferenceChangeListener(this);

            mPhoneIconPreference = (CheckBoxPreference) findPreference("phone_icon");
            if(isNewUi){
                mPhoneIconPreference.setTitle(settingsActivity.getResources().getString(R.string.vivo_magazine_lockscreen_bottom_wallpaper_settings));
                mPhoneIconPreference.setSummaryEx(settingsActivity.getResources().getString(R.string.vivo_lockscreen_dialer_switch_tips_new));
            }
            mPhoneIconPreference.setOnPreferenceChangeListener(this);

            mWallpaperEntrancePreference = (CheckBoxPreference) findPreference("wallpaper_entrance");
            mWallpaperEntrancePreference.setChecked(settingsActivity.getSettingsState().getEntranceOpen());
            mWallpaperEntrancePreference.setOnPreferenceChangeListener(this);

            mRotateWallpapersPreference.setViewListener(preferenceView ->
                    setupRotateWallpapersWait(preferenceView));
            mWallpaperEntrancePreference.setViewListener(preferenceView -> {
                onWallpaperEntranceViewReady(preferenceView);
            });
        }
    }

    /**
     * When slide is enabled, this passes notWait=false so the switch waits; a wait tap then asks
     * the activity to switch slide to the opposite of its current state (false here). When slide
     * is disabled, notWait is true and the listener is still registered.
     */
    private void setupMagazineSlideWait(View view) {
        if(settingsActivity != null){
            boolean isNotWait = settingsActivity.getSettingsState().getMagazineSlideEnable();
            mMagazineSlidePreference.setNotWait(!isNotWait, 0);
            mMagazineSlidePreference.setOnWaitListener(vMoveBoolButton ->
                    onMagazineSlideWait(vMoveBoolButton)
            );
        }
    }

    private void onMagazineSlideWait(VMoveBoolButton vMoveBoolButton) {
        settingsActivity.doMagazineSlideSwitch(!settingsActivity.getSettingsState().getMagazineSlideEnable());
    }

    /**
     * Skipped until the preference has a loading button. With net permission the switch is set to
     * not wait with -1 and the listener is cleared. Without it, the switch waits with 2, and a
     * wait tap goes to onUpdateWallpapersWait. updateNoWaitState applies the same rule later
     * without the button check.
     */
    private void setupUpdateWallpapersWait(View view) {
        VLoadingMoveBoolButton updateWallpapersCheckButton = mUpdateWallpapersPreference.getSwitchLoadingButton();
        if (updateWallpapersCheckButton != null) {
            LogUtils2.debug(TAG,"mUpdateWallpapersPreference.setOnWaitListener: "
                    + ",loadingButton:" + updateWallpapersCheckButton
                    + ",mSettingsActivity:" +settingsActivity
                    + ",isNetPermission:" + (settingsActivity !=null &&settingsActivity.getSettingsState().getNetPermission()));

            if(settingsActivity != null){
                boolean isNotWait = settingsActivity.getSettingsState().getNetPermission();
                mUpdateWallpapersPreference.setNotWait(isNotWait, (isNotWait) ? -1 : 2);
                mUpdateWallpapersPreference.setOnWaitListener(!isNotWait ?
                        vMoveBoolButton -> onUpdateWallpapersWait(vMoveBoolButton) : null);
            }
        }
    }

    private boolean isVivoAccountExp = false;
    /**
     * Only calls the activity's availability check for update_wallpapers; the boolean it returns
     * is not read here.
     */
    private void onUpdateWallpapersWait(VMoveBoolButton vMoveBoolButton) {
        settingsActivity.isFeatureAvailable(
                "update_wallpapers");
    }

    /**
     * 为锁屏海报开关设置等待状态和等待监听
     */
    private void setupLockScreenPosterWait(View view) {
        // Applied only on the new UI. isNotWait is the inverse of the poster-enabled state, so an
        // enabled poster switch waits and a wait tap calls onMagazineSwitchClicked(false).
        VLoadingMoveBoolButton lockScreenPosterCheckButton = mLockScreenPosterPreference.getSwitchLoadingButton();
        if (lockScreenPosterCheckButton != null) {
            LogUtils2.info(TAG, "mLockScreenPosterPreference.setOnWaitListener: "
            + ",mLockScreenPosterCheckButton:" + lockScreenPosterCheckButton);
            if (isNewUi) {
                if(settingsActivity != null){
                    boolean isNotWait = !settingsActivity.getSettingsState().getWallpaperUpdateEnable();
                    mLockScreenPosterPreference.setNotWait(isNotWait, 0);
                }

                mLockScreenPosterPreference.setOnWaitListener(
                        preference -> onLockScreenPosterWait(preference)
                );
            }
        }
    }

    private void onLockScreenPosterWait(VMoveBoolButton preference){
        settingsActivity.onMagazineSwitchClicked(!settingsActivity.getSettingsState().getWallpaperUpdateEnable());
    }

    /**
     * 为自动更换壁纸开关设置等待状态和等待监听
     */
    private void setupRotateWallpapersWait(View view) {
        // Enabled auto-play makes the switch wait (notWait=false), and a wait tap opens the
        // close-auto-play dialog instead of turning the switch off directly.
        if(settingsActivity != null){
            boolean isNotWait = settingsActivity.getSettingsState().getAutoPlayEnable();
            mRotateWallpapersPreference.setNotWait(!isNotWait, 0);
            mRotateWallpapersPreference.setOnWaitListener(preference ->
                    onRotateWallpapersWait(preference)
            );
        }
    }

    private void onRotateWallpapersWait(VMoveBoolButton preference){
        settingsActivity.showCloseAutoPlayDialog();
    }

    /**
     * Waits for the loading button to exist before applying the net-permission wait state, as
     * setupUpdateWallpapersWait does.
     */
    private void onWallpaperEntranceViewReady(View view) {
        if (mWallpaperEntrancePreference.getSwitchLoadingButton() != null) {
            updateWallpaperEntranceNotWait("mWallpaperEntrancePreference.setViewListener");
        }
    }

    /**
     * 根据联网权限更新壁纸入口开关的等待状态
     *
     * @param caller 调用方的简短标识，仅用于日志记录
     */
    public void updateWallpaperEntranceNotWait(String caller) {
        // Net permission maps to notWait=true with -1; without it the switch waits with 2. There
        // is no listener here, unlike update_wallpapers.
        if (settingsActivity != null && mWallpaperEntrancePreference != null) {
            boolean isNotWait = settingsActivity.getSettingsState().getNetPermission();
            LogUtils2.debug(TAG, "updateNotWait: "
                    + ",isNotWait:" + isNotWait
                    + ",caller:" + caller
                    + ",mSettingsActivity:" + settingsActivity
            );
            mWallpaperEntrancePreference.setNotWait(isNotWait, isNotWait ? -1 : 2);
        }
    }


    /**
     * Returning false rejects the change, and true accepts it. lockscreen_poster, magazine_slide
     * and rotate_wallpapers skip the isFeatureAvailable gate; any other key is rejected when the
     * activity reports the feature unavailable. Non-Boolean values, such as the null passed by
     * triggerPreferenceClick, skip both the gate and the switch, then fall through to
     * captureWallpaper.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (settingsActivity == null) {
            return false;
        }
        if (newValue instanceof Boolean) {
            boolean turnOn = (Boolean) newValue;
            String key = preference.getKey();
            final boolean isLockscreenPoster = "lockscreen_poster".equals(key);
            final boolean isMagazineSlide = "magazine_slide".equals(key);
            final boolean isRotateWallpapers = "rotate_wallpapers".equals(key);
            if (!isLockscreenPoster && !isMagazineSlide && !isRotateWallpapers
                    && !settingsActivity.isFeatureAvailable(key)) {
                return false;
            }
            switch (key) {
                case "update_wallpapers":
                    LogUtils2.debug(TAG, "onCheckedChanged............KEY_UPDATE_WALLPAPERS:" + turnOn);

                    // Without net permission the change is still accepted, but the network setting
                    // is left untouched.
                    if (settingsActivity.getSettingsState().getNetPermission()) {
                        settingsActivity.setNetworkEnabled(turnOn);
                    }
                    break;
                case "magazine_slide":
                    // Turning slide on clears its wait state on the new UI. The activity is called
                    // only when the requested value differs from the stored one, which avoids a
                    // repeat when the wait listener already switched it.
                    if (turnOn) {
                        setPreferenceNotWait(mMagazineSlidePreference, false);
                    }
                    if (turnOn != settingsActivity.getSettingsState().getMagazineSlideEnable()) {
                        settingsActivity.doMagazineSlideSwitch(turnOn);
                    }
                    break;
                case "lockscreen_poster":
                    settingsActivity.onMagazineSwitchClicked(turnOn);
                    break;
                case "phone_icon":
                    if (mPhoneIconPreference != null) {
                        // Uses the inverse of the current checked state instead of newValue. On
                        // the new UI it sets the check itself and toggles the dialer; otherwise it
                        // passes the value to setAutoPlayDelayed.
                        boolean turn = !mPhoneIconPreference.isChecked();
                        LogUtils2.debug(TAG, "onCheckedChanged............KEY_PHONE_ICON:" + turn);
                        if (isNewUi) {
                            mPhoneIconPreference.setChecked(turn);
                            settingsActivity.setDialerEnabled(turn);
                        } else {
                            settingsActivity.setAutoPlayDelayed(turn, false);
                        }
                    }
                    break;
                case "wallpaper_entrance":
                    // Acts only with net permission, flipping the current check and the entrance
                    // setting together; otherwise the change is still accepted without side
                    // effects.
                    if (settingsActivity.getSettingsState().getNetPermission()) {
                        boolean turn = !mWallpaperEntrancePreference.isChecked();
                        LogUtils2.debug(TAG, "onCheckedChanged............KEY_WALLPAPER_ENTRANCE:" + turn);
                        mWallpaperEntrancePreference.setChecked(turn);
                        settingsActivity.setEntranceEnabled(turn);
                    }
                    break;
                case "rotate_wallpapers":
                    if (turnOn != settingsActivity.getSettingsState().getAutoPlayEnable()) {
                        settingsActivity.doAutoPlaySwitch(turnOn);
                    }
                    // On a worker thread: if the show pattern is 1, nothing changes. Otherwise the
                    // pattern is set to 0, and when neither source is on, daily recommendation is
                    // enabled, plus optional wallpapers if subscriptions have collections.
                    // Example: pattern 0, daily false, art false, collections present gives both
                    // sources enabled.
                    if (turnOn) { // 开启轮播时，若壁纸来源均未开启则默认开启
                        setPreferenceNotWait(mRotateWallpapersPreference, false);
                        ThreadDispatcher.getInstance().postWork(new Runnable() {
                            @Override
                            public void run() {
                                int state = MagazineGlobalConfig.getWallpaperShowPattern(
                                        AppContextHolder.getApplication());
                                if (state == 1) {
                                    return;
                                }
                                MagazineGlobalConfig.setWallpaperShowPattern(AppContextHolder.getApplication(),
                                        0);
                                final boolean isDaily = MagazineGlobalConfig.isDailyRecommendationEnabled(AppContextHolder.getApplication());
                                final boolean isArt = MagazineGlobalConfig.isOptionalWallpaperEnabled(AppContextHolder.getApplication());
                                final boolean ischecked = isDaily || isArt;
                                if (!ischecked) {
                                    MagazineGlobalConfig.setDailyRecommendationEnabled(AppContextHolder.getApplication(), true);
                                    if (SubscriptionDataHelper.INSTANCE.hasCollections()) {
                                        MagazineGlobalConfig.setOptionalWallpaperEnabled(AppContextHolder.getApplication(), true);
                                    }
                                }
                            }
                        });
                    }
                    // Reports every rotate switch change as "1" for on or "0" for off, whether or
                    // not the worker task changed anything.
                    SettingsReporter.reportSwitchClick(settingsActivity, R.string.vivo_magazine_upload_buried_points_rotate_wallpaper,
                            turnOn ? "1" : "0", R.string.vivo_magazine_upload_buried_points_lockscreen_poster,
                            "com.vivo.magazine.ui.MagazineSettings", settingsActivity.getFromSource());
                    break;
                default:
                    break;
            }
        }

        // Runs for every accepted change, including non-Boolean values and keys without a case.
        settingsActivity.captureWallpaper();
        return true;
    }

    /**
     * The gates run in order: no activity, feature unavailable, then a fast click; each returns
     * false. The fast-click check comes last, so taps on unavailable entries never update
     * lastClickTime. Every path returns false.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (settingsActivity == null) {
            return false;
        }
        String key = preference.getKey();
        if (!settingsActivity.isFeatureAvailable(key)) {
            return false;
        }
        if (isFastClick()) {
            LogUtils2.info(TAG, "isFastClick");
            return false;
        }
        switch (key) {
            case "my_favourites":
                if(isFavouritesFirstClick){
                    if(clickRecord == null){
                        clickRecord = "2";
                    } else {
                        clickRecord = clickRecord + "|2";
                    }
                    isFavouritesFirstClick = false;
                }
                new ProcessActivityStarter(settingsActivity).openFavorite(settingsActivity,
                        FavoriteActivity.Companion.buildExtras(1, settingsActivity.getSettingsState().getRecommendation(), null, settingsActivity.getFromSource()));
                break;
            case "manage_lockscreen_wallpaper":
                settingsActivity.openMineEntry();
                break;
            case "lockscreen_footprint":
                settingsActivity.openFootPrintPage();
                break;
            case "add_icon":
                if(isAddIconFirstClick){
                    if(clickRecord == null){
                        clickRecord = "3";
                    } else {
                        clickRecord = clickRecord + "|3";
                    }
                    isAddIconFirstClick = false;
                }
                settingsActivity.onShortcutCheck();
                break;
            case "authentication":
                if (isAuthenticationFirstClick) {
                    if (clickRecord == null) {
                        clickRecord = "4";
                    } else {
                        clickRecord = clickRecord + "|4";
                    }
                    isAuthenticationFirstClick = false;
                }

                Intent intent = new Intent();
                intent.putExtra("source", settingsActivity.getFromSource());
                intent.setClass(settingsActivity, AuthenticationSettings.class);
                ActivityStarter2.startActivitySafely(settingsActivity, intent);
                break;
            case "help_feedback":
                if(isHelpFirstClick){
                    if(clickRecord == null){
                        clickRecord = "5";
                    } else {
                        clickRecord = clickRecord + "|5";
                    }
                    isHelpFirstClick = false;
                }
                Bundle bundle = FAQActivityForPreview.FaqExtrasFactory.createExtras();
                bundle.putInt("from", settingsActivity.getFromSource());
                new ProcessActivityStarter(settingsActivity).openFaq(settingsActivity,bundle);
                break;
            case "vivo_account_setting":
                if(isAccountFirstClick){
                    if(clickRecord == null){
                        clickRecord = "8";
                    } else {
                        clickRecord = clickRecord + "|8";
                    }
                    isAccountFirstClick = false;
                }
                // The account page opens only from the dialog's onConfirm; cancel and dismiss do
                // nothing.
                new PrivacyDialogManager().showIfNeeded(settingsActivity, 6,
                        5, new PrivacyDialogCallback() {
                    @Override
                    public void onConfirm() {
                        ZenveNixWrapper.Companion.getInstance().goToAccountPage(settingsActivity,
                                "magazine_setting");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });

                // This report is sent right after showIfNeeded is called, before the user answers
                // the dialog, with the login and privacy flags as "1" or "0".
                BuriedDataHelper.getInstance().newReportParamWithFlag("006|003|01|008")
                        .put("btn", "vivo_account")
                        .put("is_login", ZenveNixWrapper.Companion.getInstance().isLogin() ? "1" : "0")
                        .put("is_auth_privacy", PrivacyStateHelper.isPrivacyEnabled() ? "1" : "0")
                        .report();
                break;
            // The teen_mode entry opens the activity's openRotateSettings, and its tap adds no
            // code to clickRecord.
            case "teen_mode":
                settingsActivity.openRotateSettings();
                break;
            case "check_for_updates":
                if(isCheckUpdateFirstClick){
                    if(clickRecord == null){
                        clickRecord = "6";
                    } else {
                        clickRecord = clickRecord + "|6";
                    }
                    isCheckUpdateFirstClick = false;
                }
                LogUtils2.debug(TAG, "mCheckMagazineUpdatePanel,onClick");
                settingsActivity.requestVersionCheck();
                break;
            case "about":
                if(isAboutFirstClick){
                    if(clickRecord == null){
                        clickRecord = "7";
                    } else {
                        clickRecord = clickRecord + "|7";
                    }
                    isAboutFirstClick = false;
                }
                settingsActivity.openAboutPage();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * fingerprintHelper is only created on the pre-Android 12 path, hence the null check. The
     * finger-unlock observer is released with the fragment's context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fingerprintHelper != null) {
            fingerprintHelper.destroy();
        }
        contextHelper.unobserveFingerUnlock(getContext());
    }

    /**
     * 触发某个Preference的点击事件
     * @param key 要点击的Preference的key
     */
    public void triggerPreferenceClick(String key){
        // The click is queued with postMainDelayed, using a 300 ms delay for the account entry and
        // 0 for others. The key-specific handling below runs directly in this call. For
        // update_wallpapers, the switch is enabled, onPreferenceChange runs with null (so only
        // captureWallpaper runs), and the check is then inverted.
        if(TextUtils.isEmpty(key)){
            return;
        }
        Preference preference = findPreference(key);
        if(preference != null){
            long delayMillis = "vivo_account_setting".equals(preference.getKey()) ? 300 : 0;
            ThreadDispatcher.getInstance().postMainDelayed(() -> performClickSafely(preference), delayMillis);
            if (mUpdateWallpapersPreference != null && "update_wallpapers".equals(preference.getKey())) {
                VMoveBoolButton updateCheckButton = mUpdateWallpapersPreference.getSwitchButton();
                if (updateCheckButton != null) {
                    updateCheckButton.setEnabled(true);
                }
                onPreferenceChange(preference, null);
                mUpdateWallpapersPreference.setChecked(!mUpdateWallpapersPreference.isChecked());
            } else if (mWallpaperEntrancePreference != null && "wallpaper_entrance".equals(preference.getKey())) {
                VMoveBoolButton switchButton = mWallpaperEntrancePreference.getSwitchButton();
                if (switchButton != null) {
                    switchButton.setEnabled(true);
                }
                onPreferenceChange(preference, null);
            } else if("vivo_account_setting".equals(preference.getKey())) {
                updateAccountSummary();
            }
        }
    }

    /**
     * Exceptions from performClick are logged instead of propagated, because this runs later from
     * a posted task.
     */
    private void performClickSafely(Preference preference){
        try {
            preference.performClick();
        }catch (Exception e){
            LogUtils2.debug(TAG,"onPrivacyAgree,performClick error "+e);
        }
    }

    /**
     * 设置 Preference 按钮是否等待加载，若开启 则无等待加载动画
     */
    public void setPreferenceNotWait(CheckBoxPreference preference, boolean isNotWait) {
        // No-op before the new UI, so on older ROMs the wait state is not changed through this
        // method.
        if (isNewUi && preference != null) {
            preference.setNotWait(isNotWait, 0);
        }
    }

    /**
     * Re-reads every switch from the activity's refreshed settings state. This assumes
     * initPreferences found the update and slide preferences, which are dereferenced
     * without null checks.
     */
    public void refreshSwitchStates() {
        // refreshSettingsEnableState is called first so every later getSettingsState read sees the
        // updated values. Then the net-permission wait states for update_wallpapers and the
        // entrance switch are reapplied.
        if(settingsActivity == null){
            return;
        }
        settingsActivity.refreshSettingsEnableState();
        mUpdateWallpapersPreference.setChecked(settingsActivity.getSettingsState().getNetWorkUpdate());
        // The second argument is the same one passed in the other refresh setChecked calls; the
        // update and entrance switches use the one-argument form.
        mMagazineSlidePreference.setChecked(settingsActivity.getSettingsState().getMagazineSlideEnable(), true);
        if (mLockScreenPosterPreference != null) {
            mLockScreenPosterPreference.setChecked(settingsActivity.getSettingsState().getWallpaperUpdateEnable(),true);
        }
        refreshPhoneIconState();
        if(mRotateWallpapersPreference != null) {
            mRotateWallpapersPreference.setChecked(settingsActivity.getSettingsState().getAutoPlayEnable(),true);
        }
        if(mWallpaperEntrancePreference != null){
            mWallpaperEntrancePreference.setChecked(settingsActivity.getSettingsState().getEntranceOpen());
        }
        if(settingsActivity != null) {
            settingsActivity.syncForceShowDialer();
        }
        updateNoWaitState();
        updateWallpaperEntranceNotWait("setSwitchButtonChecked");
    }

    /**
     * The system setting is read on a worker thread with a default of 0, and the badge update is
     * posted back to the main thread.
     */
    public void queryAuthenticationState() {
        if (settingsActivity != null && mAuthenticationPreference != null) {
            final Context context = settingsActivity.getApplicationContext();
            ThreadDispatcher.getInstance().postWork(() -> {
                int result = SettingGlobalHolder.getSystemSettingsManager().getInt(context, "authentication_settings", 0);
                ThreadDispatcher.getInstance().postMain(() -> updateAuthenticationBadge(result));
            });
        }
    }

    /**
     * Unlike setupUpdateWallpapersWait, this does not wait for a loading button, so it can run
     * before the view is bound.
     */
    protected void updateNoWaitState() {
        if(settingsActivity == null){
            return;
        }
        boolean isNotWait = settingsActivity.getSettingsState().getNetPermission();
        mUpdateWallpapersPreference.setNotWait(isNotWait, (isNotWait) ? -1 : 2);
        mUpdateWallpapersPreference.setOnWaitListener(!isNotWait ? vMoveBoolButton -> onUpdateWallpapersClickWait(vMoveBoolButton) : null);
        LogUtils2.info(TAG, "updateNoWaitState: "
                + ",mMagazineSlidePreference:" + mMagazineSlidePreference
                + ",mUpdateWallpapersPreference:" + mUpdateWallpapersPreference
                + ",isNetPermission:" + settingsActivity.getSettingsState().getNetPermission()
        );
    }

    private void onUpdateWallpapersClickWait(VMoveBoolButton vMoveBoolButton) {
        settingsActivity.isFeatureAvailable(
                "update_wallpapers");
    }

    /**
     * 更新身份验证入口是否可点击
     */
    public void updateAuthenticationEnabled(int turnOn, boolean slideDirection) {
        // The entry is enabled with its click listener only when turnOn is 0 and slideDirection is
        // true. Any other combination disables it and removes the listener, so clicks no longer
        // reach onPreferenceClick.
        if (settingsActivity != null && mAuthenticationPreference != null) {
            if (turnOn == 0 && slideDirection) {
                mAuthenticationPreference.setEnabled(true);
                mAuthenticationPreference.setOnPreferenceClickListener(this);
            } else {
                mAuthenticationPreference.setShouldDisableView(true);
                mAuthenticationPreference.setEnabled(false);
                mAuthenticationPreference.setOnPreferenceClickListener(null);
            }
        }
    }

    /**
     * Re-enables only the update-wallpapers switch button; its checked and wait states are left as
     * they are.
     */
    public void enableUpdateSwitch(){
        if (mUpdateWallpapersPreference != null) {
            VMoveBoolButton updateCheckButton = mUpdateWallpapersPreference.getSwitchButton();
            if (updateCheckButton != null) {
                updateCheckButton.setEnabled(true);
            }
        }
    }

    /**
     * Returns early when the stored status is 0 or above, so work happens only after the status
     * becomes negative. At the end the status is reset to 0, so later resumes skip this until it
     * turns negative again. The restore or clear of the authorize type and its toast happen only
     * when the status is -4 and the stored teen mode differs from the queried one.
     */
    private void updateTeenModeState(){
        if(mTeenModePreference == null){
            return;
        }
        ZenveNixWrapper zenveNixWrapper = ZenveNixWrapper.Companion.getInstance();
        int status = zenveNixWrapper.getTeenModeStatus();
        if(status >= 0){
            return;
        }
        int teenModeState = zenveNixWrapper.queryTeenMode();
        updateAuthenticationEnabled(teenModeState,true);
        mTeenModePreference.setSummary(teenModeState == 0 ? getResources().getString(com.vivo.base_resources.R.string.vivo_magazine_teen_mode_unopen) :
                getResources().getString(com.vivo.base_resources.R.string.vivo_magazine_teen_mode_open));
        if(zenveNixWrapper.getTeenMode() != teenModeState && status == -4){
            if(teenModeState != 0){
                AuthenticUnlockManager.getInstance().restoreAuthorizeType();
                ToastUtil2.showToastDuration(getContext(), getContext().getResources().getString(R.string.vivo_magazine_teen_mode_open_tip), 2000);
            }else {
                AuthenticUnlockManager.getInstance().clearAuthorizeType();
                ToastUtil2.showToastDuration(getContext(), getContext().getResources().getString(R.string.vivo_magazine_teen_mode_close_tip), 2000);
            }
        }
        zenveNixWrapper.setTeenModeStatus(0);
    }

    /**
     * Used before Android 12; the rectangle arrives through a callback, which then refreshes the
     * phone-icon switch.
     */
    private void queryFingerprint() {
        fingerprintHelper = new UDFingerprintHelper(getContext());
        fingerprintHelper.create((rect, hasFingerprint) -> {
            onFingerprintLocation(rect, hasFingerprint);
        });
    }

    private void onFingerprintLocation(Rect rect, boolean hasFingerprint){
        mFingerprintSensorRect = rect;
        refreshPhoneIconState();
    }

    /**
     * On ROM 14 and later the switch shows the inverse of the dialer-open state, matching the
     * bottom-wallpaper title set in initPreferences. On older ROMs it shows the dialer-open state
     * directly.
     */
    private void refreshPhoneIconState() {
        if (mPhoneIconPreference == null) {
            return;
        }

        if (BuildFeatures.isRomAtLeast14()) {
            if (settingsActivity != null && settingsActivity.getSettingsState() != null) {
                mPhoneIconPreference.setChecked(!settingsActivity.getSettingsState().getDialerOpen(), true);
            }
        } else {
            mPhoneIconPreference.setChecked(settingsActivity.getSettingsState().getDialerOpen(), true);
        }
    }

    private void setupLayoutAndFingerprint() {
        // The entrance entry and its category are removed on ROM 12-alt and later, and
        // rotate_wallpapers is removed for child users. The fields keep the removed objects, so
        // refreshSwitchStates still writes into them.
        if (BuildFeatures.isRomAtLeast12Alt() && mWallpaperEntrancePreference != null) {
            getPreferenceScreen().removePreferenceRecursively("wallpaper_entrance");
            getPreferenceScreen().removePreferenceRecursively("entry_category");
        }
        if (CommonUtil2.isChildUser() && mRotateWallpapersPreference != null) {
            getPreferenceScreen().removePreferenceRecursively("rotate_wallpapers");
        }
        if(settingsActivity != null && mWallpaperEntrancePreference != null && mWallpaperEntrancePreference.isShown()){
            settingsActivity.reportEntryPoint();
        }
        // Only the height (index 1 of the returned size) is kept.
        int[] screenSize = com.vivo.base_library.utils.CommonUtil2.getScreenSize(getContext());
        mScreenHeight = screenSize[1];

        if (BuildFeatures.isAtLeastAndroid12()) {
            mFingerprintSensorRect = FingerprintHelper.getFingerprintSensorLocation(getContext());
            refreshPhoneIconState();
        } else {
            queryFingerprint();
        }
    }

    /**
     * Without privacy consent the summary is always the "unagree" text. With consent, the login
     * state chooses between the logged-in and logged-out texts.
     */
    private void updateAccountSummary() {
        if(mAccountPreference == null){
            return;
        }
        String summaryText = getString(R.string.vivo_magazine_vivo_account_setting_desc_unagree);
        //已同意隐私协议时按登录状态展示
        if (PrivacyStateHelper.isPrivacyEnabled()) {
            summaryText = ZenveNixWrapper.Companion.getInstance().isLogin()
                    ? getString(R.string.vivo_magazine_vivo_account_setting_desc_agree_longin)
                    : getString(R.string.vivo_magazine_vivo_account_setting_desc_agree_unlongin);
        }
        mAccountPreference.setSummaryEx(summaryText);
    }

    /**
     * A stored value of 1 hides the badge; any other value, including the default 0, shows it.
     */
    private void updateAuthenticationBadge(Integer value) {
        boolean turnOn = value == 1;
        mAuthenticationPreference.setBadgeVisibility(!turnOn);
    }

    /**
     * initHighlight runs once per fragment instance, while the teen-mode state and account summary
     * are refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(settingsActivity != null && !isResumeInitialized) {
            settingsActivity.initHighlight();
            isResumeInitialized = true;
        }
        updateTeenModeState();
        updateAccountSummary();
    }

    public PreferenceScreen getAboutPreference() {
        return mAboutPreference;
    }

    public PreferenceScreen getAddIconPreference() {
        return mAddIconPreference;
    }

    public PreferenceScreen getAuthenticationPreference() {
        return mAuthenticationPreference;
    }

    public PreferenceScreen getCheckUpdatesPreference() {
        return mCheckUpdatesPreference;
    }

    public PreferenceScreen getHelpFeedbackPreference() {
        return mHelpFeedbackPreference;
    }

    public CheckBoxPreference getLockScreenPosterPreference() {
        return mLockScreenPosterPreference;
    }

    public PreferenceScreen getFootprintPreference() {
        return mFootprintPreference;
    }

    public CheckBoxPreference getMagazineSlidePreference() {
        return mMagazineSlidePreference;
    }

    public PreferenceScreen getFavouritesPreference() {
        return mFavouritesPreference;
    }

    public CheckBoxPreference getPhoneIconPreference() {
        return mPhoneIconPreference;
    }

    public RecyclerView getRecyclerView(){
        return getListView();
    }

    public CheckBoxPreference getRotateWallpapersPreference() {
        return mRotateWallpapersPreference;
    }

    public PreferenceScreen getManageWallpaperPreference() {
        return mManageWallpaperPreference;
    }

    public PreferenceScreen getTeenModePreference() {
        return mTeenModePreference;
    }

    public PreferenceScreen getAccountPreference() {
        return mAccountPreference;
    }

    public CheckBoxPreference getWallpaperEntrancePreference() {
        return mWallpaperEntrancePreference;
    }
    public CheckBoxPreference getUpdateWallpapersPreference() {
        return mUpdateWallpapersPreference;
    }

    public String getClickRecord(){
        return clickRecord;
    }

    /**
     * lastClickTime starts at 0, so the first tap always passes. It is updated only on accepted
     * taps: with taps at 1000, 1500 and 1900 ms, the second is rejected (gap 500) and the third
     * passes (gap 900 from 1000). Math.abs makes a backward clock jump of more than 800 ms count
     * as a new tap.
     */
    public boolean isFastClick() {
        long current = System.currentTimeMillis();
        if(Math.abs(current - lastClickTime) > MIN_CLICK_DELAY_TIME){
            lastClickTime = current;
            return false;
        } else {
            return true;
        }
    }

    private long lastClickTime = 0;

    /**
     * Reports whether a scroll has ever shown the account entry as the last visible row.
     */
    public boolean isVivoAccountExpEnabled() {
        return isVivoAccountExp;
    }
}
