/*
 * Connects to a fixed service class in the caller's own package, binding once from the constructor
 * with BIND_AUTO_CREATE. When the connection comes up, the binder becomes an IMagazineService that
 * is stored on the router and in the static ServiceHolder, queued commands are run in order, and
 * only then is the listener told. Nearly every public update method wraps its bundle in an
 * updateSettings command, so those calls wait for a connection. A disconnect clears the stored
 * service and, for a reconnecting router that is not released, binds again. release() stops
 * queueing, drops the waiting commands, unbinds and clears the service.
 */
package service.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.service_communication.ServiceMethodInvocationHandler;
import com.vivo.magazine.IMagazineService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds to the magazine service and hands it the settings, report and favourite bundles that the
 * screens build. Commands given before the connection comes up wait for it and run on connect.
 */
public class ServiceRouter {

    private static final String TAG = "ServiceRouter";
    /**
     * setClassName(Context, String) resolves this class within mContext's package.
     */
    private static final String SERVICE_CLASS = "com.vivo.magazine.service_module.MagazineService";

    /**
     * Each constructor overwrites it, and an older router left in place is not released by that.
     */
    private static ServiceRouter sInstance;

    public interface ConnectionListener {

        void onConnected();

        void onConnectFailed();
    }

    /**
     * The service of the router that connected last; null while none is connected.
     */
    public static class ServiceHolder {
        /**
         * Shared by all routers; clearService nulls it only while it still holds that router's own
         * service.
         */
        public static IMagazineService magazineService;
    }

    private final Context mContext;
    private ConnectionListener mListener;
    /**
     * Binds again when the service goes away, until release().
     */
    private final boolean mReconnect;
    /**
     * A copy-on-write list, so an add from another thread does not disturb the removal loop that
     * runs on connect.
     */
    private final List<RemoteServiceCallback> mPendingCommands = new CopyOnWriteArrayList<>();
    /**
     * Volatile, since the connection callbacks set and clear it while callers on other threads
     * read it.
     */
    private volatile IMagazineService mService;
    /**
     * True only while an unbindService call is owed for the current bind.
     */
    private boolean mBound;
    private boolean mReleased;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            LogUtils2.info(TAG, "onServiceConnected: " + name);
            IMagazineService service = IMagazineService.Stub.asInterface(binder);
            mService = service;
            ServiceHolder.magazineService = service;
            // Removing index 0 keeps the queued order. A command added during the loop is run too,
            // because the loop rechecks isEmpty.
            while (!mPendingCommands.isEmpty()) {
                runCommand(mPendingCommands.remove(0), service);
            }
            if (mListener != null) {
                mListener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils2.info(TAG, "onServiceDisconnected: " + name);
            clearService();
            // Rebinds only for a router made with reconnect true that is not released; otherwise
            // it stays disconnected.
            if (mReconnect && !mReleased) {
                // Reset before the new bindService call sets it from that call's result.
                mBound = false;
                bind();
            }
        }
    };

    public ServiceRouter(Context context, ConnectionListener listener, boolean reconnect) {
        mContext = context;
        mListener = listener;
        mReconnect = reconnect;
        // bind() runs inside the constructor, so onConnectFailed can reach the listener before the
        // constructor returns.
        sInstance = this;
        bind();
    }

    /**
     * The router created last and not yet released.
     */
    public static ServiceRouter getInstance() {
        return sInstance;
    }

    public static IMagazineService getMagazineService() {
        return ServiceHolder.magazineService;
    }

    private void bind() {
        Intent intent = new Intent();
        intent.setClassName(mContext, SERVICE_CLASS);
        try {
            // A false result and a thrown exception are treated alike: not bound.
            mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            LogUtils2.error(TAG, "bindService: " + e);
            mBound = false;
        }
        // Fires only when the bind request itself fails; a later disconnect does not call it.
        if (!mBound && mListener != null) {
            mListener.onConnectFailed();
        }
    }

    private void clearService() {
        // Example: router A connects, then router B connects and the holder now has B's service.
        // Releasing A then leaves B's service in the holder.
        if (ServiceHolder.magazineService == mService) {
            ServiceHolder.magazineService = null;
        }
        mService = null;
    }

    /**
     * Catches every Exception, including a runtime one from a command given a null service, and
     * logs it instead of passing it to the caller.
     */
    private static void runCommand(RemoteServiceCallback command, IMagazineService service) {
        try {
            command.execute(service);
        } catch (Exception e) {
            LogUtils2.error(TAG, "runCommand: " + e);
        }
    }

    public boolean isConnected() {
        return mService != null;
    }

    /**
     * Runs the command at once while connected, else once the connection comes up.
     */
    public void executeCommand(RemoteServiceCallback command) {
        // The field is read once, so a disconnect between the check and the call cannot hand the
        // command null.
        IMagazineService service = mService;
        if (service != null) {
            runCommand(command, service);
        } else if (!mReleased) {
            mPendingCommands.add(command);
        }
    }

    /**
     * Runs the command at once with the current service, which is null while not connected.
     */
    public void requestService(RemoteServiceCallback command) {
        runCommand(command, mService);
    }

    private void updateSettings(final Bundle bundle) {
        executeCommand(new RemoteServiceCallback() {
            @Override
            public void execute(IMagazineService service) {
                // updateSettings logs a RemoteException here, while reportBuriedData lets it reach
                // runCommand's catch; both end in a log line.
                try {
                    service.updateSettings(bundle);
                } catch (RemoteException e) {
                    LogUtils2.error(TAG, "updateSettings: " + e);
                }
            }
        });
    }

    public void reportBuriedData(final Bundle bundle) {
        executeCommand(new RemoteServiceCallback() {
            @Override
            public void execute(IMagazineService service) throws RemoteException {
                service.reportData(bundle);
            }
        });
    }

    /**
     * Sends the param as a 6000 report; false when not connected or the call fails.
     */
    public boolean sendBuriedParam(BuriedReportParam param) {
        // Not queued like the command methods: with no connection it returns false at once and
        // nothing is sent.
        IMagazineService service = mService;
        if (service == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        // The same "operation" key that BundleBuilder writes.
        bundle.putInt("operation", 6000);
        bundle.putParcelable("KEY_BURIED_PARCELABLE_DATA", param);
        try {
            service.reportData(bundle);
            return true;
        } catch (Exception e) {
            LogUtils2.error(TAG, "sendBuriedParam: " + e);
            return false;
        }
    }

    /**
     * Null both when not connected and when the call throws, so the getters below read false in
     * either case.
     */
    private Bundle getSettings() {
        IMagazineService service = mService;
        if (service == null) {
            return null;
        }
        try {
            return service.getSettings(6300);
        } catch (Exception e) {
            LogUtils2.error(TAG, "getSettings: " + e);
            return null;
        }
    }

    public boolean isAutoPlayOpen() {
        Bundle settings = getSettings();
        // getBoolean also gives false when the key is absent.
        return settings != null && settings.getBoolean("key_auto_play_enable");
    }

    public boolean isAutoPlayNeverBeenEnabled() {
        Bundle settings = getSettings();
        return settings != null && settings.getBoolean("key_auto_play_never_been_enabled");
    }

    public void notifyAutoPlayStateChanged(boolean enabled, String enterType) {
        Bundle bundle = new Bundle();
        // Sent through updateSettings, so it waits for a connection like the other updates.
        bundle.putInt("operation", 1100);
        bundle.putBoolean("value", enabled);
        bundle.putString("key_caller", enterType);
        notifyAutoPlayStateChange(bundle);
    }

    public void notifyAutoPlayStateChange(Bundle bundle) {
        updateSettings(bundle);
    }

    /**
     * These methods forward the bundle unchanged, and the bundle's own operation number is what
     * sets them apart.
     */
    public void notifyMagazineSlideStateChange(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateMagazineSwitch(Bundle bundle) {
        updateSettings(bundle);
    }

    /** Asks the service to clear its ad cache, as the lock-screen side does through its method proxy. */
    public void clearAdCache(Bundle bundle) {
        new ServiceMethodInvocationHandler(this::updateSettings).getMServiceMethodProxy().clearAdCache(bundle);
    }

    public void updatePermission(Bundle bundle) {
        updateSettings(bundle);
    }

    public void onPrivacyAgree(Bundle bundle) {
        updateSettings(bundle);
    }

    public void doVersionUpdateCheck(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateRotateState(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateDialerState(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateEntranceState(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateNetworkValue(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateShortCutCreateState(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateCheckingUpdateState(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateWallpaperInfo(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateWallpaperInfoInWallUsing(Bundle bundle) {
        updateSettings(bundle);
    }

    public void updateLastUpdateTimeForWallUsing(Bundle bundle) {
        updateSettings(bundle);
    }

    public void resetDownloadState(Bundle bundle) {
        updateSettings(bundle);
    }

    public void transmission(Bundle bundle) {
        updateSettings(bundle);
    }

    public void addOneFavoriteWallpaper(Bundle bundle) {
        updateSettings(bundle);
    }

    public void deleteOneFavoriteWallpaper(Bundle bundle) {
        updateSettings(bundle);
    }

    /**
     * The connection stays up; later connects, and failures when rebinding, reach no listener.
     */
    public void clearListener() {
        mListener = null;
    }

    /**
     * Unbinds and drops the commands still waiting; the router stays unusable after this.
     */
    public void release() {
        // Set first, so a disconnect that arrives afterwards does not rebind and executeCommand
        // stops queueing.
        mReleased = true;
        mPendingCommands.clear();
        if (mBound) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                LogUtils2.error(TAG, "unbindService: " + e);
            }
            mBound = false;
        }
        // Cleared here as well, since unbinding does not go through onServiceDisconnected;
        // isConnected is false from now on.
        clearService();
        // A newer router's instance is left as it is.
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
