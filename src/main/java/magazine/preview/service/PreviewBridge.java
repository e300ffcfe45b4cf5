/*
 * Links the preview process to a remote host through Android Messenger. attach stores the remote
 * Messenger and the activity, then sends a registration message carrying this side's Messenger and
 * an IMagazineHostCallback binder. Messages the host sends to that Messenger are handled by its
 * Handler, which mostly posts broadcasts to the registered PreviewListeners on the main thread.
 * Outgoing notify and request methods build Messages with integer codes and pass them to
 * sendToRemote, which drops them until a remote Messenger is attached. The keyguard flags from the
 * last state message are cached for the getters.
 */
package magazine.preview.service;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.base_library.beans.MagazineSwitchInfo;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IMSBitmap;
import com.vivo.magazine.IMagazineHostCallback;
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper;
import com.vivo.preview_module.pager.view.PreviewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.magazine.activity.ActivityStackManager;
import app.storage.PreviewCountDownLatch;
import permission.NetPermissionHelper;

public class PreviewBridge {
    private boolean keyguardShowing;
    private boolean keyguardOccluded;
    private boolean keyguardSecure;
    private Messenger remoteMessenger;
    private Activity previewActivity;
    /**
     * Raw list of PreviewListener, kept free of duplicates by addListener. Only the listener at
     * index 0 answers isOnForeground.
     */
    private List listeners = new ArrayList();
    /**
     * Binder handed to the host in the registration bundle; the host calls its methods on binder
     * threads. finishPreview moves its work to the main thread, while the two queries read state
     * directly. isPreviewActivityRunning is true only while the attached activity is a
     * PreviewActivity, and false after clearActivity.
     */
    private final IMagazineHostCallback.Stub hostCallback = new IMagazineHostCallback.Stub() {
        public void finishPreview() throws RemoteException {
            LogUtils2.info("PreviewService", "magazineHostCallback  finishPreview ");
            mainHandler.post(new Runnable() {
                public void run() {
                    finishPreviewActivity(true);
                }
            });
        }

        public boolean isPreviewActivityRunning() throws RemoteException {
            return previewActivity instanceof PreviewActivity;
        }

        public boolean isPreviewProcessOnForeground() throws RemoteException {
            return isProcessOnForeground();
        }
    };

    private void checkBinderAlive(String msgWhat) {
        if (this.remoteMessenger != null) {
            IBinder binder = this.remoteMessenger.getBinder();
            if (binder != null) {
                binder.isBinderAlive();
            }

        }
    }

    /**
     * Must run after remoteMessenger is set, as attach does, or sendToRemote drops it. The bundle
     * carries this side's Messenger under preview_service and the callback binder under
     * host_callback.
     */
    private void sendRegistration() {
        Bundle data = new Bundle();
        data.putBinder("preview_service", this.messenger.getBinder());
        data.putBinder("host_callback", this.hostCallback);
        Message msg = Message.obtain();
        msg.what = 11000;
        msg.setData(data);
        this.sendToRemote(msg);
    }

    /**
     * Field initializers run in the order they appear, so mainHandler exists before messenger's
     * Handler. hostCallback only touches mainHandler when it is called, which is after
     * construction.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PreviewBridge, so
     * that thread needs a Looper. Incoming messages run on it, and listener broadcasts are posted
     * on to the main thread.
     */
    private Messenger messenger = new Messenger(new Handler() {
        public void handleMessage(Message msg) {
            LogUtils2.info("PreviewService", "handle message = " + PreviewBridge.this.describeMessage(msg.what));
            boolean force;
            Bundle bundle;
            switch (msg.what) {
                case 21000:
                    // force is false when the message has no data or no force key. This call is
                    // not posted, so it runs on the Handler's thread, unlike the finishPreview
                    // path.
                    force = msg.getData() != null && msg.getData().getBoolean("force", false);
                    PreviewBridge.this.finishPreviewActivity(force);
                    break;
                case 21001:
                    PreviewBridge.this.mainHandler.post(new Runnable() {
                        public void run() {
                            Iterator iterator = PreviewBridge.this.listeners.iterator();

                            while (iterator.hasNext()) {
                                PreviewBridge.PreviewListener listener = (PreviewBridge.PreviewListener) iterator.next();
                                listener.onEnableKeyguard();
                            }

                        }
                    });
                    break;
                case 21002:
                    // The latch block is cancelled right away on the Handler thread, before the
                    // listeners are notified on the main thread.
                    PreviewCountDownLatch.getInstance().cancelBlock();
                    bundle = msg.getData();
                    PreviewBridge.this.mainHandler.post(new Runnable() {
                        public void run() {
                            Iterator iterator = PreviewBridge.this.listeners.iterator();

                            while (iterator.hasNext()) {
                                PreviewBridge.PreviewListener listener = (PreviewBridge.PreviewListener) iterator.next();
                                listener.onDisableKeyguard(bundle);
                            }

                        }
                    });
                    break;
                case 21003:
                    if (msg.getData() != null) {
                        // The flags are stored before the broadcast is posted, so the getters
                        // reflect them at once; a missing key reads as false. The Runnable reads
                        // the fields when it runs, so listeners get the values current at that
                        // moment.
                        PreviewBridge.this.keyguardShowing = msg.getData().getBoolean("keyguard_showing", false);
                        PreviewBridge.this.keyguardOccluded = msg.getData().getBoolean("keyguard_occluded", false);
                        PreviewBridge.this.keyguardSecure = msg.getData().getBoolean("keyguard_secure", false);
                        boolean setCallback = msg.getData().getBoolean("is_set_callback", false);
                        PreviewBridge.this.mainHandler.post(new Runnable() {
                            public void run() {
                                Iterator iterator = PreviewBridge.this.listeners.iterator();

                                while (iterator.hasNext()) {
                                    PreviewBridge.PreviewListener listener = (PreviewBridge.PreviewListener) iterator.next();
                                    listener.onKeyguardStateChanged(PreviewBridge.this.keyguardShowing, setCallback, PreviewBridge.this.keyguardOccluded);
                                }

                                // Copied into PreviewActivity's static field after every listener
                                // has been notified, on the main thread.
                                PreviewActivity.keyguardShowing = PreviewBridge.this.keyguardShowing;
                            }
                        });
                    }
                    break;
                case 21004:
                    PreviewBridge.this.dismissByKeyguardApi();
                    break;
                case 21005:
                    PreviewBridge.this.mainHandler.post(new Runnable() {
                        public void run() {
                            Iterator iterator = PreviewBridge.this.listeners.iterator();

                            while (iterator.hasNext()) {
                                PreviewBridge.PreviewListener listener = (PreviewBridge.PreviewListener) iterator.next();
                                listener.onDismissKeyguard();
                            }

                        }
                    });
                    break;
                case 21006:
                    // Preloads only when NetPermissionHelper reports permission and the message
                    // has data. A come_from of true selects source 2 with the slide-card key, and
                    // false selects source 1 with the lock-screen key.
                    if (NetPermissionHelper.hasPermission()) {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            String imageId = data.getString("key_image_id", "");
                            boolean isComeFromSlide = data.getBoolean("come_from", false);
                            DoubleColumnHostEntrance.defaultSource = isComeFromSlide ? 2 : 1;
                            LockScreenPageDoubleColumnHelper.preloadFirstDoubleColumnData(imageId, isComeFromSlide ? "magazine_slide_large_card" : "magazine_lock_screen_page");
                        }
                    }
            }

        }
    });

    /**
     * Prefers the last created activity from ActivityStackManager and falls back to the attached
     * activity; with neither, nothing is requested. No dismiss callback is passed, so the outcome
     * is not reported here. Any exception is logged and swallowed.
     */
    private void dismissByKeyguardApi() {
        try {
            Activity topLockAliveActivity = ActivityStackManager.getInstance().getLastCreatedActivity();
            LogUtils2.info("PreviewService", "dismissByStandardKeyguardApi:" + ",topLockAliveActivity:" + topLockAliveActivity + ",mActivity:" + previewActivity);
            if (topLockAliveActivity == null) {
                topLockAliveActivity = previewActivity;
            }

            if (topLockAliveActivity != null) {
                KeyguardManager keyguardManager = (KeyguardManager) topLockAliveActivity.getSystemService("keyguard");
                keyguardManager.requestDismissKeyguard(topLockAliveActivity, (KeyguardManager.KeyguardDismissCallback) null);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("PreviewService", "dismissByStandardKeyguardApi err. ", e);
        }

    }

    /**
     * Runs on the main thread when called from finishPreview(), which posts it there. Every
     * listener is told, and one throwing stops the remaining ones but is only logged.
     */
    private void finishPreviewActivity(boolean force) {
        try {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                PreviewListener listener = (PreviewListener) iterator.next();
                LogUtils2.info("PreviewService", "finishPreviewActivity force " + force);
                listener.onFinishRequested(force);
            }
        } catch (Exception e) {
            LogUtils2.error("PreviewService", "finishPreviewActivity   failed " + e);
        }

    }

    /**
     * Asks only the first listener. With no listeners, get(0) throws and the catch returns false.
     */
    private boolean isProcessOnForeground() {
        try {
            LogUtils2.info("PreviewService", "isProcessOnForeground ");
            PreviewListener listener = (PreviewListener) this.listeners.get(0);
            return listener.isOnForeground();
        } catch (Exception e) {
            LogUtils2.error("PreviewService", "isProcessOnForeground   failed " + e);
            return false;
        }
    }

    /**
     * Names codes for log lines only. The 1100x codes are matched first, then the 2100x ones, and
     * any other code, such as 21004, is printed as its number.
     */
    private String describeMessage(int what) {
        String name;
        switch (what) {
            case 11000:
                name = "P2W_SET_CALLBACK";
                break;
            case 11001:
                name = "P2W_DO_KEYGUARD";
                break;
            case 11002:
                name = "P2W_DISMISS";
                break;
            case 11003:
                name = "P2W_PREVIEW_READY";
                break;
            default:
                name = "" + what;
                switch (what) {
                    case 21000:
                        name = "W2P_FINISH_PREVIEW";
                        break;
                    case 21001:
                        name = "W2P_ENABLE_KEYGUARD";
                        break;
                    case 21002:
                        name = "W2P_DISABLE_KEYGUARD";
                        break;
                    case 21003:
                        name = "W2P_KEYGUARD_STATE_CHANGED";
                }
        }

        return name;
    }

    /**
     * Does nothing when not attached. A send failure is logged together with the message and not
     * rethrown, so callers never see it.
     */
    private void sendToRemote(Message msg) {
        if (this.remoteMessenger != null) {
            try {
                this.remoteMessenger.send(msg);
            } catch (Exception e) {
                this.checkBinderAlive(this.describeMessage(msg.what));
                LogUtils2.errorWithThrowable("PreviewService", "notifyToRemoteSilently occurs an error. msg=" + msg, e);
            }

        }
    }

    public void notifyPreviewReady() {
        Message msg = Message.obtain();
        msg.what = 11003;
        this.sendToRemote(msg);
    }

    public void notifyImageId(String imgId, int keyId) {
        Bundle data = new Bundle();
        data.putString("imgId", imgId);
        data.putInt("keyId", keyId);
        Message msg = Message.obtain();
        msg.what = 11006;
        msg.setData(data);
        this.sendToRemote(msg);
    }

    public void clearActivity() {
        this.previewActivity = null;
    }

    public void removeListener(PreviewBridge.PreviewListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }

    }

    public void addListener(PreviewBridge.PreviewListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    public void dismiss() {
        LogUtils2.info("PreviewService", "dismiss");
        Message msg = Message.obtain();
        msg.what = 11002;
        this.sendToRemote(msg);
    }

    /**
     * imageNum goes under the key keyId, next to the reason and the thumbnail binder.
     */
    public void requestKeyguard(IMSBitmap.Stub thumbnail, int imageNum, int reason) {
        Bundle data = new Bundle();
        data.putInt("keyId", imageNum);
        data.putInt("reason", reason);
        data.putBinder("bitmap", thumbnail);
        Message msg = Message.obtain();
        msg.what = 11001;
        msg.setData(data);
        this.sendToRemote(msg);
    }

    public void notifyPreviewClosed() {
        Message msg = Message.obtain();
        msg.what = 11004;
        this.sendToRemote(msg);
    }

    /**
     * Nothing sent before this call reaches the host. The registration message goes out right
     * away, using the Messenger just stored.
     */
    public void attach(Messenger service, Activity context) {
        this.remoteMessenger = service;
        this.previewActivity = context;
        this.sendRegistration();
    }

    public boolean isKeyguardSecure() {
        return this.keyguardSecure;
    }

    public boolean isKeyguardShowing() {
        return this.keyguardShowing;
    }

    /** Asks the system to dismiss the keyguard (Android 8 and later). */
    public void dismissKeyguardNew() {
        dismissByKeyguardApi();
    }

    public void notifyKeyguardDismissed() {
        LogUtils2.info("PreviewService", "notifyDismissByKeyguardApi");
        Message msg = Message.obtain();
        msg.what = 11005;
        this.sendToRemote(msg);
    }

    /**
     * A null switch info still sends the message, just without data.
     */
    public void notifySettingChange(MagazineSwitchInfo magazineSwitch) {
        LogUtils2.info("PreviewService", "notifySettingChange");
        Message msg = Message.obtain();
        msg.what = 11012;
        if (magazineSwitch != null) {
            msg.setData(magazineSwitch.toBundle());
        }

        this.sendToRemote(msg);
    }

    /**
     * Broadcast callbacks run on the main thread. onFinishRequested runs on the main thread when
     * triggered by finishPreview, but on the Messenger Handler's thread for code 21000.
     * isOnForeground runs on a binder thread.
     */
    public interface PreviewListener {
        void onEnableKeyguard();

        void onDisableKeyguard(Bundle data);

        void onKeyguardStateChanged(boolean showing, boolean setCallback, boolean occluded);

        void onDismissKeyguard();

        void onFinishRequested(boolean force);

        boolean isOnForeground();
    }
}
