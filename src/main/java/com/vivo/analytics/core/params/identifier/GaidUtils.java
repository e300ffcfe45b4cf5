/*
 * Fetches the Google advertising ID and a limit-tracking flag by binding to the identifier service
 * and calling it through raw Binder transactions. fetchGaid binds with a GaidServiceConnection and
 * blocks in takeBinder until onServiceConnected passes the binder through a one-slot queue. It
 * then wraps the binder in AdvertisingIdProxy for two calls. It must run off the main thread;
 * every failure path is logged and yields null.
 */
package com.vivo.analytics.core.params.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.analytics.internal.log.Logger;

import java.util.concurrent.LinkedBlockingQueue;

class GaidUtils {
    private final static String TAG = "GAIDUtils";

    /**
     * Result pair; fetchGaid replaces a null or empty ID with "", so gaid is never null in the
     * results it builds.
     */
    public static class GaidResult {
        String gaid;
        boolean limitAdTracking;

        public GaidResult(String gaid, boolean limitAdTracking) {
            this.gaid = gaid;
            this.limitAdTracking = limitAdTracking;
        }

        public String getGaid() {
            return gaid;
        }

        public Boolean getLimitAdTracking() {
            return limitAdTracking;
        }
    }

    public static GaidResult fetchGaid(Context context) {
        if (Logger.isVerbose()) {
            Logger.d(TAG, "getGaid");
        }
        // Service connection callbacks arrive on the main thread, so blocking there in takeBinder
        // would never finish; the method returns null instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (Logger.isVerbose()) {
                Logger.d(TAG, "getGaid: " +
                        " Cannot call in the main thread, You must call in the other thread");
            }
        } else {
            try {
                //判断是否安装谷歌服务
                context.getPackageManager().getPackageInfo("com.android.vending", 0);
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");
                GaidServiceConnection connection = new GaidServiceConnection();

                try {
                    // If binding fails, the if is skipped, finally still unbinds, and the method
                    // returns null.
                    if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        AdvertisingIdProxy advertisingInterface = new AdvertisingIdProxy(connection.takeBinder());
                        String gaid = advertisingInterface.fetchId();
                        // fetchId runs before setOptOut on the same binder; the flag comes from
                        // the second transaction's reply.
                        return new GaidResult(TextUtils.isEmpty(gaid) ? "" : gaid, advertisingInterface.setOptOut(true));
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "getGaid Inner Exception:" + e.toString());
                } finally {
                    // Also runs on success, after the return value is computed; an exception from
                    // unbinding replaces that value and is caught by the outer handler, giving
                    // null.
                    context.unbindService(connection);
                }
            } catch (Exception e) {
                Logger.e(TAG, "getGaid Outer Exception:" + e.toString());
            }
        }
        return null;
    }

    private static final class GaidServiceConnection implements ServiceConnection {
        /**
         * Capacity one: it carries the single binder from the callback thread to the waiting
         * caller.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue;
        boolean bound = false;

        private GaidServiceConnection() {
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        /**
         * Single use: a second call throws IllegalStateException. take() has no timeout, so this
         * waits until the service connects.
         */
        IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            } else {
                bound = true;
                return this.binderQueue.take();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (Logger.isVerbose()) {
                Logger.d(TAG, "onServiceConnected: ");
            }
            try {
                this.binderQueue.put(service);
            } catch ( InterruptedException e) {
                Logger.e(TAG, "onServiceConnected: " + e.toString());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Minimal client for the remote identifier interface that builds each call with raw Parcels
     * instead of generated AIDL code.
     */
    private static final class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        AdvertisingIdProxy(IBinder pBinder) {
            this.binder = pBinder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        public String fetchId() throws RemoteException {
            if (Logger.isVerbose()) {
                Logger.d(TAG, "getId");
            }
            String gaid = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                // The service checks this descriptor before handling the call, so it must match
                // the remote interface name exactly.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply before the result is
                // read.
                reply.readException();
                gaid = reply.readString();
            } finally {
                // Recycling in finally returns both parcels to the pool even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }

            return gaid;
        }

        public boolean setOptOut(boolean optOut) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitTrackingEnabled = false;

            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(optOut ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                // Any nonzero int is read as true; the value returned is the service's reply, not
                // the optOut argument.
                limitTrackingEnabled = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return limitTrackingEnabled;
        }
    }
}
