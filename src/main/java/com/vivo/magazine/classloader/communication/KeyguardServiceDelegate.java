/*
 * Connects this process to the keyguard service in the system UI package over binder, in both
 * directions. bindKeyguardService binds to the service, and on connection the delegate passes back
 * its own IKeyguardCallback binder in a "what" 11001 message. Outgoing requests are Bundles tagged
 * with an int "what" code: one-way ones go through notifyToMagazine, and ones that need a reply go
 * through getInformationFromMagazine. Incoming Bundles arrive on mKeyguardCallback and
 * transactInternal passes them to the state-change callback and to every registered Callback. The
 * screen, keyguard, occluded and bouncer flags are cached from those messages, so the is* getters
 * that read them make no remote call. While no service is connected, remote calls drop the message
 * or answer null or false.
 */
package com.vivo.magazine.classloader.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.classloader.MagazineHostView;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.wallpaper.cache.IKeyguardStateChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.aod.AodUiState;

/**
 * Process-wide singleton obtained through get; shared by every caller in the process until release
 * clears the static reference.
 */
public class KeyguardServiceDelegate implements IKeyguard {
    public static final String KEYGUARD_PACKAGE = "com.android.systemui";
    public static final String KEYGUARD_CLASS = "com.android.systemui.keyguard.KeyguardService";
    public static final String ACTION_REMOTE_VIEW = "vivo.intent.action.MAGAZINE_REMOTE_VIEW";
    private static final String TAG = "KSDelegate";
    /**
     * Volatile so the double-checked locking in get never publishes a partly constructed instance
     * to another thread.
     */
    private static volatile KeyguardServiceDelegate sInstance = null;

    private boolean mScreenOn;
    /**
     * Starts as true, so isKeyguardShowing reports showing until the first 21007 message says
     * otherwise.
     */
    private boolean mKeyguardShowing = true;
    private boolean mBouncerShowing;
    private boolean mKeyguardOccluded;
    /**
     * Notified in registration order for every incoming message that fans out to callbacks.
     */
    private List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private MagazineHostView magazineHostView;
    private Context mContext;
    private Handler mHandler;
    /**
     * Counts binds on Android 13 and later to give each bind intent its own data URI.
     */
    private int bindCount = 0;

    private IKeyguardService mKeyguardService;
    private IKeyguardStateChange mStateChangeCallback;
    /**
     * Binder handed to the keyguard. Both entry points run transactInternal on a binder thread;
     * the one-way entry point discards the reply Bundle.
     */
    private IKeyguardCallback.Stub mKeyguardCallback = new IKeyguardCallback.Stub() {
        @Override
        public Bundle transact(Bundle data) {
            return transactInternal(data);
        }

        @Override
        public void transactAsync(Bundle data) {
            transactInternal(data);
        }
    };

    /**
     * Stores the context exactly as given and builds a Handler on the main looper.
     */
    private KeyguardServiceDelegate(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Unregisters the callback binder from the keyguard, then forgets the service.
     */
    private void destroyBinder() {
        LogUtils2.info(TAG, "destroyBinder mKeyguardService != null:" + (mKeyguardService != null));
        if (mKeyguardService != null) {
            // Must run while mKeyguardService is still set: notifyToMagazine drops messages when
            // the field is null, so clearing the field first would leave the old callback
            // registered on the keyguard side.
            setCallbackToKeyguard(null);
            // remove callback.
            mKeyguardService = null;
        }
    }

    /**
     * Double-checked locking creates one instance. The context argument is used only on that first
     * creation, and later calls ignore it. After release, the next call creates a fresh instance.
     */
    public static KeyguardServiceDelegate get(Context context) {
        if (sInstance == null) {
            synchronized (KeyguardServiceDelegate.class) {
                if (sInstance == null) {
                    sInstance = new KeyguardServiceDelegate(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronous request. The caller blocks until the keyguard replies. Returns null if the
     * service is not connected or the call throws RemoteException, and in the exception case the
     * failure is also reported to callbacks.
     */
    private Bundle getInformationFromMagazine(Bundle data) {
        // Read into a local once, so a concurrent disconnect cannot null the field between the
        // check and the call.
        IKeyguardService keyguardService = mKeyguardService;
        if (keyguardService == null) {
            return null;
        }
        try {
            return keyguardService.transact(data);
        } catch (RemoteException e) {
            reportNotifyKeyguardFail(data);
            MSLog.e(TAG, "getInformationFromMagazine occurs an error.", e);
        }
        return null;
    }

    /**
     * Turns a "what" code into a readable name for logs and failure reports. Codes starting with
     * 11 are the outgoing M2K messages and codes starting with 21 are the incoming K2M messages.
     * Any other code falls back to its decimal string, for example 11019 becomes "11019".
     */
    private String msg2Str(int msgTag) {
        String msg = "" + msgTag;
        switch (msgTag) {
            case 11001:
                msg = "M2K_MSG_SET_CALLBACK";
                break;
            case 11002:
                msg = "M2K_MSG_WALLPAPER_CHANGE";
                break;
            case 11003:
                msg = "M2K_MSG_DISMISS_KEYGUARD";
                break;
            case 11004:
                msg = "M2K_MSG_DO_KEYGUARD";
                break;
            case 11005:
                msg = "M2K_MSG_IS_KEYGUARD_SECURE";
                break;
            case 11006:
                msg = "M2K_MSG_SHOULD_RESTORE_STATE";
                break;
            case 21001:
                msg = "K2M_MSG_REGISTER_WIDGET";
                break;
            case 21002:
                msg = "K2M_MSG_SCREEN_ON";
                break;
            case 21003:
                msg = "K2M_MSG_SCREEN_OFF";
                break;
            case 21004:
                msg = "K2M_MSG_KEYGUARD_RESUME";
                break;
            case 21005:
                msg = "K2M_MSG_KEYGUARD_PAUSE";
                break;
            case 21006:
                msg = "K2M_MSG_KEYGUARD_RESET";
                break;
            case 21007:
                msg = "K2M_MSG_KEYGUARD_STATE_CHANGED";
                break;
            case 21008:
                msg = "K2M_MSG_KEYGUARD_DISMISS";
                break;
            case 21009:
                msg = "K2M_MSG_KEYGUARD_VISIBILITY_CHANGE";
                break;
            case 21010:
                msg = "K2M_MSG_THEME_ID_CHANGED";
                break;
            case 21011:
                msg = "K2M_MSG_SHOW_GUIDE_ABOVE_KEYGUARD";
                break;
            case 21012:
                msg = "K2M_MSG_HIDE_GUIDE_ABOVE_KEYGUARD";
                break;
            case 21013:
                msg = "K2M_MSG_IS_GUIDE_SHOWING";
                break;
            case 21018:
                msg = "K2M_MSG_DESTROY";
                break;
            case 21019:
                msg = "K2M_MSG_UPDATE_LIVE_WALLPAPER_STATE";
                break;
            case 21020:
                msg = "K2M_MSG_UPDATE_KEYGUARD_AOD_STATE";
                break;
            case 21021:
                msg = "K2M_MSG_UPDATE_DESC_VIEW_STATE";
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * One-way send through transactAsync. Nothing is queued: a message sent before
     * onServiceConnected, or after a disconnect or destroy, is logged and dropped.
     */
    private void notifyToMagazine(Bundle data) {
        MSLog.d(TAG, "notifyToMagazine..." + data);
        IKeyguardService keyguardService = mKeyguardService;
        if (keyguardService == null) {
            MSLog.e(TAG, "notifyToMagazine... mKeyguardService is null");
            return;
        }
        try {
            keyguardService.transactAsync(data);
        } catch (RemoteException e) {
            reportNotifyKeyguardFail(data);
            MSLog.e(TAG, "notifyToMagazine occurs an error.", e);
        }
    }

    /**
     * 上报通知keyguard失败的次数
     *
     * @param data 上报消息的内容
     */
    private void reportNotifyKeyguardFail(Bundle data) {
        // A null Bundle produces no report.
        if (data != null) {
            // getInt yields 0 when "what" is absent, so such a failure is reported with
            // interface_type "0".
            final int msgTag = data.getInt("what");
            String interfaceType = msg2Str(msgTag);
            // One report Bundle is built and the same instance is passed to every Callback's
            // onReportData.
            final Bundle report = new Bundle();
            report.putInt("cmd", 76);
            report.putString("interface_type", interfaceType);
            for (Callback callback : mCallbacks) {
                callback.onReportData(report);
            }
        }
    }

    /**
     * Handles every message the keyguard sends. The state-change callback sees it first, then each
     * Callback's generic onStateChange, then the code-specific hook in the switch. Only 21013 and
     * 21022 produce a reply Bundle; all other codes reply null.
     */
    private Bundle transactInternal(Bundle data) {
        // data must be non-null, since it is read here before any check.
        int what = data.getInt("what");
        MSLog.i(TAG, "transactInternal >> what = " + msg2Str(what));
        IKeyguardStateChange stateChangeCallback = mStateChangeCallback;
        if (stateChangeCallback != null) {
            stateChangeCallback.onStateChange(what, data);
        }

        for (Callback callback : mCallbacks) {
            callback.onStateChange(what, data);
        }

        switch (what) {
            case 21001: // K2M_MSG_REGISTER_WIDGET
                String widgetName = data.getString("widget_name");
                int viewId = data.getInt("view_id");
                // animationTag is -1 when the keyguard omits the key.
                int animationTag = data.getInt("keyguard_tag_animation", -1);
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardWidgetRegister(widgetName, viewId, animationTag);
                }
                break;
            case 21002: // K2M_MSG_SCREEN_ON
                // The cached flag is set before the callbacks run, so a callback that calls
                // isScreenOn already sees the new value; the same ordering holds for the 21007
                // flags below.
                mScreenOn = true;
                for (Callback callback : mCallbacks) {
                    callback.onScreenOn();
                }
                break;
            case 21003: // K2M_MSG_SCREEN_OFF
                mScreenOn = false;
                for (Callback callback : mCallbacks) {
                    callback.onScreenOff();
                }
                break;
            case 21004: // K2M_MSG_KEYGUARD_RESUME
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardResume();
                }
                break;
            case 21005: // K2M_MSG_KEYGUARD_PAUSE
                // reason defaults to 0 when "why" is missing.
                int reason = data.getInt("why", 0);
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardPause(reason);
                }
                break;
            case 21006: // K2M_MSG_KEYGUARD_RESET
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardReset();
                }
                break;
            case 21007: // K2M_MSG_KEYGUARD_STATE_CHANGED
                boolean keyguardShowing = data.getBoolean("keyguard_showing", false);
                boolean keyguardOccluded = data.getBoolean("keyguard_occluded", false);
                boolean bouncerShowing = data.getBoolean("bouncer_showing", false);

                MSLog.d(TAG, "K2M_MSG_KEYGUARD_STATE_CHANGED: keyguardShowing = "
                        + keyguardShowing + " keyguardOccluded = " + keyguardOccluded
                        + " bouncerShowing = " + bouncerShowing);

                // These three fields are the only state isKeyguardShowingAndNotOccluded reads.
                mKeyguardShowing = keyguardShowing;
                mKeyguardOccluded = keyguardOccluded;
                mBouncerShowing = bouncerShowing;

                for (Callback callback : mCallbacks) {
                    // isKeyguardSecure is evaluated once per callback, and each evaluation is a
                    // synchronous binder round trip made from inside this incoming transaction, so
                    // three callbacks cost three calls.
                    callback.onKeyguardStateChanged(keyguardShowing, keyguardOccluded,
                            bouncerShowing, isKeyguardSecure());
                }
                break;
            case 21008: // K2M_MSG_KEYGUARD_DISMISS
                boolean screenOff = data.getBoolean("screen_off_dismiss", false);
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardDismiss(screenOff);
                }
                break;
            case 21009: // K2M_MSG_KEYGUARD_VISIBILITY_CHANGE
                boolean visible = data.getBoolean("visible", false);
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardVisibilityChange(visible);
                }
                break;
            case 21010: // K2M_MSG_THEME_ID_CHANGED
                data.getInt("theme_id", -1);
                break;
            case 21013: // K2M_MSG_IS_GUIDE_SHOWING
                boolean showing = false;
                Bundle bundle = new Bundle();
                bundle.putBoolean("guide_showing", showing);
                return bundle;
            case 21014: // K2M_MSG_NOTIFY_NOTIFICATION_STATE
                // getBoolean returns false when "empty" is absent.
                boolean emptyNotification = data.getBoolean("empty");
                LogUtils2.info(TAG, "transactInternal: K2M_MSG_NOTIFY_NOTIFICATION_STATE, "
                        + emptyNotification);
                for (Callback callback : mCallbacks) {
                    callback.onNotificationStateChanged(emptyNotification);
                }
                break;
            case 21018: // K2M_MSG_DESTROY
                // Clears only the service reference and the registered callback. The
                // ServiceConnection stays registered, so a later onServiceConnected sets the
                // reference again.
                destroyBinder();
                break;
            case 21019: // K2M_MSG_UPDATE_LIVE_WALLPAPER_STATE
                for (Callback callback : mCallbacks) {
                    callback.onUpdateLiveWallpaperState(data);
                }
                break;
            case 21015: // drag view state changed
                for (Callback callback : mCallbacks) {
                    // drag_view_state reads as 0 when missing.
                    callback.onDragViewStateChagned(data.getInt("drag_view_state"));
                }
                break;
            case 21016: // hiboard guide showed
                boolean showed = data.getBoolean("hiboard_guide_showed", false);
                MSLog.d(TAG, "K2M Magazine: " + showed);
                for (Callback callback : mCallbacks) {
                    callback.onHiBoardGuideShowed(showed);
                }
                break;
            case 21017: // K2M_MSG_OS2_PANEL_VIEW_HEIGHT_CHANGE
                int height = data.getInt("set_extra_bottom");
                MSLog.i("KSDelegate", "K2M_MSG_OS2_PANEL_VIEW_HEIGHT_CHANGE height:" + height);
                for (Callback callback : mCallbacks) {
                    callback.onKeyguardHeightChange(height);
                }
                break;
            case 21021: // K2M_MSG_UPDATE_DESC_VIEW_STATE
                for (Callback callback : mCallbacks) {
                    // Both values default to -1 when absent, which lets callbacks tell a missing
                    // value from a real one.
                    callback.onUpdateDescriptionState(
                            data.getInt("visibility", -1),
                            data.getFloat("alpha", -1));
                }
                break;
            case 21022: // write description view state
                // One fresh Bundle is passed to each callback in order, and each may write into
                // it; a later callback overwrites keys an earlier one wrote. The filled Bundle
                // becomes the reply.
                final Bundle bundle1 = new Bundle();
                for (Callback callback : mCallbacks) {
                    callback.onWriteDescriptionState(bundle1);
                }
                return bundle1;
            // Codes without a case here, such as 21011, 21012 and 21020, reply null. 21020 has
            // still reached every Callback through the generic onStateChange call above.
            default:
                return null;
        }
        return null;
    }

    /**
     * Duplicates are ignored, so each callback is notified once per event. The list is
     * copy-on-write, so it can be iterated on binder threads while it changes.
     */
    public void addCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * Binds to the keyguard service by explicit package and class plus action, with
     * BIND_AUTO_CREATE. The result arrives later through mConnection, and the return value of
     * bindService is not checked.
     */
    public void bindKeyguardService() {
        Intent intent = new Intent();
        intent.setClassName(KEYGUARD_PACKAGE, KEYGUARD_CLASS);
        intent.setAction(ACTION_REMOTE_VIEW);
        // Bindings are matched by Intent.filterEquals, which compares data, so a new URI on each
        // bind makes it count as a distinct intent. For example, the third bind carries
        // "magazine:destroy_count=3".
        if (BuildFeatures.isAtLeastAndroid13Checked()) {
            bindCount += 1;
            // Resets once the counter reaches Integer.MAX_VALUE, so the increment never wraps to a
            // negative number.
            if (bindCount >= Integer.MAX_VALUE) {
                bindCount = 0;
            }
            intent.setData(Uri.parse("magazine:destroy_count=" + bindCount));
        }
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void dismissKeyguard() {
        Bundle data = new Bundle();
        // 11003 is M2K_MSG_DISMISS_KEYGUARD. It is one-way, so it is lost if the service is not
        // connected.
        data.putInt("what", 11003);
        notifyToMagazine(data);
    }

    @Override
    public void doKeyguard() {
        Bundle data = new Bundle();
        data.putInt("what", 11004);
        notifyToMagazine(data);
    }

    public void hideFingerPrint() {
        MSLog.i(TAG, "hideFingerPrint");
        MagazineHostView hostView = magazineHostView;
        if (hostView != null) {
            hostView.hideFingerPrint();
        }
    }

    public boolean isBouncerShowing() {
        return mBouncerShowing;
    }

    /**
     * Synchronous query. It returns true only when the reply holds deep_of_field equal to 2; a
     * missing key reads as -1, and a null reply means false.
     */
    @Override
    public boolean isDeepLock() {
        Bundle data = new Bundle();
        data.putInt("what", 11019);
        Bundle result = getInformationFromMagazine(data);
        MSLog.d(TAG, "isDeepLock:result=" + result);
        if (result != null && result.getInt("deep_of_field", -1)
                == 2) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isKeyguardOccluded() {
        return mKeyguardOccluded;
    }

    /**
     * Remote query on every call, with no caching. A failed or unconnected call reports not
     * secure.
     */
    @Override
    public boolean isKeyguardSecure() {
        Bundle data = new Bundle();
        data.putInt("what", 11005);
        Bundle result = getInformationFromMagazine(data);
        return result != null ? result.getBoolean("keyguard_secure", false) : false;
    }

    public boolean isKeyguardShowing() {
        return mKeyguardShowing;
    }

    /**
     * A showing bouncer counts even when the keyguard is occluded. For example, showing=true,
     * occluded=true, bouncer=false gives false, and with bouncer=true it gives true.
     */
    public boolean isKeyguardShowingAndNotOccluded() {
        return (mKeyguardShowing && !mKeyguardOccluded) || mBouncerShowing;
    }

    public boolean isScreenOn() {
        return mScreenOn;
    }

    @Override
    public void notifyAutoPlayOpenWhenDynamicWallpaper(int type) {
        MSLog.i(TAG, "notifyAutoPlayOpenWhenDynamicWallpaper");
        Bundle data = new Bundle();
        data.putInt("what", 11014);
        notifyToMagazine(data);
    }

    /**
     * descriptionId must be non-null, because putInt unboxes it.
     */
    @Override
    public void notifyDescriptionID(Integer descriptionId) {
        MSLog.i(TAG, "notifyDescriptionID id:" + descriptionId);
        Bundle data = new Bundle();
        data.putInt("what", 11011);
        data.putInt("descriptionId", descriptionId);
        notifyToMagazine(data);
    }

    @Override
    public void notifyMagazineBeginMove() {
        MSLog.i(TAG, "notifyMagazineBeginMove.");
        Bundle data = new Bundle();
        data.putInt("what", 11017);
        notifyToMagazine(data);
    }

    @Override
    public void notifyMagazineBoost() {
        MSLog.i(TAG, "notifyMagazineBoost: ");
        Bundle data = new Bundle();
        data.putInt("what", 11020);
        notifyToMagazine(data);
    }

    /**
     * Adds "what" to the caller's own Bundle, which must be non-null, and sends that same object.
     * notifyMagazineSettingChange does the same.
     */
    @Override
    public void notifyMagazineClosedByUser(Bundle data) {
        MSLog.i(TAG, "notifyMagazineClosedByUser: ,bundle:" + data);
        data.putInt("what", 11016);
        notifyToMagazine(data);
    }

    @Override
    public void notifyMagazineEndMove() {
        MSLog.i(TAG, "notifyMagazineEndMove.");
        Bundle data = new Bundle();
        data.putInt("what", 11018);
        notifyToMagazine(data);
    }

    public void notifyMagazineGuideShowed(boolean showed) {
        Bundle data = new Bundle();
        data.putInt("what", 11007);
        data.putBoolean("magazine_guide_showed_after_screen_on", showed);
        notifyToMagazine(data);
    }

    @Override
    public void notifyMagazineIsShowing(boolean show) {
        MSLog.i(TAG, "notifyMagazineIsShowing: ,show:" + show);
        Bundle data = new Bundle();
        data.putInt("what", 11013);
        data.putBoolean("is_magazine_showing", show);
        notifyToMagazine(data);
    }

    @Override
    public void notifyMagazineSettingChange(Bundle data) {
        MSLog.i(TAG, "notifyMagazineSettingChange");
        data.putInt("what", 11015);
        notifyToMagazine(data);
    }

    @Override
    public void notifyNextWallpaperReady(String localUrl) {
        MSLog.i(TAG, "notifyNextWallpaperReady urlLocal..." + localUrl);
        Bundle data = new Bundle();
        // A null or empty path is replaced by the marker "is_system_paper", so the keyguard always
        // receives a non-empty urlLocal.
        if (TextUtils.isEmpty(localUrl)) {
            localUrl = "is_system_paper";
        }
        data.putInt("what", 11010);
        data.putString("urlLocal", localUrl);
        notifyToMagazine(data);
    }

    @Override
    public void notifyStartPreview() {
        Bundle data = new Bundle();
        data.putInt("what", 11008);
        notifyToMagazine(data);

    }

    /**
     * 通知控制器，进入PreviewWebPage了
     */
    @Override
    public void notifyStartWebPage() {
        Bundle data = new Bundle();
        data.putInt("what", 11009);
        notifyToMagazine(data);

    }

    /**
     * The keyguard reads position under wallpaper_view_id and type under image_id, not under the
     * parameter names.
     */
    @Override
    public void notifyWallpaperChange(int position, String type, String localUrl) {
        MSLog.i(TAG, "notifyWallpaperChange urlLocal..." + localUrl + ", " + position + ", " + type);
        Bundle data = new Bundle();
        data.putInt("what", 11002);
        data.putInt("wallpaper_view_id", position);
        data.putString("image_id", type);
        data.putString("urlLocal", localUrl);
        notifyToMagazine(data);
    }

    /**
     * Local fan-out only; no binder call is made.
     */
    public void onBackFromPreview(Bitmap bitmap) {
        for (Callback callback : mCallbacks) {
            callback.onBackFromPreview(bitmap);
        }
    }

    /**
     * This method and the next two host-view forwarders do nothing until setMagazineView supplies
     * a view; each reads the field once into a local.
     */
    public void onPreviewActivityReady() {
        MSLog.i(TAG, "onPreviewReady");
        MagazineHostView hostView = magazineHostView;
        if (hostView != null) {
            hostView.onPreviewActivityReady();
        }
    }

    public void onSubVideoScribe(boolean isSuccess) {
        MSLog.i(TAG, "onSubVideoScribe");
        MagazineHostView hostView = magazineHostView;
        if (hostView != null) {
            hostView.onSubVideoScribe(isSuccess);
        }
    }

    public void onWallPaperInfo(String info, int type) {
        MSLog.i(TAG, "onWallPaperInfo");
        MagazineHostView hostView = magazineHostView;
        if (hostView != null) {
            hostView.onWallPaperInfo(info, type);
        }
    }

    /**
     * Clears only the static reference. The binding, the callbacks and the service reference stay
     * on this instance for anyone still holding it.
     */
    public void release() {
        sInstance = null;
    }

    public void removeCallback(Callback callback) {
        if (mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * Clears only when the same instance is passed, so a caller holding an older callback cannot
     * remove a newer one.
     */
    public void removeStateCallback(IKeyguardStateChange callback) {
        if (mStateChangeCallback == callback) {
            mStateChangeCallback = null;
        }
    }

    /**
     * A null binder is how destroyBinder unregisters. Because this goes through notifyToMagazine,
     * it is dropped when no service is connected.
     */
    @Override
    public void setCallbackToKeyguard(IBinder iBinder) {
        Bundle data = new Bundle();
        data.putInt("what", 11001);
        data.putBinder("callback", iBinder);
        notifyToMagazine(data);
    }

    /**
     * Single slot: a new callback replaces the previous one.
     */
    public void setKeyguardStateChangeCallback(IKeyguardStateChange calback) {
        mStateChangeCallback = calback;
    }

    public void setMagazineView(MagazineHostView view) {
        magazineHostView = view;
    }

    /**
     * Returns false when the service is unavailable or the reply lacks restore_state.
     */
    @Override
    public boolean shouldRestoreState() {
        Bundle data = new Bundle();
        data.putInt("what", 11006);
        Bundle result = getInformationFromMagazine(data);
        return result != null ? result.getBoolean("restore_state", false) : false;
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound, for example
     * after a second unbind, so failures are only logged.
     */
    public void unbindKeyguardService() {
        try {
            mContext.unbindService(mConnection);
        } catch (Throwable e) {
            LogUtils2.error(TAG, "unbindKeyguardService err:" + e);
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The field must be set before registering, otherwise notifyToMagazine would drop the
            // 11001 message. Registering again on every connect restores the callback after the
            // service restarts.
            mKeyguardService = IKeyguardService.Stub.asInterface(service);
            setCallbackToKeyguard(mKeyguardCallback.asBinder());
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service process dies. The binding remains, so with BIND_AUTO_CREATE
            // the system can restart the service and call onServiceConnected again.
            mKeyguardService = null;
        }
    };

    /**
     * Base listener with empty hooks. Several hooks record the matching incoming code in
     * mScreenState, so subclasses that override onScreenOn, onScreenOff, onKeyguardResume,
     * onKeyguardPause or onKeyguardDismiss must call super to keep isInKeyguard correct.
     */
    public static class Callback implements IKeyguardStateChange {
        protected int mScreenState;
        protected AodUiState mLastAodState;

        protected void onAodStateChange(AodUiState aodUiState) {

        }

        public void onBackFromPreview(Bitmap icon) {
        }

        /**
         * Once any AOD state has arrived, that state decides the answer. Before then, it is true
         * only when the last recorded event was screen-on (21002) or resume (21004). For example,
         * onScreenOn followed by onKeyguardPause leaves 21005, so the answer is false; the initial
         * value 0 also gives false.
         */
        public boolean isInKeyguard() {
            AodUiState lastAodState = mLastAodState;
            if (lastAodState == null) {
                // screen on or keyguard resumed
                return mScreenState == 21002 ||
                        mScreenState == 21004;
            }
            return lastAodState.isKeyguard();
        }

        public void onDragViewStateChagned(int state) {
        }

        public void onHiBoardGuideShowed(boolean showed) {
        }

        /**
         * Records 21008, the incoming dismiss code, so isInKeyguard returns false afterwards until
         * an AOD state exists.
         */
        public void onKeyguardDismiss(boolean screenOff) {
            mScreenState = 21008;
        }

        public void onKeyguardHeightChange(int height) {
        }

        public void onKeyguardPause(int reason) {
            mScreenState = 21005;
        }

        public void onKeyguardReset() {
        }

        public void onKeyguardResume() {
            mScreenState = 21004;
        }

        public void onKeyguardStateChanged(boolean keyguardShowing, boolean keyguardOccluded,
                                           boolean bouncerShowing, boolean secure) {
        }

        public void onKeyguardVisibilityChange(boolean visible) {
        }

        public void onKeyguardWidgetRegister(String widgetName, int viewId, int animationTag) {
        }

        public void onNotificationStateChanged(boolean empty) {
        }

        public void onReportData(Bundle data) {
        }

        public void onScreenOff() {
            mScreenState = 21003;
        }

        public void onScreenOn() {
            mScreenState = 21002;
        }

        /**
         * transactInternal calls this for every incoming message before the specific hook, but
         * only 21020 is handled. onAodStateChange runs before mLastAodState is replaced, so an
         * override can compare the new state with the previous one.
         */
        @Override
        public void onStateChange(int state, @NonNull Bundle bundle) {
            // K2M_MSG_UPDATE_KEYGUARD_AOD_STATE
            if (state == 21020) {
                AodUiState aodUiState = AodUiState.Factory.fromBundle(bundle);
                onAodStateChange(aodUiState);
                mLastAodState = aodUiState;
            }
        }

        public void onUpdateDescriptionState(int visibility, float alpha) {
        }

        public void onUpdateLiveWallpaperState(Bundle state) {
        }

        /**
         * The Bundle is the reply to a 21022 request and is shared by all callbacks, so keys
         * written here reach the keyguard.
         */
        public void onWriteDescriptionState(Bundle bundle) {
        }
    }

}
