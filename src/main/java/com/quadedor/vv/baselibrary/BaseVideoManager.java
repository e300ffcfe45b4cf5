/*
 * Process-wide singleton that forwards video, unlock, reporting and privacy calls to a pluggable
 * IBaseVideoHandler kept in the public handler field. While that field is null, each call returns
 * a fixed fallback or does nothing. Its main added logic is unlockEvent, which wraps the caller's
 * IUnlockResult. Each unlock outcome then also posts a StateEvent2 on the default EventBus and,
 * depending on the outcome, notifies registered UnlockCallback listeners and triggers handler
 * reports. Listeners live in a plain list managed by addUnlockListener and removeUnlockListener,
 * and the static handleMagazinePrivacy helper chains the two privacy methods through the
 * singleton.
 */
package com.quadedor.vv.baselibrary;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.event.StateEvent2;
import com.quadedor.vv.baselibrary.listener.CloseListener;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.unlock.UnlockCallback;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseVideoManager implements IBaseVideoHandler {
    private static final String TAG = "BaseVideoManager";

    private static BaseVideoManager instance = null;

    /**
     * Registered UnlockCallback objects in a raw list, cast back to UnlockCallback when iterated
     * in unlockEvent; addUnlockListener keeps entries unique by equals.
     */
    private List listeners = new ArrayList();

    private BaseVideoManager() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static BaseVideoManager getInstance() {
        if (instance == null) {
            synchronized (BaseVideoManager.class) {
                if (instance == null) {
                    instance = new BaseVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Implementation every interface call is forwarded to, assigned from outside; while it is null
     * each method below returns its fallback (false, 0, null or a fixed string) or does nothing.
     */
    public IBaseVideoHandler handler;

    @Override
    public void setUnlockOptions(String unlockOptions) {
        if (handler != null) {
            handler.setUnlockOptions(unlockOptions);
        }
    }

    @Override
    public UgcSdkUnlockInfo getUnlockInfo() {
        if (handler == null) {
            return null;
        }
        return handler.getUnlockInfo();
    }

    @Override
    public boolean shouldDelayVideoSettingsDialog(String errCode, String errMsg, Activity activity) {
        if (handler != null) {
            return handler.shouldDelayVideoSettingsDialog(errCode, errMsg, activity);
        }
        return false;
    }

    @Override
    public void showVideoSettingsDialog(int source, Activity activity, IUnlockListener unlockListener) {
        if (handler != null) {
            handler.showVideoSettingsDialog(source, activity, unlockListener);
        }
    }

    @Override
    public boolean isVideoSettingsDialogShowing() {
        if (handler != null) {
            return handler.isVideoSettingsDialogShowing();
        }
        return false;
    }

    @Override
    public String getVideoSettingsDialogLimit() {
        if (handler != null) {
            return handler.getVideoSettingsDialogLimit();
        }
        return "3";
    }

    @Override
    public String getVideoViewUnlockLimit() {
        if (handler == null) {
            return "8,1";
        }
        return handler.getVideoViewUnlockLimit();
    }

    @Override
    public boolean canShowVideoSettingsDialog() {
        if (handler != null) {
            return handler.canShowVideoSettingsDialog();
        }
        return false;
    }

    @Override
    public void jumpVideoSettings() {
        if (handler != null) {
            handler.jumpVideoSettings();
        }
    }

    @Override
    public String getWxAdExtraParams() {
        if (handler != null) {
            return handler.getWxAdExtraParams();
        }
        return null;
    }

    @Override
    public void report(int type, Map params) {
        if (handler == null) {
            return;
        }
        handler.report(type, params);
    }

    @Override
    public void showToast(Context context, String content) {
        if (handler == null) {
            return;
        }
        handler.showToast(context, content);
    }

    /**
     * Codes carried by the StateEvent2 posts in unlockEvent: 1 for success, 2 for failure, 3 when
     * the unlock page is shown.
     */
    private static final int CALLBACK_UNLOCK_FAILED = 2;

    private static final int CALLBACK_UNLOCK_SHOW = 3;

    private static final int CALLBACK_UNLOCK_SUCCESS = 1;

    @Override
    public void unlockEvent(int tabType, IUnlockResult callback, Bundle bundle, String from) {
        VideoLog.debugFormat(TAG, "unlockEvent : %s, %s", tabType, from);
        // When the AppSwitch check is false, the request succeeds at once with an empty Bundle,
        // even if no handler is set.
        if (!AppSwitch.isVivoMagazine()) {
            if (callback != null) {
                callback.onUnlockSuccess(new Bundle());
            }
            return;
        }
        // Otherwise a missing handler or callback drops the request silently: no callback runs and
        // no event is posted.
        if (handler == null || callback == null) {
            return;
        }
        // The scene bundle is handed to UnlockSceneDispatcher before the handler starts unlocking,
        // so it is in place before any result comes back.
        UnlockSceneDispatcher.getInstance().onUnlockSceneBundle(bundle);
        // The handler receives a wrapper rather than the caller's callback; each wrapper method
        // does its side effects around forwarding to callback and ends by posting a StateEvent2.
        handler.unlockEvent(tabType, new IUnlockResult() {
            @Override
            public void onUnlockFailed() {
                // On failure, every non-null listener gets onFingerScrolling(true) before the
                // caller's onUnlockFailed runs.
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    UnlockCallback listener = (UnlockCallback) iterator.next();
                    if (listener != null) {
                        listener.onFingerScrolling(true);
                    }
                }
                callback.onUnlockFailed();
                EventBus.getDefault().post(new StateEvent2(CALLBACK_UNLOCK_FAILED));
            }

            @Override
            public void onPullUnlockPage() {
                // Showing the pull-unlock page sends a report flagged true with the same from
                // value, then tells listeners onFingerScrolling(false).
                handler.unlockReport(true, from);
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    UnlockCallback listener = (UnlockCallback) iterator.next();
                    if (listener != null) {
                        listener.onFingerScrolling(false);
                    }
                }
                callback.onPullUnlockPage();
                EventBus.getDefault().post(new StateEvent2(CALLBACK_UNLOCK_SHOW));
            }

            @Override
            public void onUnlockSuccess(Bundle extraBundle) {
                // Clears the UnlockManager video id before the caller's success callback runs, so
                // code inside that callback already sees it as null.
                UnlockManager.getInstance().unlockVideoId = null;
                callback.onUnlockSuccess(extraBundle);
                // Flags are read only from a non-null extraBundle; with null, only the callback
                // and the success event happen. magazine_unlock_type true sends the report flagged
                // false, and pull_unlock true sends listeners onFingerScrolling(true), the
                // opposite of the false sent when the page was shown.
                if (extraBundle != null) {
                    if (extraBundle.getBoolean("magazine_unlock_type", false)) {
                        handler.unlockReport(false, from);
                    }
                    if (extraBundle.getBoolean("pull_unlock")) {
                        Iterator iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            UnlockCallback listener = (UnlockCallback) iterator.next();
                            if (listener != null) {
                                listener.onFingerScrolling(true);
                            }
                        }
                    }
                }
                EventBus.getDefault().post(new StateEvent2(CALLBACK_UNLOCK_SUCCESS));
            }
        }, bundle);
    }

    @Override
    public boolean shieldRecent() {
        if (handler == null) {
            return false;
        }
        return handler.shieldRecent();
    }

    @Override
    public Drawable getExitDrawable(String from) {
        if (handler == null) {
            return null;
        }
        return handler.getExitDrawable(from);
    }

    /**
     * Adds only if no equal listener is present, so registering the same listener twice does not
     * make it fire twice.
     */
    public final void addUnlockListener(UnlockCallback listener) {
        if (listeners == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes one equal entry if there is one; removing a listener that was never registered
     * changes nothing.
     */
    public final void removeUnlockListener(UnlockCallback listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public boolean isUseDalreLorFirst() {
        if (handler == null) {
            return false;
        }
        return handler.isUseDalreLorFirst();
    }

    @Override
    public int getQuickAppPVersion() {
        if (handler != null) {
            return handler.getQuickAppPVersion();
        }
        return 0;
    }

    @Override
    public String getQuickAppPVersionName() {
        if (handler != null) {
            return handler.getQuickAppPVersionName();
        }
        return null;
    }

    @Override
    public int getGameCenterVersion() {
        if (handler != null) {
            return handler.getGameCenterVersion();
        }
        return 0;
    }

    @Override
    public int getDoubleColumnForceColor(int adapterType) {
        if (handler == null) {
            return 0;
        }
        return handler.getDoubleColumnForceColor(adapterType);
    }

    @Override
    public boolean checkInterceptByRealVisible(Activity context, List items) {
        if (handler == null) {
            return false;
        }
        return handler.checkInterceptByRealVisible(context, items);
    }


    @Override
    public int getAdStatus() {
        if (handler != null) {
            return handler.getAdStatus();
        }
        return 0;
    }

    @Override
    public boolean needShowPrivacyUpdateDialog() {
        if (handler != null) {
            return handler.needShowPrivacyUpdateDialog();
        }
        return false;
    }


    @Override
    public void showPrivacyUpdateDialog(Activity activity, CloseListener closeListener) {
        if (handler != null) {
            handler.showPrivacyUpdateDialog(activity, closeListener);
        }
    }

    /**
     * If no dialog is needed, including when no handler is set, closeListener.onClose(true) fires
     * at once; otherwise the dialog is shown with closeListener passed along. A non-Activity
     * context only logs, and closeListener is then never called.
     */
    public static void handleMagazinePrivacy(Context context, CloseListener closeListener) {
        if (!BaseVideoManager.getInstance().needShowPrivacyUpdateDialog()) {
            if (closeListener != null) {
                closeListener.onClose(true);
            }
        } else {
            if (context instanceof Activity) {
                BaseVideoManager.getInstance().showPrivacyUpdateDialog((Activity) context, closeListener);
            } else {
                VideoLog.debug("BaseVideoManager", "handleMagazinePrivacy context not valid!");
            }
        }
    }

}
