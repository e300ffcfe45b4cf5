/*
 * Adapts the host lock-screen magazine services to the short-video SDK's handler interface: most
 * calls forward to the optional UgcSdkCallback, read or update likes through LikeManager, or read
 * settings. Three settings values (video view unlock limit, play count before authorization, auto
 * up-slip switch) are cached in fields. They are loaded on a worker thread at construction and
 * reloaded when SettingGlobalHolder reports that their key changed. Unlock requests from the SDK
 * go through unlockEvent to postUnlockEvent, which enriches ad extras, wraps the caller's
 * IUnlockResult in a BaseLimitUnlockEvent, hands it to UnlockManager and reports results on the
 * main thread. The authentication-settings dialog is shown by the callback, and its button choice
 * comes back to handleAuthenticationChoice, which may start another unlock or store authorize type
 * 10003.
 */
package magazine.ugc;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.AdRpkApp;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.prefs.AuthenticationSaver;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.AppClickableToast;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.PackageUtils;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.reportsdk.AdmodelParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import app.eventbus.EventBus;
import app.background.MagazineGlobalConfig;
import app.unlock.UnlockingStep;
import like.LikeListener;
import like.LikeManager;
import screen.unlock.UnlockManager;
import screen.unlock.UnlockTypes;

/**
 * ISmallVideoHandler事件实现接口适配器
 */
public class UgcVideoHandlerWrapper implements ZenveNix.ISmallVideoHandlerExport, SettingGlobalHolder.SettingGlobalListener {
    /**
     * Maps each registered SDK observer to the LikeListener wrapper given to LikeManager, so
     * unRegisterLikeObserver can remove that same instance; computeIfAbsent makes a repeat
     * registration reuse the existing wrapper.
     */
    private final ConcurrentMap likeObserverMap = new ConcurrentHashMap();
    /**
     * Host callback set by setCallback. While it is null, forwarding methods do nothing or return
     * their defaults: false for interceptJump and true for playback allowed.
     */
    private UgcSdk.UgcSdkCallback mCallback;
    /**
     * Takes interceptJump's return value when the dialog is requested, and is cleared when a
     * button choice arrives in handleAuthenticationChoice.
     */
    private boolean mIsAuthDialogShowing;
    /**
     * Main-looper handler, created lazily for the delayed unlock-state rechecks.
     */
    private Handler mHandler;
    /**
     * Created lazily by setAuthorizeType and then reused; other readers build their own
     * AuthenticationSaver.
     */
    private AuthenticationSaver mAuthenticationSaver;
    /**
     * Cached auto up-slip switch, toggled between 0 and 2 by changeAutoSwitchStatus; volatile
     * because getAutoSwitchStatus reads it without the lock while worker threads write it.
     */
    private volatile int mAutoUpSlipSwitch;
    /**
     * Set once a settings read has filled mAutoUpSlipSwitch, so a toggle made before the first
     * background load reads the stored value instead of flipping the default 0.
     */
    private boolean mAutoUpSlipSwitchLoaded;
    /**
     * True from a user toggle until its save finishes; while it is set, loadAutoUpSlipSwitch keeps
     * the in-memory value, so a reload racing the save cannot restore the old stored value.
     */
    private boolean mAutoUpSlipSwitchSavePending;
    /**
     * Null or empty makes getVideoViewUnlockLimit fall back to the interface default.
     */
    private String mVideoViewUnlockLimit;
    /**
     * Null or empty makes getVideoSettingsDialogLimit fall back to the interface default.
     */
    private String mLockPlayVideoNum;

    /**
     * Registers as a settings listener and posts the three initial loads to a worker thread. Until
     * they finish, the cached fields are unset, so the getters return defaults and the auto switch
     * reads 0.
     */
    public UgcVideoHandlerWrapper() {
        SettingGlobalHolder.getSystemSettingsManager().addListener(this);
        refreshVideoViewUnlockLimit("initConfig");
        refreshLockPlayVideoNum();
        refreshAutoUpSlipSwitch();
    }

    /**
     * Each call creates a new lambda that converts every FavoriteWallpaperParcel to
     * UgcSdkLikedInfo before forwarding it, which is why registerLikeObserver keeps the instance
     * in the map for later removal.
     */
    private static LikeListener wrapLikeObserver(IUgcSdkLikeObserver observer) {
        return likeInfo -> {
            notifyLikeStatus(observer, likeInfo);
        };
    }

    /**
     * Posts the read to a worker thread so neither the constructor nor a settings-change callback
     * waits on it.
     */
    private void refreshLockPlayVideoNum() {
        ThreadDispatcher.getInstance().postWork(() -> {
            loadLockPlayVideoNum();
        });
    }

    /**
     * The from tag only labels the debug log with what triggered the reload.
     */
    private void refreshVideoViewUnlockLimit(String from) {
        ThreadDispatcher.getInstance().postWork(() -> {
            loadVideoViewUnlockLimit(from);
        });
    }

    private void loadLockPlayVideoNum() {
        mLockPlayVideoNum = MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                .getVideoPlayNumBeforeAuth();
        LogUtils2.debug("UgcVideoHandlerWrapper", "mLockPlayVideoNum = " + mLockPlayVideoNum);
    }

    private void loadVideoViewUnlockLimit(String from) {
        mVideoViewUnlockLimit = MagazineSettingsManager.getInstance(AppContextHolder.getApplication())
                .getShortVideoViewUnlockLimit();
        LogUtils2.debug("UgcVideoHandlerWrapper", "from: " + from +", videoViewUnlockLimit = " + mVideoViewUnlockLimit);
    }

    public void setCallback(UgcSdk.UgcSdkCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Lets the host show the authentication-settings dialog. The return value says whether it did,
     * and it is false when no callback is set.
     */
    private boolean delegateShowVideoSettings(Activity activity,
            UgcSdk.ButtonClickListener buttonClickListener, String pageType) {
        if(mCallback != null) {
            return mCallback.interceptJump(activity, buttonClickListener, pageType);
        }
        return false;
    }

    /**
     * Stores the type on a worker thread. If no application context exists yet, the call is
     * dropped before a saver is made. Once created, the saver is kept for later calls, including
     * the one from AuthUnlockResult.
     */
    public void setAuthorizeType(final int authorizeType) {
        if (mAuthenticationSaver == null) {
            if (AppContextHolder.getApplication() == null) {
                return;
            }
            mAuthenticationSaver = new AuthenticationSaver(AppContextHolder.getApplication());
        }
        ThreadDispatcher.getInstance().postWork(() -> {
            mAuthenticationSaver.updateAuthorizeParams(authorizeType);
        });
        LogUtils2.debug("UgcVideoHandlerWrapper", "set authorizeType:" + authorizeType);
    }

    /**
     * Offers the dialog only when the keyguard is secured and no authorization is currently valid.
     * For example, an unsecured keyguard returns false without reading the saver, and a valid
     * authorization also returns false.
     */
    @Override
    public boolean canShowVideoSettingsDialog() {
        LogUtils2.info("UgcVideoHandlerWrapper", "canShowVideoSettingsDialog ");
        KeyguardManager keyguardManager =
                (KeyguardManager) AppContextHolder.getApplication().getSystemService(KeyguardManager.class);
        if (!keyguardManager.isKeyguardSecure()) {
            return false;
        }
        AuthenticationSaver authenticationSaver = new AuthenticationSaver(AppContextHolder.getApplication());
        boolean isInAuthorizedDuration = authenticationSaver.isAuthorizationValid();
        LogUtils2.info("UgcVideoHandlerWrapper", "canShowVideoSettingsDialog isInAuthorizedDuration = " + isInAuthorizedDuration);
        if (isInAuthorizedDuration) {
            return false;
        }
        return true;
    }

    /**
     * Only the lock-screen pager key is handled. The cached switch is flipped under the lock and
     * marked as pending a save, and the value is then persisted on a worker thread.
     */
    @Override
    public void changeAutoSwitchStatus(String pagerKey) {
        if (!TextUtils.equals(pagerKey, "magazine_lockscreen")) {
            LogUtils2.info("UgcVideoHandlerWrapper", "changeAutoSwitchStatus pageKey not match");
            return;
        }
        synchronized (this) {
            // If the background load has not run yet, the stored value is read here synchronously,
            // so the toggle starts from it and not from the field's default 0.
            if (!mAutoUpSlipSwitchLoaded) {
                loadAutoUpSlipSwitch();
            }
            // Example: a stored value of 0 becomes 2, while 2 or any other non-zero value becomes
            // 0.
            if (mAutoUpSlipSwitch == 0) {
                mAutoUpSlipSwitch = 2;
            } else {
                mAutoUpSlipSwitch = 0;
            }
            // Set before the lock is released, so a concurrent load cannot replace the toggled
            // value before saveAutoUpSlipSwitch writes it.
            mAutoUpSlipSwitchSavePending = true;
        }
        // The write runs off the calling thread, while getAutoSwitchStatus already returns the new
        // value.
        ThreadDispatcher.getInstance().postWork(() -> {
            saveAutoUpSlipSwitch();
        });
    }

    /**
     * Synchronized with the toggle and the load so that the written value and the pending flag
     * stay consistent. It records that the user changed the switch, writes whatever value is
     * current when it runs, then clears the pending flag.
     */
    private synchronized void saveAutoUpSlipSwitch() {
        SettingGlobalHolder.getSystemSettingsManager().putInt(AppContextHolder.getApplication(), "key_video_auto_up_slip_user_operate", 1);
        LogUtils2.info("UgcVideoHandlerWrapper", "changeAutoSwitchStatus after mAutoUpSlipSwitch= " + mAutoUpSlipSwitch);
        SettingGlobalHolder.getSystemSettingsManager().putInt(AppContextHolder.getApplication(), "key_video_auto_up_slip_switch", mAutoUpSlipSwitch);
        mAutoUpSlipSwitchSavePending = false;
    }

    /**
     * Returns an empty list, not null, when LikeManager has no likes; each parcel is converted
     * through toLikedInfo.
     */
    @Override
    public List getAllLikedInfo() {
        List<UgcSdkLikedInfo> likedInfoList = new ArrayList<>();
        List<FavoriteWallpaperParcel> allWallpaperParcelList = LikeManager.getInstance().getAllLikedInfo();
        if (allWallpaperParcelList != null && !allWallpaperParcelList.isEmpty()) {
            for (FavoriteWallpaperParcel wallpaperParcel : allWallpaperParcelList) {
                likedInfoList.add(toLikedInfo(wallpaperParcel));
            }
        }

        return likedInfoList;
    }

    /**
     * Any other pager key reports 0. The lock-screen key reports the cached value, which stays 0
     * until the first load completes.
     */
    @Override
    public int getAutoSwitchStatus(String pagerKey) {
        if (!TextUtils.equals(pagerKey, "magazine_lockscreen")) {
            return 0;
        }
        return mAutoUpSlipSwitch;
    }

    @Override
    public String getDefaultPagerKeyForAutoScroll() {
        return "magazine_lockscreen";
    }

    @Override
    public int getDetailLikeSelectIconResId() {
        return LikeManager.getInstance().getLikeIcon(true);
    }

    @Override
    public int getDetailLikeUnSelectIconResId() {
        return LikeManager.getInstance().getLikeIcon(false);
    }

    @Override
    public String getDoubleClickLikeIconUrl() {
        return LikeManager.getInstance().getLikeLabel();
    }

    /**
     * A null parcel from LikeManager yields null.
     */
    @Override
    public UgcSdkLikedInfo getLikedInfo(String imageId) {
        FavoriteWallpaperParcel wallpaperParcel = LikeManager.getInstance().getLikedInfo(imageId);
        return toLikedInfo(wallpaperParcel);
    }

    /**
     * Combines unlock status from UnlockManager with the stored authorize type, mapped to the SDK
     * option code. For example, 10003, which this class and AuthUnlockResult store, becomes "12",
     * and 0 becomes "4". Types not listed leave noUnlockOptions unset.
     */
    @Override
    public UgcSdkUnlockInfo getUnlockInfo() {
        int code;
        UgcSdkUnlockInfo unlockInfo = new UgcSdkUnlockInfo();
        unlockInfo.unLockStatus = UnlockManager.getInstance().isUnlocked() ? 1 : 0;
        AuthenticationSaver authenticSaver = new AuthenticationSaver(AppContextHolder.getApplication());
        code = authenticSaver.getAuthorizeParams().authorizeType;
        switch (code) {
            case 0: 
                unlockInfo.noUnlockOptions = "4";
                break;
            case 7:
                unlockInfo.noUnlockOptions = "1";
                break;
            case 30:
                unlockInfo.noUnlockOptions = "3";
                break;
            case 10000:
                unlockInfo.noUnlockOptions = "0";
                break;
            case 10001:
                unlockInfo.noUnlockOptions = "11";
                break;
            case 10002:
                unlockInfo.noUnlockOptions = "10";
                break;
            case 15:
                unlockInfo.noUnlockOptions = "2";
                break;
            case 10003:
                unlockInfo.noUnlockOptions = "12";
                break;
            default:
                break;

        }
        // Validity is read from the saver separately, so a mapped type can still report
        // authorizeEffected false.
        unlockInfo.authorizeEffected = authenticSaver.isAuthorizationValid();
        return unlockInfo;
    }

    /**
     * A non-empty cached play count wins; otherwise the interface's default implementation
     * supplies the limit.
     */
    @Override
    public String getVideoSettingsDialogLimit() {
        LogUtils2.info("UgcVideoHandlerWrapper", "getVideoSettingsDialogLimit mLockPlayVideoNum = " + mLockPlayVideoNum);
        if (!TextUtils.isEmpty(mLockPlayVideoNum)) {
            return mLockPlayVideoNum;
        }
        return ZenveNix.ISmallVideoHandlerExport.super.getVideoSettingsDialogLimit();
    }

    /**
     * Same fallback rule as the dialog limit, using the cached unlock limit.
     */
    @Override
    public String getVideoViewUnlockLimit() {
        LogUtils2.debug("UgcVideoHandlerWrapper", "getVideoViewUnlockLimit::videoViewUnlockLimit = " + mVideoViewUnlockLimit);
        if (!TextUtils.isEmpty(mVideoViewUnlockLimit)) {
            return mVideoViewUnlockLimit;
        }
        return ZenveNix.ISmallVideoHandlerExport.super.getVideoViewUnlockLimit();
    }

    /**
     * Without a callback, playback is allowed.
     */
    @Override
    public boolean isHostProtocolAccess() {
        if (mCallback != null) {
            return this.mCallback.isPlaybackAllowed();
        }
        return true;
    }

    @Override
    public boolean isSupportAVIF() {
        return MagazineGlobalConfig.isSupported();
    }

    /**
     * True from a successful interceptJump until handleAuthenticationChoice receives a button
     * choice.
     */
    @Override
    public boolean isVideoSettingsDialogShowing() {
        LogUtils2.info("UgcVideoHandlerWrapper", "isVideoSettingsDialogShowing mIsAuthDialogShowing = " + mIsAuthDialogShowing);
        return mIsAuthDialogShowing;
    }

    /**
     * Does nothing while the application context is unavailable.
     */
    @Override
    public void jumpVideoSettings() {
        if (AppContextHolder.getApplication() == null) {
            return;
        }
        LogUtils2.info("UgcVideoHandlerWrapper", "jumpVideoSettings");
        ActivityStarter2.openAuthenticationSettings(AppContextHolder.getApplication());
    }

    /**
     * Needed whenever privacy has not been accepted; showPrivacyUpdateDialog hands the actual
     * showing to the callback.
     */
    @Override
    public boolean needShowPrivacyUpdateDialog() {
        return !MagazineSettingsManager.getInstance(AppContextHolder.getApplication()).isPrivacyAccepted();
    }

    @Override
    public void onNegativeFeedback(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo,
            String hostEntrance) {
        LogUtils2.info("UgcVideoHandlerWrapper", "onNegativeFeedback: ,ugcSdkDoubleColumnInfo:" + ugcSdkDoubleColumnInfo + ",hostEntrance:" + hostEntrance);

        if (mCallback != null) {
            this.mCallback.onNegativeFeedback(ugcSdkDoubleColumnInfo, hostEntrance);
        }

    }

    @Override
    public void onJumpMagazineDetail(UgcSdkLikedInfo ugcSdkLikedInfo, ImageView cover,
            String hostEntrance, ImageBean imageBean, String packageName, View textCover) {
        if (mCallback != null) {
            mCallback.onJumpMagazineDetail(ugcSdkLikedInfo, cover, hostEntrance, imageBean, packageName, textCover);
        }
    }

    @Override
    public void onJumpMagazineDetail(List ugcSdkDoubleColumnInfos, UgcSdkLikedInfo ugcSdkLikedInfo,
            ImageView cover, String hostEntrance, ImageBean imageBean, String packageName, View textCover) {
        LogUtils2.info("UgcVideoHandlerWrapper", "onJumpMagazineDetail: ,ugcSdkLikedInfo:" + ugcSdkLikedInfo + ",cover:" + cover +
                ",hostEntrance:" + hostEntrance + ",ugcSdkDoubleColumnInfos:" + ugcSdkDoubleColumnInfos);

        if (mCallback != null) {
            mCallback.onJumpMagazineDetail(ugcSdkDoubleColumnInfos, ugcSdkLikedInfo, cover, hostEntrance, imageBean, packageName, textCover);
        }
    }

    /**
     * Each watched key reloads only its own cached value on a worker thread, and other keys are
     * ignored.
     */
    @Override
    public void onSettingGlobalChange(String key) {
        if (TextUtils.equals(key, "key_short_video_view_unlock_limit")) {
            refreshVideoViewUnlockLimit("SettingGlobalChange");
        } else if (TextUtils.equals(key, "key_video_auto_up_slip_switch")) {
            refreshAutoUpSlipSwitch();
        } else if (TextUtils.equals(key, "video_play_num_before_authentication")) {
            refreshLockPlayVideoNum();
        }
    }

    /**
     * Null observers are ignored. Registering an observer again reuses the wrapper already in the
     * map, so LikeManager receives the same listener instance.
     */
    @Override
    public void registerLikeObserver(IUgcSdkLikeObserver likeObserver) {
        if (likeObserver == null) {
            return;
        }
        LikeListener likeListener = (LikeListener) this.likeObserverMap.computeIfAbsent(likeObserver,
                (Function<IUgcSdkLikeObserver, LikeListener>) (observer) -> {
            return wrapLikeObserver(observer);
        });
        LikeManager.getInstance().addListener(likeListener);
    }

    /**
     * Without a callback, the event is dropped after logging.
     */
    @Override
    public void report(int tag, Map eventNode) {
        LogUtils2.debug("UgcVideoHandlerWrapper", "report:,eventType:" + tag + ",params:"
                + eventNode + ",mCallback:" + mCallback);

        if (mCallback != null) {
            mCallback.report(tag, eventNode);
        }
    }

    /**
     * The options string is only logged. Every call stores authorize type 10003, which
     * getUnlockInfo reports as "12".
     */
    @Override
    public void setUnlockOptions(String unlockOptions) {
        LogUtils2.info("UgcVideoHandlerWrapper", "setUnlockOptions options = " + unlockOptions);
        setAuthorizeType(10003);
    }

    /**
     * Operator precedence matters here: && binds tighter than ||. The condition therefore reads
     * custom layout, or preview process while unlocked, or magazine UI process, and recents are
     * shielded only when none of these hold. Example: a preview process while locked, with the
     * other two false, returns true.
     */
    @Override
    public boolean shieldRecent() {
        return !(CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())
                        || CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())
                        && UnlockManager.getInstance().isUnlocked()
                        || CommonUtil2.isMagazineUiProcess(AppContextHolder.getApplication()));
    }

    /**
     * An empty package or null context only logs a warning. Otherwise the app name and icon load
     * on a worker thread, and the clickable toast is shown afterwards on the main thread.
     */
    @Override
    public void showAppOpenToast(Context activity, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            LogUtils2.warn("UgcVideoHandlerWrapper", "showAppOpenToast: error with null pkgName");
        } else if (activity == null) {
            LogUtils2.warn("UgcVideoHandlerWrapper", "showAppOpenToast: error with null context");
        } else {
            ThreadDispatcher.getInstance().postWork(() -> {
                String title = CommonUtil2.getAppName(activity, pkg);
                Drawable icon = CommonUtil2.getAppIcon(activity, pkg);
                ThreadDispatcher.getInstance().postMain(() -> {
                    showAppOpenDialog(activity, title, icon, pkg);
                });
            });
        }
    }

    /**
     * A tap on the toast does not open the app directly; it posts an OpenAppEvent, so the opening
     * goes through UnlockManager's unlock handling.
     */
    private void showAppOpenDialog(Context activity, String title, Drawable icon, String pkg) {
        AppClickableToast.INSTANCE.show(activity, title, icon, () -> {
            postOpenAppEvent(activity, pkg);
        });
    }

    /**
     * Type 6 is passed through unchanged, and the event keeps the given context for
     * PackageUtils.openApp.
     */
    private void postOpenAppEvent(Context activity, String pkg) {
        UnlockManager.getInstance().handleUnlockEvent(new OpenAppEvent(
                this, 6, activity, pkg));
    }

    /**
     * A null activity is logged and ignored. Without a callback nothing is shown and the close
     * listener is never called.
     */
    @Override
    public void showPrivacyUpdateDialog(Activity activity, PrivacyDialogCloseListener privacyDialogCloseListener) {
        if (activity == null) {
            LogUtils2.error("UgcVideoHandlerWrapper", "showPrivacyUpdateDialog error: activity is null");
            return;
        }
        if (mCallback != null) {
            mCallback.showPrivacyUpdateDialog(activity, privacyDialogCloseListener);
        }
    }

    @Override
    public void showToast(Context context, String text) {
        ToastUtil2.showLongToast(context, text);
    }

    /**
     * pageFrom 910 maps to page type "6"; every other value maps to "7".
     */
    @Override
    public void showVideoSettingsDialog(int pageFrom, Activity activity, IUnlockListener unlockListener) {
        String pageType = pageFrom == 910 ? "6" : "7";
        showVideoSettings(activity,unlockListener,pageType);
        LogUtils2.info("UgcVideoHandlerWrapper","showVideoSettingsDialog pageFrom " + pageFrom);
    }

    /**
     * The button listener captures unlockListener, so the later choice reaches
     * handleAuthenticationChoice with it. The showing flag takes interceptJump's result, which is
     * false without a callback.
     */
    private void showVideoSettings(Activity activity,IUnlockListener unlockListener,String pageType) {
        mIsAuthDialogShowing = delegateShowVideoSettings(activity,
                which -> handleAuthenticationChoice(unlockListener, which), pageType);
    }

    /**
     * Removes the stored wrapper so LikeManager is handed the same instance it was given; null or
     * unknown observers are ignored.
     */
    @Override
    public void unRegisterLikeObserver(IUgcSdkLikeObserver likeObserver) {
        if (likeObserver == null) {
            return;
        }
        LikeListener likeListener = (LikeListener)this.likeObserverMap.remove(likeObserver);
        if (likeListener != null) {
            LikeManager.getInstance().removeListener(likeListener);
        }
    }

    /**
     * Types 1000 and 1001 pass through unchanged. Any other type is converted with
     * UnlockTypes.toExtendedType before the event is posted.
     */
    @Override
    public void unlockEvent(int unlockTypes, IUnlockResult unlockResult, Bundle extras) {
        LogUtils2.debug("UgcVideoHandlerWrapper", "unlockEvent: extras = " + extras);
        int unlockCode;
        if (unlockTypes == 1000 || unlockTypes == 1001) {
           unlockCode = unlockTypes;
        } else {
            unlockCode = UnlockTypes.toExtendedType(unlockTypes);
        }
        postUnlockEvent(unlockCode, unlockResult, extras);
    }

    /**
     * Converts the SDK like back into a parcel and hands it to LikeManager with the fixed argument
     * "4". A null info becomes a null parcel, which is passed on as it is.
     */
    @Override
    public void updateLikeStatus(UgcSdkLikedInfo ugcSdkLikedInfo) {
        FavoriteWallpaperParcel favoriteWallpaperParcel = toFavoriteParcel(ugcSdkLikedInfo);
        LogUtils2.debug("UgcVideoHandlerWrapper", "updateLikeStatus:,likeInfo:" + ugcSdkLikedInfo + ",favoriteWallpaperParcel:" + favoriteWallpaperParcel);
        LikeManager.getInstance().updateLikeStatus(favoriteWallpaperParcel, "4");
    }

    private static void notifyLikeStatus(IUgcSdkLikeObserver likeObserver,
            FavoriteWallpaperParcel likeInfo) {
        likeObserver.onLikeStatusChanged(toLikedInfo(likeInfo));
    }

    /**
     * Null gives null. Both cpId and cpServiceId take the parcel's cp service id.
     */
    private static UgcSdkLikedInfo toLikedInfo(FavoriteWallpaperParcel parcel) {
        if (parcel == null) {
            return null;
        }
        UgcSdkLikedInfo ugcSdkLikedInfo = new UgcSdkLikedInfo();
        ugcSdkLikedInfo.setTitle(parcel.getTitle());
        ugcSdkLikedInfo.setContent(parcel.getContent());
        ugcSdkLikedInfo.setCpId(parcel.getCpServiceId());
        ugcSdkLikedInfo.setCpServiceId(parcel.getCpServiceId());
        ugcSdkLikedInfo.setCpName(parcel.getCpServiceName());
        ugcSdkLikedInfo.setCpPortrait(parcel.getAuthorPortraitsUrl());
        ugcSdkLikedInfo.setCpLinkUrl(parcel.getAuthorClick());
        // A short video with a non-empty third id reports that id as its image id, and everything
        // else reports the parcel's own image id; the third id is also set on its own field below.
        if(parcel.isShortVideo() && !TextUtils.isEmpty(parcel.getThirdId()))
            ugcSdkLikedInfo.setImageId(parcel.getThirdId());
        else
            ugcSdkLikedInfo.setImageId(parcel.getImageId());
        ugcSdkLikedInfo.setImgType(parcel.getImgType());
        ugcSdkLikedInfo.setImageUrl(parcel.getImageUrl());
        ugcSdkLikedInfo.setLinkUrl(parcel.getLinkUrl());
        ugcSdkLikedInfo.setLikeNum(parcel.getLikeNum());
        ugcSdkLikedInfo.setStatus(parcel.isLike() ? 1 : 0);
        ugcSdkLikedInfo.setVideoCoverUrl(parcel.getFirstFrameUrlLocal());
        ugcSdkLikedInfo.setVideoUrl(parcel.getVideoUrl());
        ugcSdkLikedInfo.setShareType(parcel.getShareType());
        ugcSdkLikedInfo.setThirdSource(parcel.getThirdSource());
        ugcSdkLikedInfo.setAuthorId(parcel.getAuthorId());
        ugcSdkLikedInfo.setVideoType(parcel.getVideoType());
        ugcSdkLikedInfo.setThirdId(parcel.getThirdId());
        return ugcSdkLikedInfo;
    }

    /**
     * Null gives null. An imgType of 13 gives parcel type 2, and any other value gives 1. The
     * click URL prefers staticClick and falls back to linkUrl when staticClick is empty. cpId is
     * parsed with NumberUtil.parseInt, and collectionId is cast to int.
     */
    private static FavoriteWallpaperParcel toFavoriteParcel(UgcSdkLikedInfo ugcSdkLikedInfo) {
        if (ugcSdkLikedInfo == null) {
            return null;
        }
        int parcelType = ugcSdkLikedInfo.getImgType() == 13 ? 2 : 1;
        FavoriteWallpaperParcel tFavoritePara =  new FavoriteWallpaperParcel("2"
                , ugcSdkLikedInfo.getImageId(),
                ugcSdkLikedInfo.getImageUrl(), ugcSdkLikedInfo.getTitle(), ugcSdkLikedInfo.getContent(),
                TextUtils.isEmpty(ugcSdkLikedInfo.getStaticClick()) ? ugcSdkLikedInfo.getLinkUrl() : ugcSdkLikedInfo.getStaticClick(),
                ugcSdkLikedInfo.getCpName(), ugcSdkLikedInfo.getLikeNum(), ugcSdkLikedInfo.getStatus() == 1,
                ugcSdkLikedInfo.getShareType(), parcelType,
                ugcSdkLikedInfo.getVideoUrl(), null, ugcSdkLikedInfo.getVideoCoverUrl(),
                ugcSdkLikedInfo.getImgType(), ugcSdkLikedInfo.getThirdId(),
                ugcSdkLikedInfo.getCpPortrait(),ugcSdkLikedInfo.getCpLinkUrl(),
                ugcSdkLikedInfo.getCpServiceId(),NumberUtil.parseInt(ugcSdkLikedInfo.getCpId()),
                ugcSdkLikedInfo.getThirdSource(),ugcSdkLikedInfo.getAuthorId(),ugcSdkLikedInfo.getVideoType(),
                "",ugcSdkLikedInfo.noteInfo,
                ugcSdkLikedInfo.imgGroupId,(int)ugcSdkLikedInfo.collectionId,
                ugcSdkLikedInfo.staticClick,ugcSdkLikedInfo.playWidth,
                ugcSdkLikedInfo.playHeight,ugcSdkLikedInfo.shareUrl,
                "", "", "");
        tFavoritePara.setHostEntrance(ugcSdkLikedInfo.getHostEntrance());
        return tFavoritePara;
    }

    /**
     * Flattens a serialized ad model in the extras into plain entries and edits the same Bundle in
     * place. Null extras return null, and a missing or unparsable model returns the extras
     * untouched. Otherwise the model string is removed and replaced by package, position,
     * material, style, type, deep link, ad id and token. If the ad is an rpk app with style 8, or
     * its package is installed, and the device is still locked, the extras are also posted as
     * event 1001 with the unlock type as sceneType.
     */
    private Bundle fillUnlockExtras(Bundle extras, int unlockType) {
        if (extras == null) {
            LogUtils2.warn("UgcVideoHandlerWrapper","extras is null");
            return null;
        }
        String adModelString = extras.getString(BuryPort.KEY_AD_MODEL);
        if (TextUtils.isEmpty(adModelString)) {
            LogUtils2.warn("UgcVideoHandlerWrapper","ADInfo is null");
            return extras;
        }

        ADModel adModel = AdmodelParser.parse(adModelString);
        if (adModel == null) {
            LogUtils2.warn("UgcVideoHandlerWrapper","ADModel is null");
            return extras;
        }
        extras.remove(BuryPort.KEY_AD_MODEL);
        String appPackageName = adModel.getAppPackage();
        AdRpkApp adRpkApp = adModel.getRpkApp();
        // adType becomes 1 only for an rpk app whose ad style is 8. For example, an rpk ad with
        // style 5 keeps 0 and falls back to the installed-package check.
        int adType = 0;
        if(adRpkApp != null) {
            extras.putString("rpkAppIcon", adModel.getRpkApp().getIconUrl());
            extras.putString("rpkAppName", adModel.getRpkApp().getName());
            // The ad's own package wins, and the rpk package is used only when it is empty.
            if(TextUtils.isEmpty(appPackageName)) {
                appPackageName = adModel.getRpkApp().getAppPackage();
            }
            adType = (adModel.getAdStyle() == 8)? 1:0;
        }

        extras.putString("appPackage", appPackageName);
        extras.putString("positionID", adModel.getPositionID());
        extras.putString("ad_materialId", adModel.getMaterialUUID());
        extras.putInt("adStyle", adModel.getAdStyle());
        extras.putInt("adType", adModel.getAdType());
        // Style-8 rpk ads prefer the quick link. Otherwise, or when the quick link is missing, the
        // deep link is used if present; with neither, dpLinkUrl is not set.
        if(adType != 0 &&  adModel.getQuickLink() != null) {
            extras.putString("dpLinkUrl", adModel.getQuickLink().getUrl());
        } else if (adModel.getDeepLink() != null) {
            extras.putString("dpLinkUrl", adModel.getDeepLink().getUrl());
        }
        extras.putString("adId", adModel.getAdUUID());
        extras.putString("ad_token", adModel.getToken());
        // The event is posted only while the device is locked. When it is already unlocked, the
        // extras are still returned with the ad fields filled.
        if(adType != 0 || PackageUtils.isPackageInstalled(AppContextHolder.getApplication(), appPackageName)) {
            boolean isUnLock = UnlockManager.getInstance().isUnlocked();
            if(!isUnLock) {
                LogUtils2.debug("UgcVideoHandlerWrapper", "postSaveDpLinkInfoEvent: notify");
                extras.putInt("sceneType", unlockType);
                if (adType != 0) {
                    extras.putSerializable("rpkAppAdModel", adModel);
                }
                EventBus.postEventWithData(1001, extras);
            }
            return extras;
        }
        return extras;
    }

    /**
     * Used at construction and whenever the switch key changes in settings.
     */
    private void refreshAutoUpSlipSwitch() {
        ThreadDispatcher.getInstance().postWork(() -> {
            loadAutoUpSlipSwitch();
        });
    }
    /**
     * Reads the stored switch, or 0 when it is absent, but keeps the in-memory value while a user
     * toggle is still waiting to be saved; the field is marked loaded either way.
     */
    private synchronized void loadAutoUpSlipSwitch() {
        int value = SettingGlobalHolder.getSystemSettingsManager().getInt(
                AppContextHolder.getApplication(), "key_video_auto_up_slip_switch", 0);
        if (!mAutoUpSlipSwitchSavePending) {
            mAutoUpSlipSwitch = value;
        }
        mAutoUpSlipSwitchLoaded = true;
        LogUtils2.info("UgcVideoHandlerWrapper", "getAutoUpSlipSwitchState mAutoUpSlipSwitch= " + mAutoUpSlipSwitch);
    }

    /**
     * Enriches the extras, then wraps them in an event whose run and cancel report success or
     * failure on the main thread, and the event is tagged with key_ugc_video when extras exist. If
     * UnlockManager's handling returns an UnlockingStep, the unlock page is requested through
     * onPullUnlockPage, also on the main thread.
     */
    private void postUnlockEvent(int unlockType, IUnlockResult unLockResult, Bundle extras) {
        Bundle tExtras = fillUnlockExtras(extras, unlockType);
        LogUtils2.debug("UgcVideoHandlerWrapper", "postSaveDpLinkInfoEvent: bundle = " + tExtras);
        BaseLimitUnlockEvent unlockEvent = new BaseLimitUnlockEvent(unlockType) {
            @Override
            public void run() {
                // run may be invoked off the main thread. In that case the callback is posted to
                // the main thread; otherwise it runs directly.
                if (Looper.getMainLooper().isCurrentThread()) {
                    notifyUnlockSuccess();
                } else {
                    ThreadDispatcher.getInstance().postMain(() -> {
                        notifyUnlockSuccess();
                    });
                }
            }

            @Override
            public void cancel() {
                if (Looper.getMainLooper().isCurrentThread()) {
                    notifyUnlockFailed();
                } else {
                    ThreadDispatcher.getInstance().postMain(() -> {
                        notifyUnlockFailed();
                    });
                }
            }

            private void notifyUnlockSuccess() {
                try {
                    if (unLockResult != null) {
                        LogUtils2.debug("UgcVideoHandlerWrapper", "onUnlockSuccess: " + unLockResult);
                        // An is_unlock value of "2" adds magazine_unlock_type true to the extras
                        // before success is reported.
                        if (tExtras != null && "2".equals(tExtras.getString("is_unlock", ""))) {
                            tExtras.putBoolean("magazine_unlock_type", true);
                        }
                        // Success is not reported at once: the wrapper first waits for
                        // UnlockManager to report unlocked, with bounded retries.
                        checkUnlockStateWithDelay(unLockResult, tExtras, 0);
                    }
                } catch (Exception exception) {
                    // Exceptions from the result callback are logged so they do not escape run.
                    LogUtils2.errorWithThrowable("UgcVideoHandlerWrapper", "unlockEvent run error: ", exception);
                }
            }

            private void notifyUnlockFailed() {
                try {
                    LogUtils2.debug("UgcVideoHandlerWrapper", "onUnlockFailed: " + unLockResult);
                    if (unLockResult != null) {
                        unLockResult.onUnlockFailed();
                    }
                } catch (Exception exception) {
                    LogUtils2.errorWithThrowable("UgcVideoHandlerWrapper", "unlockEvent cancel error: ", exception);
                }
            }
        };
        // When there was no input Bundle, no extras are attached to the event.
        if (tExtras != null) {
            tExtras.putBoolean("key_ugc_video", true);
            unlockEvent.setExtras(tExtras);
        }

        // Only an UnlockingStep result makes this method request the unlock page; for any other
        // result the page is not requested here.
        if (UnlockManager.getInstance().handleUnlockEvent(unlockEvent) instanceof UnlockingStep) {
            Runnable showUnlockPage = () -> {
                pullUnlockPage(unLockResult);
            };
            if (Looper.getMainLooper().isCurrentThread()) {
                showUnlockPage.run();
            } else {
                ThreadDispatcher.getInstance().postMain(showUnlockPage);
            }
        }
    }

    /**
     * Reports success once UnlockManager says unlocked, checking now and then up to three more
     * times at 100 ms intervals on the main looper; after the last check, success is reported
     * anyway. Example: still locked at 0, 100, 200 and 300 ms means success is reported at about
     * 300 ms through the retry-max branch.
     */
    private void checkUnlockStateWithDelay(IUnlockResult unLockResult, Bundle tExtras, int retryCount) {
        if (UnlockManager.getInstance().isUnlocked()) {
            unLockResult.onUnlockSuccess(tExtras);
        } else if (retryCount < 3) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            LogUtils2.info("UgcVideoHandlerWrapper", "checkUnlockStateWithDelay  retry count=" + retryCount);
            mHandler.postDelayed(() -> {
                retryUnlockCheck(unLockResult, tExtras, retryCount);
            }, 100);
        } else {
            LogUtils2.info("UgcVideoHandlerWrapper", "checkUnlockStateWithDelay retry max");
            unLockResult.onUnlockSuccess(tExtras);
        }
    }

    private void retryUnlockCheck(IUnlockResult unLockResult, Bundle tExtras, int retryCount) {
        // Incrementing the count is what ends the chain after three delays.
        checkUnlockStateWithDelay(unLockResult, tExtras, retryCount + 1);
    }

    /**
     * A null result is ignored, and callback exceptions are logged, not rethrown.
     */
    private static void pullUnlockPage(IUnlockResult unLockResult) {
        if (unLockResult != null) {
            try {
                LogUtils2.debug("UgcVideoHandlerWrapper", "onPullUnlockPage: " + unLockResult);
                unLockResult.onPullUnlockPage();
            }catch (Exception exception) {
                LogUtils2.errorWithThrowable("UgcVideoHandlerWrapper", "unlockEvent onPullUnlockPage error: ", exception);
            }
        }
    }

    /**
     * Clears the showing flag first. Choice 1 with the device locked makes the listener's view
     * visible and starts unlock type 32 with an AuthUnlockResult. With the device not locked, it
     * instead stores authorize type 10003 and shows the unlock tip. Choices 1 and 2 are reported
     * as 1 and 2, and any other value as 3. The listener hears the choice after it is handled,
     * even when the keyguard check threw.
     */
    private void handleAuthenticationChoice(IUnlockListener unlockListener, int which) {
        mIsAuthDialogShowing = false;
        LogUtils2.info("UgcVideoHandlerWrapper", "showAuthenticDialogIfNeed which " + which);
        int notifyType;
        switch (which) {
            case 1:
                try {
                    KeyguardManager keyguardManager =
                            AppContextHolder.getApplication().getSystemService(KeyguardManager.class);
                    if (keyguardManager.isDeviceLocked()) {
                        if (unlockListener != null) {
                            unlockListener.onVisibleChanged(true);
                        }
                        Bundle extras = new Bundle();
                        extras.putInt("authentication_dialog_click_button_type", 1);
                        postUnlockEvent(32, new AuthUnlockResult(this, unlockListener), extras);
                    } else {
                        // 设置用户确认授权类型
                        setAuthorizeType(10003);
                        ToastUtil2.showLongToastRes(AppContextHolder.getApplication(), R.string.vivo_magazine_authentication_unlock_tip);
                    }
                } catch (Exception exception) {
                    // A failure in the keyguard check is only logged, and notifyType is still set
                    // to 1 below.
                    LogUtils2.error("UgcVideoHandlerWrapper", "check isDeviceLocked error " + exception);
                }
                notifyType = 1;
                break;
            case 2:
                notifyType = 2;
                break;
            default:
                notifyType = 3;
                break;
        }
        if (unlockListener != null) {
            unlockListener.onUnlockSettingsClick(notifyType);
        }
    }

}
