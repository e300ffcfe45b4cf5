/*
 * Bridges a preview activity in another process and the keyguard delegate through a pair of
 * Messengers. The activity sends a set-callback message, carrying its own Messenger binder and a
 * host-callback binder, to the handler behind provideServiceForPreview. From then on, keyguard
 * events received as a KeyguardServiceDelegate.Callback are forwarded to it as messages. Its
 * requests (dismiss, re-lock, wallpaper, pin and auto-play updates) are routed to the delegate or
 * the wallpaper wrapper. Shared flags track a pending show, a pending unlock verification and a
 * pending re-lock. Sends are dropped while no link exists, and send failures are reported through
 * the Callback.
 */
package com.vivo.magazine.classloader.communication.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IMSBitmap;
import com.vivo.magazine.IMagazineHostCallback;
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate;
import com.vivo.magazine.classloader.datacollect.RemoteFFPMBundle;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;

import app.aod.AodUiState;

/**
 * 处理Magazine Activity和KeyguardServiceDelegate之间的通信
 */
public class MagazinePreview extends KeyguardServiceDelegate.Callback {

    public static final boolean OPT_LOCK_SCREEN_SWITCH_WALLPAPER = false;

    private static final String TAG = "MagazinePreview";

    /**
     * Message codes accepted by the handler behind mServiceForPreview; each one maps to a case in
     * handleMessage.
     */
    private static final int P2W_SET_CALLBACK = 11000;
    private static final int P2W_DO_KEYGUARD = 11001;
    private static final int P2W_DISMISS = 11002;
    private static final int P2W_PREVIEW_READY = 11003;
    private static final int P2W_HIDE_FINGER_PRINT = 11004;
    private static final int P2W_NOTIFY_BEGIN_DISMISS_BY_KEYGUARD_API = 11005;
    private static final int P2W_WALL_PAPER_INFO = 11006;
    private static final int P2W_SUB_VIDEO_INFO = 11007;
    private static final int P2W_UPDATE_PINNED_WALLPAPER = 11008;
    private static final int P2W_UPDATE_AUTO_PLAY = 11009;
    private static final int P2W_UPDATE_POS_ON_EXIT_PREVIEW = 11011;
    private static final int P2W_SETTING_CHANGE = 11012;

    /**
     * Message codes sent to the preview over mCallbackFromPreview; each one is built by exactly
     * one send method below.
     */
    private static final int W2P_FINISH_PREVIEW = 21000;
    private static final int W2P_ENABLE_KEYGUARD = 21001;
    private static final int W2P_DISABLE_KEYGUARD = 21002;
    private static final int W2P_KEYGUARD_STATE_CHANGED = 21003;
    private static final int W2P_DISMISS_BY_KEYGUARD_STANDARD_API = 21004;
    private static final int W2P_PREVIEW_TO_RECENT = 21005;
    private static final int W2P_PRELOAD_DOUBLE_COLUMN_DATA = 21006;
    /**
     * Holds the keyId extra of the last reason-0 do-keyguard message, or -1 when that extra is
     * absent.
     */
    private int mKeyIdBackFromMagazine = -1;

    private Messenger mServiceForPreview;//提供给Magazine Activity绑定桥接service
    private Messenger mCallbackFromPreview;//Magazine Activity绑定桥接service提供的callback
    private Context mContext;

    private static MagazinePreview sInstance = null;

    /**
     * Lazily creates the single instance with double-checked locking; the context passed on the
     * first call is kept, and later contexts are ignored until release clears the instance.
     */
    public static MagazinePreview get(Context context) {
        if (sInstance == null) {
            synchronized (MagazinePreview.class) {
                if (sInstance == null) {
                    sInstance = new MagazinePreview(context);
                }
            }
        }
        return sInstance;
    }

    private KeyguardServiceDelegate mKSDelegate;
    private Handler mHandler;

    /**
     * Set when the preview asks to dismiss and cleared by finishPreview and showPreview; while it
     * is set, the keyguard becoming visible triggers dismissKeyguard in previewNeedsAfterVisible.
     */
    private boolean mVerifyUnlockByMagazine;
    /**
     * Set when showPreview runs before a link exists; the set-callback case replays showPreview
     * once and clears it.
     */
    private boolean mWaitingShowPreview;

    /**
     * Last state from onKeyguardStateChanged; mBouncerShowing is compared with the incoming value
     * to detect the bouncer closing.
     */
    private boolean mKeyguardShowing;
    private boolean mKeyguardOccluded;
    private boolean mBouncerShowing;
    /**
     * Only a change of this value does work, so repeated visible reports run
     * previewNeedsAfterVisible once.
     */
    private boolean mKeyguardVisible;
    /**
     * Set when a do-keyguard request had to lock the device first; the next showing state finishes
     * the preview after 100 ms and clears it.
     */
    private boolean mIsWaitingDoKeyguard = false;
    private IMagazineHostCallback mMagazineHostCallback;
    private KeyguardCallback mKeyguardCallback;

    public void setKeyguardCallback(KeyguardCallback mKeyguardCallback) {
        this.mKeyguardCallback = mKeyguardCallback;
    }

    private Callback mCallback;

    /**
     * Registers with the delegate before any preview has linked, so early keyguard callbacks are
     * dropped by notifyToPreviewSilently. The no-argument Handler binds to the constructing
     * thread's looper, while mHandler always uses the main looper for delayed finishes.
     */
    private MagazinePreview(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        //监听锁屏事件，并通知
        mKSDelegate = KeyguardServiceDelegate.get(context);
        mKSDelegate.addCallback(this);
        mServiceForPreview = new Messenger(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                MSLog.i(TAG, "handle message = " + msg2Str(msg.what));

                switch (msg.what){
                    case P2W_SET_CALLBACK:
                        try {
                            // Both binders are read from the message bundle; if a lookup throws,
                            // the error is logged and the steps below still run with whatever was
                            // assigned.
                            mCallbackFromPreview = new Messenger(msg.getData().getBinder("preview_service"));
                            mMagazineHostCallback = IMagazineHostCallback.Stub.asInterface(msg.getData().getBinder("host_callback"));
                        } catch (Exception e) {
                            MSLog.e(TAG, "init callback  " + e);
                        }
                        try {
                            // The messenger is captured so that the death of an older link cannot
                            // clear a newer link that has replaced it.
                            final Messenger linkedMessenger = mCallbackFromPreview;
                            IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient(){

                                @Override
                                public void binderDied() {
                                    if (linkedMessenger != null) {
                                        linkedMessenger.getBinder().unlinkToDeath(this, 0);
                                    }
                                    // When the binder of a stale link dies, the handler only
                                    // unlinks itself. Only the death of the current link clears
                                    // the field and reports the preview finished.
                                    if (mCallbackFromPreview != linkedMessenger) {
                                        return;
                                    }
                                    mCallbackFromPreview = null;

                                    if (mCallback != null) {
                                        mCallback.onPreviewFinished();
                                    }
                                }
                            };
                            // If mCallbackFromPreview is null, this call throws and is caught, so
                            // no death watch is installed.
                            mCallbackFromPreview.getBinder().linkToDeath(mDeathRecipient, 0);
                        } catch (Exception e) {
                            MSLog.e(TAG, "mServiceForPreview " + e);
                        }

                        //一旦建立通信就要立马把锁屏状态通知到preview
                        notifyKeyguardStateChanged(
                                mKSDelegate.isKeyguardShowing(),
                                mKSDelegate.isKeyguardOccluded(),
                                mKSDelegate.isBouncerShowing(),
                                true,
                                mKSDelegate.isKeyguardSecure());

                        // Replays a showPreview that arrived before the link; with the link now
                        // set, it reaches disableKeyguard.
                        if(mWaitingShowPreview){
                            mWaitingShowPreview = false;
                            showPreview();
                        }
                        break;
                    case P2W_DO_KEYGUARD:
                        handleDoKeyguard(msg.getData());
                        break;
                    case P2W_DISMISS:
                        handleDismiss();
                        break;
                    case P2W_NOTIFY_BEGIN_DISMISS_BY_KEYGUARD_API:
                        handleDismissByKeyguardApi();
                        break;

                    case P2W_PREVIEW_READY:
                        onPreviewActivityReady();
                        break;
                    case P2W_WALL_PAPER_INFO:
                        onWallPaperInfo(msg.getData());
                        break;
                    case P2W_UPDATE_AUTO_PLAY:
                        updateAutoPlayFromPreview(msg.getData());
                        break;
                    case P2W_UPDATE_PINNED_WALLPAPER:
                        updatePinnedWallpaperFromPreview(msg.getData());
                        break;
                    case P2W_UPDATE_POS_ON_EXIT_PREVIEW:
                        onExitPreview(msg.getData());
                        break;
                    case P2W_SUB_VIDEO_INFO:
                        onSubVideoScribe(msg.getData());
                        break;
                    case P2W_HIDE_FINGER_PRINT:
                        hideFingerPrint();
                        break;
                    case P2W_SETTING_CHANGE:
                        onSettingChange(msg.getData());
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Passes the bundle unchanged to the delegate.
     */
    private void onSettingChange(Bundle data) {
        KeyguardServiceDelegate.get(mContext).notifyMagazineSettingChange(data);
    }

    /**
     * Runs after every state change. It acts only when the keyguard shows and a re-lock is
     * pending, and then posts a non-immediate finish with unlock true 100 ms later. Example:
     * reason 0 while unlocked sets the flag and calls doKeyguard; the next showing=true callback
     * clears the flag and posts the finish.
     */
    private void finishPreviewIfNeed(boolean showing){
        if(showing){
            if(mIsWaitingDoKeyguard){
                mIsWaitingDoKeyguard = false;
                finishPreview(false, true, 100);
            }
        }
    }

    /**
     * When VersionUtils.isAndroid6 is true, or the keyguard is secure, it asks the preview to
     * enable the keyguard instead of dismissing; otherwise it dismisses at once. The flag set
     * first makes the next visible keyguard call dismissKeyguard.
     */
    private void handleDismiss(){
        mVerifyUnlockByMagazine = true;
        if (VersionUtils.isAndroid6()) {
            enableKeyguard();
        } else {
            if (mKSDelegate.isKeyguardSecure()) {
                enableKeyguard();
            } else {
                mKSDelegate.dismissKeyguard();
            }
        }
    }

    /**
     * Marks the unlock as verified through the preview, then tells the preview to dismiss by the
     * standard keyguard API.
     */
    private void handleDismissByKeyguardApi() {
        mVerifyUnlockByMagazine = true;
        startDismissByKeyguardApi();
    }

    /**
     * Acts only on reason 0; a null bundle, a missing reason (-1) or any other value does nothing.
     * If the keyguard already shows, the preview is finished immediately with unlock true;
     * otherwise the device is locked first and the finish waits for finishPreviewIfNeed.
     */
    private void handleDoKeyguard(Bundle data) {
        if (data == null)
            return;
        int reason = data.getInt("reason", -1);
        switch (reason) {
            case 0:
                MSLog.i(TAG, "do keyguard " + mKSDelegate.isKeyguardShowing());
                mKeyIdBackFromMagazine = data.getInt("keyId", -1);
                if (mKSDelegate.isKeyguardShowing()) {
                    finishPreview(true, true);
                } else {
                    mIsWaitingDoKeyguard = true;
                    mKSDelegate.doKeyguard();
                }
                Bitmap previewBitmap = null;
                // A bitmap is fetched over the IMSBitmap binder only when
                // VersionUtils.isRomAtLeast16 is true, the magazine isn't reported shown (or no
                // KeyguardCallback is set) and the delegate reports deep lock. A missing or dead
                // binder, or a failing call, leaves it null, and onBackFromPreview runs either
                // way.
                if (VersionUtils.isRomAtLeast16()) {
                    if ((mKeyguardCallback == null || !mKeyguardCallback.isMagazineShow())
                            && mKSDelegate.isDeepLock()) {
                        try {
                            IBinder binder = data.getBinder("bitmap");
                            if (binder != null && binder.isBinderAlive()) {
                                IMSBitmap bitmap = IMSBitmap.Stub.asInterface(binder);
                                previewBitmap = bitmap.getBitmap();
                            }
                            MSLog.w(TAG, "handleDoKeyguard getBitmap previewBitmap:" + previewBitmap);
                        } catch (Exception e) {
                            MSLog.w(TAG, "handleDoKeyguard getBitmap error:" + e);
                        }
                    }
                }
                mKSDelegate.onBackFromPreview(previewBitmap);
                break;
        }
    }

    private void hideFingerPrint() {
        mKSDelegate.hideFingerPrint();
    }

    /**
     * Names only some codes for logging; any other code falls back to its decimal value, so 11006
     * logs as "11006".
     */
    private String msg2Str(int what) {
        String msgStr = "" + what;
        switch (what) {
            case P2W_SET_CALLBACK:
                msgStr = "P2W_SET_CALLBACK";
                break;
            case P2W_DO_KEYGUARD:
                msgStr = "P2W_DO_KEYGUARD";
                break;
            case P2W_DISMISS:
                msgStr = "P2W_DISMISS";
                break;
            case W2P_FINISH_PREVIEW:
                msgStr = "W2P_FINISH_PREVIEW";
                break;
            case W2P_ENABLE_KEYGUARD:
                msgStr = "W2P_ENABLE_KEYGUARD";
                break;
            case W2P_DISABLE_KEYGUARD:
                msgStr = "W2P_DISABLE_KEYGUARD";
                break;
            case W2P_KEYGUARD_STATE_CHANGED:
                msgStr = "W2P_KEYGUARD_STATE_CHANGED";
                break;
            case P2W_SETTING_CHANGE:
                msgStr = "P2W_SETTING_CHANGE";
                break;
            default:
                break;

        }

        return msgStr;
    }

    /**
     * Common exit for all outbound messages. A message is dropped when no link exists. When send
     * throws (for example a RemoteException from a dead link), the failure is logged and reported
     * instead of being thrown.
     */
    private void notifyToPreviewSilently(Message msg) {
        if (mCallbackFromPreview == null) {
            return;
        }

        try {
            mCallbackFromPreview.send(msg);
        } catch (Exception e) {
            MSLog.e(TAG, "notifyToPreviewSilently occurs an error. msg=" + msg + " " + e);
            reportNotifyToPreviewFail(msg2Str(msg.what) + ":" + e.getMessage());
        }
    }

    /**
     * Ignores a null bundle; otherwise hands it to the wallpaper wrapper singleton.
     */
    private void onExitPreview(Bundle data) {
        if (data == null)
            return;
        MagazineWallpaperWrapper service = MagazineWallpaperWrapper.getsInstance(mContext);
        service.onExitPreview(data);
    }

    /**
     * A missing shouldUpdateVideo extra is read as false.
     */
    private void onSubVideoScribe(Bundle data) {
        MSLog.i(TAG, "onSubVideoScribe...");
        if (data == null)
            return;
        boolean shouldUpdateVideo = data.getBoolean("shouldUpdateVideo", false);
        mKSDelegate.onSubVideoScribe(shouldUpdateVideo);
    }

    /**
     * Missing extras default to an empty imgId and keyId -1 before being passed to the delegate.
     */
    private void onWallPaperInfo(Bundle data) {
        if (data == null)
            return;
        String imgId = data.getString("imgId", "");
        int keyId = data.getInt("keyId", -1);
        mKSDelegate.onWallPaperInfo(imgId, keyId);
    }

    /**
     * Dismisses only if a dismiss request from the preview is still pending, that is, not cleared
     * by finishPreview or showPreview since.
     */
    private void previewNeedsAfterVisible(){
        if(mVerifyUnlockByMagazine){
            mKSDelegate.dismissKeyguard();
        }
    }

    /**
     * Reports only when a Callback is set; the behavior string is the message name and the
     * exception text joined by a colon, such as "W2P_ENABLE_KEYGUARD:" followed by the error.
     */
    private void reportNotifyToPreviewFail(String behavior) {
        if (mCallback == null) {
            return;
        }

        Bundle mBundle = new RemoteFFPMBundle(2, 1).setSubType("10051_8").setReason("10051_8_2").setExpose(
                "com.vivo.magazine").setExpSrc("com.android.systemui").setExValue(behavior).build();
        mCallback.reportFFPMData(mBundle);
    }

    /**
     * Called after mVerifyUnlockByMagazine is set, so the keyguard becoming visible afterwards
     * dismisses it.
     */
    private void startDismissByKeyguardApi() {
        Message msg = Message.obtain();
        msg.what = W2P_DISMISS_BY_KEYGUARD_STANDARD_API;
        notifyToPreviewSilently(msg);
    }

    private void updateAutoPlayFromPreview(Bundle data) {
        if (data == null) {
            return;
        }
        // A missing value extra is read as true, which enables auto-play.
        boolean value = data.getBoolean("value", true);
        MSLog.i(TAG, "updateAutoPlayFromPreview, value=" + value);
        MagazineWallpaperWrapper service = MagazineWallpaperWrapper.getsInstance(mContext);
        service.onAutoPlayEnableStateChanged(value);
    }

    private void updatePinnedWallpaperFromPreview(Bundle data) {
        if (data == null) {
            return;
        }
        // The class loader is set before getParcelable so that BaseWallpaperInfo can be resolved
        // when the bundle is unparcelled.
        data.setClassLoader(getClass().getClassLoader());
        BaseWallpaperInfo wallpaperInfo = (BaseWallpaperInfo) data.getParcelable("wallpaper_info");
        // Missing extras read as pin state 0 and userAct false.
        int pinnedState = data.getInt("pinned_state");
        boolean isUserAction = data.getBoolean("user_act");
        MSLog.i(TAG, "updatePinnedWallpaperFromPreview, wallpaper=" + wallpaperInfo + ", pin=" + pinnedState
                + ", userAct=" + isUserAction);
        MagazineWallpaperWrapper service = MagazineWallpaperWrapper.getsInstance(mContext);
        service.onPinStateChanged(wallpaperInfo, pinnedState, isUserAction);
    }

    /**
     * Carries the slide direction and horizontal velocity; showPreview calls this after clearing
     * the pending and verify flags.
     */
    public void disableKeyguard(boolean slideNext, float velocity) {
        Message msg = Message.obtain();
        msg.what = W2P_DISABLE_KEYGUARD;
        msg.getData().putBoolean("slide_next", slideNext);
        msg.getData().putFloat("velocity_x", velocity);
        notifyToPreviewSilently(msg);
    }

    public void enableKeyguard() {
        Message msg = Message.obtain();
        msg.what = W2P_ENABLE_KEYGUARD;
        notifyToPreviewSilently(msg);
    }

    /**
     * Same as the three-argument form with no delay.
     */
    public void finishPreview(boolean immediateDismiss, boolean unlock) {
        finishPreview(immediateDismiss, unlock, 0);
    }

    /**
     * Clears the verify flag on every path. When both immediate and unlock are set, it first asks
     * the host callback to finish and stops if that succeeds. Otherwise it sends a finish message
     * whose force extra equals unlock, at once if immediate, or after time ms on the main looper.
     * Example: onKeyguardDismiss passes (true, false), skips the host call and sends force=false
     * at once.
     */
    public void finishPreview(boolean immediateDismiss, final boolean unlock, long time) {
        mVerifyUnlockByMagazine = false;

        if (immediateDismiss && unlock) {
            if (finishPreview()) {
                return;
            }
        }

        Runnable finishPreviewRunnable = new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("force", unlock);
                Message msg = Message.obtain();
                msg.what = W2P_FINISH_PREVIEW;
                msg.setData(bundle);
                notifyToPreviewSilently(msg);
            }
        };

        if (immediateDismiss) {
            finishPreviewRunnable.run();
        } else {
            mHandler.postDelayed(finishPreviewRunnable, time);
        }
    }

    /**
     * Returns true only when a host callback exists and the remote call doesn't throw.
     */
    public boolean finishPreview() {
        if (mMagazineHostCallback != null) {
            try {
                mMagazineHostCallback.finishPreview();
                return true;
            } catch (Exception e) {
                MSLog.e(TAG, "finishPreview occurs an error. e =" + e);
                return false;
            }
        }
        return false;
    }

    public Messenger getCallbackFromPreview() {
        return mCallbackFromPreview;
    }

    /**
     * Reports false when no host callback is linked or the remote call fails.
     */
    public boolean isPreviewActivityRunning() {
        if (mMagazineHostCallback != null) {
            try {
                return mMagazineHostCallback.isPreviewActivityRunning();
            } catch (Exception e) {
                MSLog.e(TAG, "isPreviewActivityRunning . e =" + e);
                return false;
            }
        }
        return false;
    }

    public boolean isVerifyUnlockByMagazine() {
        return mVerifyUnlockByMagazine;
    }

    /**
     * init is true only from the set-callback case and false from onKeyguardStateChanged, so the
     * preview receives a full state snapshot right after linking.
     */
    public void notifyKeyguardStateChanged(
            boolean showing,
            boolean occluded,
            boolean bouncerShowing,
            boolean init,
            boolean secure) {
        LogUtils2.debug(TAG, "notifyKeyguardStateChanged...keyguardOccluded:" + occluded);
        Bundle bundle = new Bundle();
        bundle.putBoolean("keyguard_showing", showing);
        bundle.putBoolean("keyguard_occluded", occluded);
        bundle.putBoolean("bouncer_showing", bouncerShowing);
        bundle.putBoolean("is_set_callback", init);
        bundle.putBoolean("keyguard_secure", secure);

        Message msg = Message.obtain();
        msg.what = W2P_KEYGUARD_STATE_CHANGED;
        msg.setData(bundle);
        notifyToPreviewSilently(msg);
    }

    /**
     * Acts only on a non-null type-three state with a previous state to compare. Entering AOD from
     * a non-AOD state, or moving from AOD to keyguard after a keyguard-to-AOD state, sends the
     * preview to recents.
     */
    @Override
    protected void onAodStateChange(AodUiState aodUiState) {
        if (aodUiState != null && aodUiState.isTypeThree()) {
            if (aodUiState.isAod() && mLastAodState != null && !mLastAodState.isAod()) {
                previewToRecent();
            } else if (aodUiState.isAodToKeyguard() && mLastAodState != null && mLastAodState.isKeyguardToAod()) {
                previewToRecent();
            }
        }
    }

    @Override
    public void onKeyguardDismiss(boolean viaUnlockWallet) {
        MSLog.i(TAG, "onKeyguardDismiss");
        // Finishes without unlock and at once, so the host-callback path is skipped and a
        // force=false message is sent.
        finishPreview(true, false);
    }

    @Override
    public void onKeyguardStateChanged(boolean showing, boolean occluded, boolean bouncerShowing,
            boolean secure) {
        // Reads the old mBouncerShowing, so it must run before the fields are overwritten: a
        // bouncer that closes while the keyguard still shows re-shows the preview and resumes the
        // webview.
        if (mBouncerShowing && !bouncerShowing && showing) {
            MSLog.i(TAG, "onKeyguardStateChanged >> the bouncer dismissed.");
            showPreview();
            if (mKeyguardCallback != null) {
                mKeyguardCallback.resumeWebview();
            }
        }
        mKeyguardShowing = showing;
        mKeyguardOccluded = occluded;
        mBouncerShowing = bouncerShowing;
        notifyKeyguardStateChanged(showing, occluded, bouncerShowing, false, secure);
        // Runs after the state is forwarded, so the preview learns the keyguard shows before any
        // pending finish is posted.
        finishPreviewIfNeed(mKeyguardShowing);
    }

    @Override
    public void onKeyguardVisibilityChange(boolean showing) {
        MSLog.i(TAG, "onKeyguardVisibilityChange >> visible = " + showing);
        if (mKeyguardVisible != showing) {
            mKeyguardVisible = showing;
            if (showing) {
                previewNeedsAfterVisible();
            }
        }
    }

    public void onPreviewActivityReady() {
        mKSDelegate.onPreviewActivityReady();
    }

    /**
     * Sends the preview to recents unless the last AOD state is type three, which leaves that case
     * to onAodStateChange.
     */
    @Override
    public void onScreenOff() {
        MSLog.i(TAG, "onScreenOff");
        if ((mLastAodState == null || !mLastAodState.isTypeThree())) {
            previewToRecent();
        }
    }

    @Override
    public void onScreenOn() {
        super.onScreenOn();
    }

    /**
     * A null or empty image id is dropped; the come_from extra carries hasDoubleColData.
     */
    public void preloadDoubleColumnData(String imageId, boolean hasDoubleColData) {
        MSLog.i(TAG, "preloadDoubleColumnData " + imageId);
        if (TextUtils.isEmpty(imageId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("key_image_id", imageId);
        bundle.putBoolean("come_from", hasDoubleColData);
        Message msg = Message.obtain();
        msg.what = W2P_PRELOAD_DOUBLE_COLUMN_DATA;
        msg.setData(bundle);
        notifyToPreviewSilently(msg);
    }

    public void previewToRecent() {
        Message msg = Message.obtain();
        msg.what = W2P_PREVIEW_TO_RECENT;
        notifyToPreviewSilently(msg);
    }

    /**
     * The binder handed to the preview activity, whose set-callback message starts the link.
     */
    public IBinder provideServiceForPreview() {
        return mServiceForPreview.getBinder();
    }

    /**
     * Only clears the static reference, so the next get builds a new instance.
     */
    public void release(){
        MagazinePreview.sInstance = null;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void showPreview() {
        showPreview(false, 0);
    }

    /**
     * Without a link, only the request is remembered; slideNext and velocity are not kept, so the
     * replay uses false and 0.
     */
    public void showPreview(boolean slideNext, float velocityX) {
        if(mCallbackFromPreview == null){
            //说明preview没有准备ok
            mWaitingShowPreview = true;
        } else {
            mWaitingShowPreview = false;
            mVerifyUnlockByMagazine = false;
            disableKeyguard(slideNext, velocityX);
        }
    }

    /**
     * onPreviewFinished runs when the current link's binder dies; reportFFPMData receives
     * send-failure reports.
     */
    public interface Callback {
        void onPreviewFinished();

        void reportFFPMData(Bundle bundle);
    }

    /**
     * resumeWebview runs when the bouncer closes over a showing keyguard; isMagazineShow gates the
     * bitmap fetch in handleDoKeyguard.
     */
    public interface KeyguardCallback {
        void resumeWebview();

        void finishWebview();

        boolean isMagazineShow();
    }
}
